/*
 * IDs stay within 0 to 127 so the header's top bit stays free for the flag, and an instance tracks
 * the next ID, wrapping from 127 back to 0.
 */
package app.net.protocol.packet;

// Encodes the one-byte packet header, whose top bit is the data flag, and
// counts sequence IDs from 0 to 127, wrapping
public class PacketCodec {
	public static final int HEADER_LENGTH = 1;
	private static final int SEQUENCE_COUNT = 128;

	private int current = 0;

	// Used to turn a sequence ID into the header, flag bit clear
	public static byte[] encodeHeader(int sequence, Packet packet) {
		byte[] header = new byte[HEADER_LENGTH];
		// The modulo keeps the flag bit clear, e.g. 130 gives 2.
		header[0] = (byte) (sequence % SEQUENCE_COUNT);
		return header;
	}

	// Used to read the sequence ID back from a header with its flag bit clear
	public static int decodeHeader(byte[] header) {
		// Masking with 127 drops the flag bit, so a header byte of 0x82 reads as 2.
		return header[0] & 127;
	}

	// Tells whether id is one of the size IDs just before current, across the wrap
	public static boolean isInWindow(int current, int id, int size) {
		// Adding 128 before the modulo keeps the distance non-negative across the wrap. Current 3
		// and id 127 give (3 - 127 + 128) % 128 = 4, inside a window of 64; an id equal to current
		// gives 0, which lies outside.
		int distance = (current - id + SEQUENCE_COUNT) % SEQUENCE_COUNT;
		return (distance >= 1) && (distance <= size);
	}

	// The next sequence ID to use
	public int current() {
		return current;
	}

	// Moves on to the following sequence ID
	public void advance() {
		current = (current + 1) % SEQUENCE_COUNT;
	}
}
