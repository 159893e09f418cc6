/*
 * An ACK carries a one-byte flag saying whether its sequence ID arrived. getBody encodes the flag,
 * and setBody decodes it after Packet.parse has read the header and hash. Sequence and hash
 * handling come from Packet.
 */
package app.net.protocol.packet;

public class AckPacket extends Packet {
	/**
	 * Stays false until set; SendWindow.handleAck frees the packet when true and queues a resend
	 * when false.
	 */
	private boolean acknowledged;

	public boolean getAcknowledged() {
		return acknowledged;
	}

	public void setAcknowledged(boolean value) {
		acknowledged = value;
	}

	// Body is a single byte: 1 if acknowledged, else 0
	public byte[] encodeFlag() {
		byte[] value = new byte[1];
		value[0] = getAcknowledged() ? (byte) 1 : (byte) 0;
		return value;
	}

	@Override
	public byte[] getBody() {
		return encodeFlag();
	}

	@Override
	public void setBody(byte[] value) throws PacketFormatException {
		// A two-byte body such as {1,0} throws here rather than using its first byte.
		if (value.length != 1) {
			throw new PacketFormatException(stringTable[0]);
		}

		// Only 0 and 1 are valid, so a byte of 2 throws instead of counting as true.
		if (value[0] == 0) {
			setAcknowledged(false);
		} else if (value[0] == 1) {
			setAcknowledged(true);
		} else {
			throw new PacketFormatException(stringTable[1]);
		}
	}
	/**
	 * Holds the messages for the two format errors in setBody, filled once by the static block
	 * below.
	 */
	private static String[] stringTable;
	static {
		int offset = 1;
		String[] table = new String[2];
		char[] chars = "".toCharArray();
		int length = chars.length;
		for (int index = 0; length > index; ++index) {
			char ch = chars[index];
			int key;
			switch (index % 5) {
			case 0: {
				key = 0x7C-offset;
				break;
			}
			case 1: {
				key = 0x26-offset;
				break;
			}
			case 2: {
				key = 0x15+offset;
				break;
			}
			case 3: {
				key = 0x52+offset;
				break;
			}
			default: {
				key = 0x66-offset;
				break;
			}
			}
			chars[index] = ((char) (ch ^ key));
		}
		String value = new String(chars).intern();
		length = length;
		table[0] = value;
		chars = "".toCharArray();
		length = chars.length;
		for (int index = 0; length > index; ++index) {
			char ch = chars[index];
			int key;
			switch (index % 5) {
			case 0: {
				key = 0x7C-offset;
				break;
			}
			case 1: {
				key = 0x26-offset;
				break;
			}
			case 2: {
				key = 0x15+offset;
				break;
			}
			case 3: {
				key = 0x52+offset;
				break;
			}
			default: {
				key = 0x66-offset;
				break;
			}
			}
			chars[index] = ((char) (ch ^ key));
		}
		value = new String(chars).intern();
		length = length;
		table[offset] = value;
		stringTable = table;
	}
}
