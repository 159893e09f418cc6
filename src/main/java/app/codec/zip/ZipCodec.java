/*
 * Compresses a byte array into a one-entry ZIP archive held in memory, and expands such an archive
 * back to bytes; encode and decode share the entry name set when the class loads.
 */
package app.codec.zip;

import app.core.codec.CodecException;
import app.core.codec.Codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Compresseur/décompresseur de ZIP pour les données
 * binaires d'informations.
 *
 */


public class ZipCodec extends Codec
{
	private static String entryName;

	static
	{
		entryName = temp("");
	}

	/**
	 * Constructeur.
	 */
	public ZipCodec()
	{
		super();
	}

	/**
	 *  Compresse un tableau de données binaires.
	 */
	public byte[] encode(byte[] decodedValue)
		throws CodecException
	{
		try
		{
			ByteArrayOutputStream fileStream = new ByteArrayOutputStream();
			ZipOutputStream zipStream = new ZipOutputStream(fileStream);

			// The entry must be opened first, because ZipOutputStream rejects data written outside
			// an entry.
			zipStream.putNextEntry(new ZipEntry(entryName));
			zipStream.write(decodedValue, 0, decodedValue.length);

			zipStream.flush();
			// close finishes the entry and writes the archive directory, so the buffer is complete
			// only after this call.
			zipStream.close();

			return fileStream.toByteArray();
		}
		catch (IOException e)
		{
			throw new CodecException(e);
		}
	}

	/**
	 * Décompresse un tableau de données binaires.
	 */
	public byte[] decode(byte[] encodedValue)
		throws CodecException
	{
		ByteArrayInputStream fileStream = new ByteArrayInputStream(encodedValue);
		ZipInputStream zipStream = new ZipInputStream(fileStream);

		try
		{
			// Only the first entry is read; with no entry, read returns -1 at once and the result
			// is an empty array.
			zipStream.getNextEntry();

			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			byte[] b = new byte[128];
			int l = 0;
			// The loop ends when read returns -1; a count of zero writes nothing.
			while (l >= 0)
			{
				l = zipStream.read(b, 0, b.length);

				if (l >= 1)
					byteStream.write(b, 0, l);
			}

			byte[] decodedValue = byteStream.toByteArray();

			zipStream.close();

			return decodedValue;
		}
		catch (IOException e)
		{
			try
			{
				zipStream.close();
			}
			catch (IOException ignored)
			{
			}
			throw new CodecException(e);
		}
	}


	/**
	 *  Décode une chaîne masquée par un XOR à clé de 5 caractères.
	 */
	private static String temp(String s)
	{
		char[] a = s.toCharArray();
		int i=0, l=a.length;
		while (l-i>0)
		{
			// Each character is XORed with one of five values, picked by its index modulo 5.
			a[i] = (char)(a[i] ^ (char)(i % 5 == 0 ? 0x21 :
				i % 5 == 1 ? 0x65 :
				i % 5 == 2 ? 0x55 : (char)(
				i % 5 == 3 ? 0x6 : 0x59)));
			i++;
		}

		return (new String(a)).intern();
	}
}
