/*
 * Adds append to ByteArrayOutputStream, which writes a whole array with no IOException to handle.
 */
package app.util.io;

import java.io.ByteArrayOutputStream;

// Collects byte arrays one after another
public class ByteArrayBuilder extends ByteArrayOutputStream {
	public void append(byte[] data) {
		write(data, 0, data.length);
	}
}
