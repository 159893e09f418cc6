/*
 * Makes the packet body its data, so getBody and setBody read and replace the same array, which
 * starts empty and is stored by reference.
 */
package app.net.protocol.packet;

// Packet whose body is a piece of the application's data
public class DataPacket extends Packet {
	private byte[] data = new byte[0];

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] value) {
		data = value;
	}

	@Override
	public byte[] getBody() {
		return getData();
	}

	@Override
	public void setBody(byte[] value) {
		setData(value);
	}
}
