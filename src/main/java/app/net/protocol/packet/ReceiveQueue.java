/*
 * Receives data packets for one connection. Every packet gets an acknowledgement queued, positive
 * only if its hash verifies. Good packets are held by sequence ID and written to the connection
 * strictly in order. Callers drain acknowledgements with nextAck, and isDone holds once none waits
 * and no packet is held.
 */
package app.net.protocol.packet;

import app.net.Connection;
import app.net.ProtocolException;

import java.util.Hashtable;
import java.util.Vector;

public class ReceiveQueue {
	// IDs this far before the expected one have been delivered already
	private static final int DELIVERED_WINDOW = 64;

	private Connection link;
	private PacketCodec expected;
	private Hashtable early;
	private Vector acks;

	public ReceiveQueue(Connection parent) {
		this.expected = new PacketCodec();
		this.early = new Hashtable();
		this.acks = new Vector();

		link = parent;
	}

	// Acknowledges the packet, then hands the data in sequence to the connection
	public void handleData(DataPacket incoming) throws ProtocolException {
		// A packet that fails verification still gets an acknowledgement, with the flag false, and
		// is then dropped.
		boolean good = incoming.verifyHash();
		AckPacket ack = new AckPacket();
		ack.setSequence(incoming.getSequence());
		ack.setAcknowledged(good);
		ack.updateHash();
		acks.addElement(ack);

		if (!good) {
			return;
		}

		// Hold the packet unless it was delivered before
		Integer id = new Integer(incoming.getSequence());
		// A repeat of a delivered packet lies 1 to 64 IDs behind the expected one and is only
		// acknowledged again. Anything else, including a repeat of a held packet, is stored by ID
		// and replaces the earlier copy. E.g. with expected 2, id 0 has distance 2 and is skipped;
		// with expected 0, id 1 has distance 127 and is held.
		if (!PacketCodec.isInWindow(expected.current(), id.intValue(), DELIVERED_WINDOW)) {
			early.put(id, incoming);
		}

		// Deliver every held packet that now comes in sequence
		Integer nextId = new Integer(expected.current());
		// Delivers a whole run at once: with 1 held and 0 arriving, 0 then 1 are written and the
		// expected ID becomes 2.
		while (early.containsKey(nextId)) {
			DataPacket packet = (DataPacket) early.remove(nextId);
			link.writeIncoming(packet.getData());
			expected.advance();
			nextId = new Integer(expected.current());
		}
	}

	// Returns the oldest waiting acknowledgement, or null when none waits
	public AckPacket nextAck() {
		if (acks.size() == 0) {
			return null;
		}

		AckPacket result = (AckPacket) acks.elementAt(0);
		acks.removeElementAt(0);
		return result;
	}

	public boolean isDone() {
		return (acks.size() == 0) && (early.size() == 0);
	}
}
