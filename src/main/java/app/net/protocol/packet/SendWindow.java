package app.net.protocol.packet;

import app.net.Connection;
import app.net.ProtocolException;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class SendWindow {
	private Vector pendingIds;
	private Hashtable retryCounts;
	private Vector resendIds;
	private Hashtable packets;
	private boolean congested;
	private Connection link;
	private PacketCodec sequence;

	public SendWindow(Connection parent) {
		this.pendingIds = new Vector();
		this.retryCounts = new Hashtable();
		this.resendIds = new Vector();
		this.packets = new Hashtable();
		this.congested = false;
		this.sequence = new PacketCodec();

		link = parent;
	}

	public DataPacket nextPacket() throws ProtocolException {
		synchronized (packets) {
			Integer nextId = null;

			// First try next ID in resend queue
			if (resendIds.size() > 0) {
				try {
					nextId = (Integer) resendIds.elementAt(0);
					resendIds.removeElementAt(0);
					touch(nextId);
				} catch (ArrayIndexOutOfBoundsException e) {
				}
			}

			// Next, allocate a new packet if possible
			if (null == nextId) {
				nextId = allocateId();
			}

			// Finally, wrap around to next ID in retry queue
			if ((null == nextId) && (pendingIds.size() > 0)) {
				try {
					nextId = (Integer) pendingIds.elementAt(0);
					touch(nextId);
				} catch (ArrayIndexOutOfBoundsException e) {
				}
			}

			// If none available, send window is full
			if (null == nextId) {
				return null;
			}

			// Look up the packet stored under the chosen ID
			DataPacket result = (DataPacket) packets.get(nextId);
			if (null == result) {
				throw new ProtocolException(stringTable);
			}

			return result;
		}
	}

	// Moves the ID to the back of the pending list and resets its retry count
	private void touch(Integer nextId) {
		if (pendingIds.contains(nextId)) {
			pendingIds.removeElement(nextId);
			pendingIds.addElement(nextId);
		}

		if (retryCounts.containsKey(nextId)) {
			retryCounts.put(nextId, new Integer(0));
		}
	}

	public void handleAck(AckPacket incoming) {
		if (!incoming.verifyHash()) {
			return;
		}

		synchronized (packets) {
			// Mark acknowledged packet free
			int ackId = incoming.getSequence();
			Integer ackKey = new Integer(ackId);
			if (null != packets.get(ackKey)) {
				if (incoming.getAcknowledged()) {
					packets.remove(ackKey);
					retryCounts.remove(ackKey);
					pendingIds.removeElement(ackKey);
					resendIds.removeElement(ackKey);
				} else {
					if (!resendIds.contains(ackKey)) {
						resendIds.addElement(ackKey);
					}
				}

				// Advance any non-ack packets (retry count)
				Enumeration ids = retryCounts.keys();
				while (ids.hasMoreElements()) {
					Integer nextId = (Integer) ids.nextElement();
					int id = nextId.intValue();
					if ((!resendIds.contains(nextId)) && (id > ackId)) {
						Integer retryCount = new Integer(Math.abs(ackId - id));
						retryCounts.put(nextId, retryCount);
						if (retryCount.intValue() > 6) {
							resendIds.addElement(nextId);
						}
					}
				}
			}

			// Update congestion
			updateCongestion();
		}
	}

	public boolean canSend() {
		return link.isDrained() && (packets.size() == 0);
	}

	protected Integer allocateId() throws ProtocolException {
		updateCongestion();

		if (congested) {
			return null;
		}

		int newId = sequence.current();

		if (pendingIds.contains(new Integer(newId))) {
			return null;
		}

		byte[] data = link.readOutgoing(248);
		if ((null == data) || (data.length == 0)) {
			return null;
		}

		// Now that we have the data, make it into a DataPacket
		sequence.advance();
		DataPacket packet = new DataPacket();
		packet.setData(data);
		packet.setSequence(newId);
		packet.updateHash();
		Integer newKey = new Integer(newId);
		packets.put(newKey, packet);
		retryCounts.put(newKey, new Integer(0));
		pendingIds.addElement(newKey);

		// Update congestion after allocation as well
		updateCongestion();

		// Return the new ID
		return newKey;
	}

	// Congested when an outstanding ID fails the window check or 10 packets are outstanding
	private void updateCongestion() {
		boolean inWindow = true;

		if (packets.size() > 0) {
			int currentId = sequence.current();
			Enumeration ids = packets.keys();

			while (ids.hasMoreElements() && inWindow) {
				Integer id = (Integer) ids.nextElement();
				inWindow = PacketCodec.isInWindow(currentId, id.intValue(), 24);
			}
		}

		boolean hasRoom = packets.size() < 10;
		congested = (!inWindow) || (!hasRoom);
	}
	private static String stringTable;
	static {
		char[] chars = "".toCharArray();
		int length = chars.length;
		for (int index = 0; length > index; ++index) {
			char ch = chars[index];
			int key;
			switch (index % 5) {
			case 0: {
				key = 0x38;
				break;
			}
			case 1: {
				key = 81;
				break;
			}
			case 2: {
				key = 0x7b;
				break;
			}
			case 3: {
				key = 0x34;
				break;
			}
			default: {
				key = 0x22;
				break;
			}
			}
			chars[index] = ((char) (ch ^ key));
		}
		String value = new String(chars).intern();
		length = length;
		stringTable = value;
	}
}
