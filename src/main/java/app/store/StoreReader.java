package app.store;

import app.core.util.ByteUtil;
import app.core.codec.CodecException;
import app.core.codec.Codec;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reading information store, stored in dedicated format then
 * encoded, as a map containing the bytes arrays as values, and
 * {@link String} as keys.
 *
 */


public class StoreReader
{
	private static String[] messages = new String[7];

	static
	{
		messages[0] = temp("");
		messages[1] = temp("");
		messages[2] = temp("");
		messages[3] = temp("");
		messages[4] = temp("");
		messages[5] = temp("");
		messages[6] = temp("");
	}

	/**
	 *	Object responsible for decoding the information.
	 */
	private Codec codec;

	/**
	 * Initialize the instance with the default decoder {@link DefaultCodec}.
	 *
	 * @see DefaultCodec
	 */
	public StoreReader()
	{
		this((Codec)null);
	}

	/**
	 * Initialize the instance with the encoder and decoder of information specified.
	 * <p>If null, a {@link DefaultCodec} created with null is used.
	 *
	 * @param codec Codage/décodage utilisé
	 * @see Codec
	 */
	public StoreReader(Codec codec)
	{
		setCodec(codec);
	}

	/**
	 * Initialize the instance with a {@link DefaultCodec} created with the argument.
	 *
	 * @param controlChar Argument passed to the default codec
	 * @see DefaultCodec
	 */
	public StoreReader(byte[] controlChar)
	{
		setCodec(new DefaultCodec(controlChar));
	}

	/**
	 * Define information encoder and the decoder.
	 * <p>If null is passed as an argument, a {@link DefaultCodec}
	 * created with null is used.
	 *
	 * @param codec Encoder/decoder defined
	 * @see Codec
	 */
	protected void setCodec(Codec codec)
	{
		if (codec!=null)
			this.codec = codec;
		else
			this.codec = new DefaultCodec(null);
	}

	/**
	 * Return information encoder and the decoder defined.
	 *
	 * @return Encoder/decoder defined for the information
	 */
	protected Codec getCodec()
	{
		return codec;
	}

	/**
	 * Return the pairs read from the stream.
	 * <p>the key is of the {@link String} type,
	 * and the value is of the type byte[].
	 *
	 * @param in Stream to read
	 * @return ByteArrayMap containing collection of the stream pairs
	 *
	 * @throws IOException If there is a reading problem
	 */
	public ByteArrayMap read(InputStream in)
		throws IOException
	{
		ByteArrayMap map = new ByteArrayMap();
		readInto(map, in);
		return map;
	}

	/**
	 * Put the pairs read from the stream into
	 * the map given as argument.
	 * <p>the key is of the {@link String} type,
	 * and the value is of the type byte[].
	 *
	 * @param map ByteArrayMap to set the information loaded
	 * @param in Stream to read
	 *
	 * @throws IOException If there is a reading problem
	 */
	public void readInto(ByteArrayMap map, InputStream in)
		throws IOException
	{
		byte[] buffer = ByteUtil.readAll(in);

		parseInto(map, buffer);
	}

	/**
	 * Put the pairs of the bytes array into the map given as argument.
	 * <p>the key is of the {@link String} type,
	 * and the value is of the type byte[].
	 *
	 * @param map ByteArrayMap to set the information loaded
	 * @param content bytes array treat
	 *
	 * @throws IOException If there is a treatment problem
	 */
	public void parseInto(ByteArrayMap map, byte[] content)
		throws IOException
	{
		ByteArrayInputStream in = null;
		try
		{
// Decoding informations.
			byte[] decoded = getCodec().decode(content);

// Handle information.
			in = new ByteArrayInputStream(decoded);
		}
		catch (CodecException e)
		{
			throw new IOException(messages[5]+e.toString());
		}

// Loading datas.
		int keyLen = 0;
		int contentLen = 0;
		while (in.available()>0)
		{
// Read the following title/content pair

// Load the length of the title.
			int hLen = 4;
			byte[] b = null;

			if (in.available()<hLen)
				throw new IOException(messages[3]);

			b = new byte[hLen];
			in.read(b, 0, hLen);
			keyLen = ByteUtil.toInt(b);

			if (keyLen<0||keyLen>1000)
				throw new IOException(messages[2]+keyLen);

// Read the title.

			if (in.available()<keyLen)
				throw new IOException(messages[4]);

			b = new byte[keyLen];
			in.read(b, 0, keyLen);
			String key = new String(b);

// Read the length of the content.
			int dLen = 4;
			byte[] c = null;

			if (in.available()<dLen)
				throw new IOException(messages[1]);

			c = new byte[dLen];
			in.read(c, 0, dLen);
			contentLen = ByteUtil.toInt(c);

			if ((contentLen<0)||(contentLen>500000))
				throw new IOException(messages[6]+contentLen);

// Read the content.
			if (in.available()<contentLen)
				throw new IOException(messages[0]);

			byte[] value = new byte[contentLen];
			in.read(value, 0, contentLen);

// Store the pair.
			map.put(key, value);
		}
	}

	/**
	 *	Decode a string masked by a XOR with a 5 characters key.
	 */
	private static String temp(String s)
	{
		char[] a = s.toCharArray();
		int i=0, l=a.length;
		while (l-i>0)
		{
			a[i] = (char)(a[i] ^ (char)(i % 5 == 0 ? 0x41 :
				i % 5 == 1 ? 0x33 :
				i % 5 == 2 ? 0x58 : (char)(
				i % 5 == 3 ? 0x31 : 0x51)));
			i++;
		}

		return (new String(a)).intern();
	}
}
