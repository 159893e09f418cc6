/*
 * Two byte helpers: a SHA-1 digest and a byte-for-byte comparison that also handles null.
 */
package app.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

// Byte array helpers
public class ByteUtil {
	// Returns the SHA-1 digest of the bytes
	public static byte[] digest(byte[] data) {
		try {
			return MessageDigest.getInstance("SHA-1").digest(data);
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide SHA-1, so the checked exception is turned into an
			// unchecked one instead of being passed up.
			throw new IllegalStateException(e.toString());
		}
	}

	// Compares two arrays byte for byte; null only equals null
	public static boolean arraysEqual(byte[] a, byte[] b) {
		return Arrays.equals(a, b);
	}
}
