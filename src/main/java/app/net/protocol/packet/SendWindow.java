package app.net.protocol.packet;

import app.net.Connection;
import app.net.ProtocolException;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class SendWindow {
	private Vector pendingIds;
	private Hashtable retryCounts;
	private Vector skipIds;
	private Hashtable packets;
	private boolean congested;
	private Connection link;
	private PacketCodec timer;

	public SendWindow(Connection parent) {
		this.pendingIds = new Vector();
		this.retryCounts = new Hashtable();
		this.skipIds = new Vector();
		this.packets = new Hashtable();
		this.congested = false;
		this.timer = new PacketCodec();

		link = parent;
	}

	public DataPacket nextPacket() throws ProtocolException {
		synchronized (packets) {
			Integer nextId = null;

			// First try next ID in resend queue
			if (skipIds.size() > 0) {
				try {
					nextId = (Integer) skipIds.elementAt(0);
					skipIds.removeElementAt(0);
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
			Integer ackIdW = new Integer(ackId);
			if (null != packets.get(ackIdW)) {
				if (incoming.getAcknowledged()) {
					packets.remove(ackIdW);
					retryCounts.remove(ackIdW);
					pendingIds.removeElement(ackIdW);
					skipIds.removeElement(ackIdW);
				} else {
					if (!skipIds.contains(ackIdW)) {
						skipIds.addElement(ackIdW);
					}
				}

				// Advance any non-ack packets (retry count)
				Enumeration ids = retryCounts.keys();
				while (ids.hasMoreElements()) {
					Integer nextId = (Integer) ids.nextElement();
					int id = nextId.intValue();
					if ((!skipIds.contains(nextId)) && (id > ackId)) {
						Integer retryCount = (Integer) retryCounts.get(nextId);
						retryCount = new Integer(Math.abs(ackId - id));
						retryCounts.put(nextId, retryCount);
						if (retryCount.intValue() > 6) {
							skipIds.addElement(nextId);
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

		int newId = timer.current();

		if (pendingIds.contains(new Integer(newId))) {
			return null;
		}

		byte[] data = link.readOutgoing(248);
		if ((null == data) || (data.length == 0)) {
			return null;
		}

		// Now that we have the data, make it into a DataPacket
		timer.advance();
		DataPacket packet = new DataPacket();
		packet.setData(data);
		packet.setSequence(newId);
		packet.updateHash();
		Integer uNewId = new Integer(newId);
		packets.put(uNewId, packet);
		retryCounts.put(uNewId, new Integer(0));
		pendingIds.addElement(uNewId);

		// Update congestion after allocation as well
		updateCongestion();

		// Return the new ID
		return uNewId;
	}

	// Congested when an outstanding ID fails the window check or 10 packets are outstanding
	private void updateCongestion() {
		boolean send = true;

		if (packets.size() > 0) {
			int atid = timer.current();
			Enumeration ids = packets.keys();

			while (ids.hasMoreElements() && send) {
				Integer id = (Integer) ids.nextElement();
				send = PacketCodec.isInWindow(atid, id.intValue(), 24);
			}
		}

		boolean pence = packets.size() < 10;
		congested = (!send) || (pence == false);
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
