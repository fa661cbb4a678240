/*
 * An empty serializable type that declares no fields or behaviour.
 */
package rp.core;

import java.io.Serializable;


public class vTodo implements Serializable {}
