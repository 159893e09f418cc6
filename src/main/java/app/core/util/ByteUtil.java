/*
 * Static helpers on byte arrays: concatenation into a new array, content comparison, reading a
 * stream to its end in memory, and reading a big-endian int.
 */
package app.core.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Operations on bytes arrays.
 *
 */


public class ByteUtil
{
	/**
	 * Return the first array followed by the second.
	 *
	 * @param first Bytes placed first
	 * @param second Bytes placed after
	 * @return Concatenated bytes
	 */
	public static byte[] concat(byte[] first, byte[] second)
	{
		// A null argument throws NullPointerException on length. An empty array is fine and yields
		// a copy of the other.
		byte[] result = new byte[first.length + second.length];
		System.arraycopy(first, 0, result, 0, first.length);
		System.arraycopy(second, 0, result, first.length, second.length);
		return result;
	}

	/**
	 * Return True if both arrays hold the same bytes, False otherwise.
	 *
	 * @param a First array
	 * @param b Second array
	 * @return Comparison result
	 */
	public static boolean bytesEqual(byte[] a, byte[] b)
	{
		return Arrays.equals(a, b);
	}

	/**
	 * Read the stream up to its end.
	 *
	 * @param in Stream to read
	 * @return Bytes read
	 *
	 * @throws IOException If there is a reading problem
	 */
	public static byte[] readAll(InputStream in)
		throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[1024];
		// Reads at most 1024 bytes at a time and stops only when read returns -1, holding the
		// whole content in memory.
		int l = in.read(b, 0, b.length);
		while (l >= 0)
		{
			out.write(b, 0, l);
			l = in.read(b, 0, b.length);
		}

		return out.toByteArray();
	}

	/**
	 * Return the integer of four bytes, most significant first.
	 *
	 * @param b Four bytes
	 * @return Integer value
	 */
	public static int toInt(byte[] b)
	{
		// Each byte is masked with 0xff so a negative byte adds no sign bits, e.g. {0, 0, 1,
		// (byte)0xFF} gives 256 + 255 = 511. Only the first four bytes are read, and a shorter
		// array throws ArrayIndexOutOfBoundsException.
		return ((b[0] & 0xff) << 24) | ((b[1] & 0xff) << 16)
			| ((b[2] & 0xff) << 8) | (b[3] & 0xff);
	}
}
