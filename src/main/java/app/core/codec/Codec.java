/*
 * Base codec whose encode and decode both return their argument unchanged, so an instance serves
 * as a pass-through wherever a codec is required; subclasses replace either direction.
 */
package app.core.codec;

/**
 * Encoder and decoder of binary information.
 * <p>This base hands the value back unchanged; subclasses
 * override {@link #encode(byte[])} and {@link #decode(byte[])}.
 *
 */


public class Codec
{
	/**
	 * Encode a bytes array.
	 *
	 * @param decodedValue Value to encode
	 * @return Encoded value
	 *
	 * @throws CodecException If the value can't be encoded
	 */
	public byte[] encode(byte[] decodedValue)
		throws CodecException
	{
		// The same array comes back, not a copy, so caller and result share it.
		return decodedValue;
	}

	/**
	 * Decode a bytes array.
	 *
	 * @param encodedValue Value to decode
	 * @return Decoded value
	 *
	 * @throws CodecException If the value can't be decoded
	 */
	public byte[] decode(byte[] encodedValue)
		throws CodecException
	{
		return encodedValue;
	}
}
