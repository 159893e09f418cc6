/*
 * Checked exception raised by codecs, built either from a message or from an underlying cause that
 * it wraps.
 */
package app.core.codec;

/**
 * Problem while encoding or decoding information.
 *
 */


public class CodecException extends Exception
{
	/**
	 * Constructor.
	 *
	 * @param message Description of the problem
	 */
	public CodecException(String message)
	{
		super(message);
	}

	/**
	 * Constructor.
	 *
	 * @param cause Cause of the problem
	 */
	public CodecException(Throwable cause)
	{
		super(cause);
	}
}
