package app.net.protocol;

import app.net.BaseProtocol;
import app.net.Connection;
import app.net.ProtocolException;
import app.net.protocol.packet.AckPacket;
import app.net.protocol.packet.DataPacket;
import app.net.protocol.packet.Packet;
import app.net.protocol.packet.ReceiveQueue;
import app.net.protocol.packet.SendWindow;

import java.util.Vector;

public class ReliableChannel extends BaseProtocol {
	private ReceiveQueue receiveQueue;
	private SendWindow sendWindow;

	public ReliableChannel(Connection connection) {
		this.receiveQueue = new ReceiveQueue(connection);
		this.sendWindow = new SendWindow(connection);
	}

	// Handles incoming packets only; a budget of 0 sends nothing
	protected int pollOnce() throws ProtocolException {
		receiveUpTo(0);
		return 1;
	}

	// Handles incoming packets, then sends queued packets up to the given byte budget
	protected void receiveUpTo(int sendBudget) throws ProtocolException {
		// Handle incoming packets. Data packets go to the receive queue and
		// ACKs to the send window
		while (hasIncoming()) {
			try {
				Object o = parsePacket(readIncoming());
				if (o instanceof DataPacket) {
					receiveQueue.handleData((DataPacket) o);
				} else if (o instanceof AckPacket) {
					sendWindow.handleAck((AckPacket) o);
				}
			} catch (ProtocolException e) {
			}
		}

		// Next, send queued ACKs while the byte budget allows
		boolean success = true;
		int numSent = 0;
		while (numSent < sendBudget && success) {
			AckPacket ack = receiveQueue.nextAck();
			if (ack != null) {
				byte[] data = encodePacket(ack);
				numSent += data.length;
				send(data);
				flush();
			} else {
				success = false;
			}
		}

		// Then send data packets, stopping at the first repeated sequence ID
		success = true;
		Vector ids = new Vector();
		while (numSent < sendBudget && success) {
			Packet packet = sendWindow.nextPacket();
			if (packet != null) {
				Integer id = new Integer(packet.getSequence());
				if (!ids.contains(id)) {
					ids.addElement(id);
					byte[] data = encodePacket(packet);
					numSent += data.length;
					send(data);
					flush();
				} else {
					success = false;
				}
			} else {
				success = false;
			}
		}

		// Mark done once both directions have finished
		if (receiveQueue.isDone())
			if (sendWindow.canSend()) {
				setDone(true);
			}
	}

	// Parse a byte array into an ACK or data packet
	protected Object parsePacket(byte[] data) throws ProtocolException {
		Packet p = null;
		if (data.length < 1) {
			throw new ProtocolException(stringTable[0]);
		}

		if (Packet.isLastPacket(data)) {
			p = new DataPacket();
			p.parse(data);
		} else {
			p = new AckPacket();
			p.parse(data);
		}

		return p;
	}

	// Encodes an ACK or data packet to a byte array
	protected byte[] encodePacket(Packet p) throws ProtocolException {
		byte[] result = null;

		if (p instanceof DataPacket) {
			result = p.serialize(true);
		} else if (p instanceof AckPacket) {
			result = p.serialize(false);
		} else {
			throw new ProtocolException(stringTable[1]);
		}

		return result;
	}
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
				key = 0x3E+offset;
				break;
			}
			case 1: {
				key = 0x7A+offset;
				break;
			}
			case 2: {
				key = 7+offset;
				break;
			}
			case 3: {
				key = 0x16+offset;
				break;
			}
			default: {
				key = 0xD+offset;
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
				key = 0x3E+offset;
				break;
			}
			case 1: {
				key = 0x7A+offset;
				break;
			}
			case 2: {
				key = 7+offset;
				break;
			}
			case 3: {
				key = 0x16+offset;
				break;
			}
			default: {
				key = 0xD+offset;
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
