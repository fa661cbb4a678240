/*
 * Checked exception with no fields or message; only its type carries meaning.
 */
package rp.core;

class WrongEmailTypeException extends Exception
{

}
