/*
 * Encoding zips the value and turns the result into hex text. Decoding first strips every
 * configured control byte, then reverses the two steps, so hex text broken into lines still reads
 * back. A null control set strips nothing.
 */
package app.store;

import app.codec.hex.HexCodec;
import app.codec.zip.ZipCodec;
import app.core.codec.CodecException;
import app.core.codec.Codec;

import java.io.ByteArrayOutputStream;

/**
 * Default encoder and decoder of the information store:
 * zipped, then written as hexadecimal text.
 * <p>Decoding first drops the control characters given, such
 * as the line breaks of a stored text.
 *
 */


public class DefaultCodec extends Codec
{
	/**
	 * Bytes dropped before decoding, none if null.
	 */
	private byte[] controlChar;

	/**
	 * Codec zipping the information.
	 */
	private ZipCodec zip = new ZipCodec();

	/**
	 * Constructor.
	 *
	 * @param controlChar Bytes dropped before decoding, none if null
	 */
	public DefaultCodec(byte[] controlChar)
	{
		super();
		this.controlChar = controlChar;
	}

	/**
	 * Zip the value then return it as hexadecimal text.
	 */
	public byte[] encode(byte[] decodedValue)
		throws CodecException
	{
		// decode undoes the hex step before unzipping, so these two steps must stay in this order.
		return HexCodec.toHex(zip.encode(decodedValue));
	}

	/**
	 * Drop the control characters, then read the hexadecimal
	 * text and unzip it.
	 */
	public byte[] decode(byte[] encodedValue)
		throws CodecException
	{
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		// A control byte is dropped wherever it appears, e.g. with CR and LF as control bytes,
		// "4142\r\n43" becomes "414243" before hex decoding.
		for (int i = 0; i < encodedValue.length; i++)
		{
			if (!isControlChar(encodedValue[i]))
				text.write(encodedValue[i]);
		}

		return zip.decode(HexCodec.fromHex(text.toByteArray()));
	}

	/**
	 * Return True if the byte is one of the control characters.
	 */
	private boolean isControlChar(byte b)
	{
		// The null check sits in the loop condition, so a null set matches no byte.
		for (int i = 0; controlChar!=null && i < controlChar.length; i++)
		{
			if (controlChar[i]==b)
				return true;
		}

		return false;
	}
}
