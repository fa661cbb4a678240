/*
 * Provides a static encrypt entry point on a class that cannot be instantiated directly.
 */
package rp.core;

public abstract class MailToCoreFacade {
    public static void encrypt() {
    }
}
