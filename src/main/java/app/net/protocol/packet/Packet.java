package app.net.protocol.packet;

import app.util.ByteUtil;
import app.util.io.ByteArrayBuilder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

// Basic packet type
public abstract class Packet {
	private int sequence;
	private byte[] hash;

	// Used to get the sequence ID of the packet
	public int getSequence() {
		return sequence;
	}

	// Used to set the sequence ID of the packet
	public void setSequence(int value) {
		sequence = value;
	}

	// Used to determine the fixed size of the packet header on the wire
	protected int getHeaderLength() {
		return PacketCodec.HEADER_LENGTH;
	}

	// Used to turn the packet header into a byte array for checksum/send
	protected byte[] encodeHeader() {
		return PacketCodec.encodeHeader(getSequence(), this);
	}

	// Used to determine the fixed size of the packet hash on the wire
	protected int getHashLength() {
		return 4;
	}

	// Used to get the packet hash/checksum on the wire
	public byte[] getHash() {
		return hash;
	}

	// Used to set the packet hash/checksum on the wire
	protected void setHash(byte[] value) {
		hash = value;
	}

	// Used to update the value of hash based on the header and body
	public void updateHash() {
		setHash(computeHash());
	}

	// Used to compute the correct length hash for the current header and body
	protected byte[] computeHash() {
		byte[] header = encodeHeader();
		byte[] body = getBody();

		if (null == header) {
			header = new byte[0];
		}

		if (null == body) {
			body = new byte[0];
		}

		ByteArrayBuilder buff = new ByteArrayBuilder();
		buff.append(header);
		buff.append(body);

		byte[] hash = ByteUtil.digest(buff.toByteArray());
		int hashLen = Math.min(getHashLength(), hash.length);

		if (hashLen != hash.length) {
			byte[] finalHash = new byte[hashLen];
			System.arraycopy(hash, 0, finalHash, 0, finalHash.length);
			hash = finalHash;
		}

		return hash;
	}

	// Compares the stored hash with one computed from header and body
	protected boolean verifyHash() {
		return ByteUtil.arraysEqual(computeHash(),
				getHash());
	}

	// Reads header, hash and body from the wire format
	public void parse(byte[] data) throws PacketFormatException {
		ByteArrayInputStream bis = new ByteArrayInputStream(data);

		if (bis.available() < getHeaderLength()) {
			throw new PacketFormatException(stringTable[1]);
		}

		byte[] temp = new byte[getHeaderLength()];

		bis.read(temp, 0, temp.length);
		// Clear the flag bit before decoding the sequence ID
		temp[temp.length - 1] = (byte) (temp[temp.length - 1] & 127);
		setSequence(PacketCodec.decodeHeader(temp));

		if (bis.available() < getHashLength()) {
			throw new PacketFormatException(stringTable[0]);
		}

		temp = new byte[getHashLength()];
		bis.read(temp, 0, temp.length);
		setHash(temp);

		temp = new byte[bis.available()];
		bis.read(temp, 0, temp.length);
		setBody(temp);
	}

	// Writes header, hash and body; the flag sets the top bit of the last header byte
	public byte[] serialize(boolean finalPacket) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] temp = encodeHeader();

		if (finalPacket) {
			temp[temp.length - 1] = (byte) (temp[temp.length - 1] | 128);
		}

		bos.write(temp, 0, temp.length);

		temp = getHash();
		bos.write(temp, 0, temp.length);

		temp = getBody();
		bos.write(temp, 0, temp.length);

		return bos.toByteArray();
	}

	// Used to determine if the flag bit is set on the last header byte
	public static boolean isLastPacket(byte[] data) {
		byte flagTest = (byte) (128);

		if (data.length < PacketCodec.HEADER_LENGTH) {
			return false;
		}

		return 0 != (data[PacketCodec.HEADER_LENGTH - 1] & flagTest);
	}

	// Used to get the body of the packet
	protected abstract byte[] getBody();

	// Used to set the body of the packet
	protected abstract void setBody(byte[] value) throws PacketFormatException;
	private static String[] stringTable;
	static {
		int offset = 0;
		String[] table = new String[2];
		char[] chars = "".toCharArray();
		int length = chars.length;
		for (int index = 0; length > index; ++index) {
			char ch = chars[index];
			int key;
			switch (index % 5) {
			case 0: {
				key = 0xB+offset;
				break;
			}
			case 1: {
				key = 0x39+offset;
				break;
			}
			case 2: {
				key = 0x26+offset;
				break;
			}
			case 3: {
				key = 0x72+offset;
				break;
			}
			default: {
				key = 0x62+offset;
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
				key = 0xB+offset;
				break;
			}
			case 1: {
				key = 0x39+offset;
				break;
			}
			case 2: {
				key = 0x26+offset;
				break;
			}
			case 3: {
				key = 0x72+offset;
				break;
			}
			default: {
				key = 0x62+offset;
				break;
			}
			}
			chars[index] = ((char) (ch ^ key));
		}
		value = new String(chars).intern();
		length = length;
		table[1] = value;
		stringTable = table;
	}
}
