/*
 * Holds the packet queues between a channel and whoever carries its packets. receive puts whole
 * packets in the incoming queue, which a subclass reads in arrival order. A subclass builds
 * outgoing packets from send calls closed by flush, and takeSent hands them out oldest first. poll
 * delegates to the subclass, and only the subclass sets done.
 */
package app.net;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

// The wire side of a channel: packets handed in off the wire wait to be read,
// packets sent wait to be taken by whoever carries them to the other end
public abstract class BaseProtocol {
	private Vector incoming = new Vector();
	private Vector outgoing = new Vector();
	/**
	 * Bytes added by send since the last flush; they form no packet until flush is called.
	 */
	private ByteArrayOutputStream pending = new ByteArrayOutputStream();
	private boolean done = false;

	// Handles incoming packets only
	protected abstract int pollOnce() throws ProtocolException;

	// Handles incoming packets, then sends up to the given byte budget
	protected abstract void receiveUpTo(int sendBudget) throws ProtocolException;

	public int poll() throws ProtocolException {
		return pollOnce();
	}

	public void poll(int sendBudget) throws ProtocolException {
		receiveUpTo(sendBudget);
	}

	public boolean isDone() {
		return done;
	}

	protected void setDone(boolean value) {
		done = value;
	}

	// Hands in one whole packet that came off the wire
	public void receive(byte[] packet) {
		incoming.addElement(packet);
	}

	// Takes the oldest packet sent, or null when none waits
	public byte[] takeSent() {
		if (outgoing.size() == 0) {
			return null;
		}

		byte[] result = (byte[]) outgoing.elementAt(0);
		outgoing.removeElementAt(0);
		return result;
	}

	protected boolean hasIncoming() {
		return incoming.size() > 0;
	}

	protected byte[] readIncoming() {
		// Callers must check hasIncoming first, because elementAt on an empty Vector throws.
		byte[] result = (byte[]) incoming.elementAt(0);
		incoming.removeElementAt(0);
		return result;
	}

	// Adds bytes to the packet being sent
	protected void send(byte[] data) {
		pending.write(data, 0, data.length);
	}

	// Sends the bytes added since the last flush as one packet
	protected void flush() {
		// Flushing with nothing pending still queues an empty packet.
		outgoing.addElement(pending.toByteArray());
		// Reset so the next packet starts empty instead of repeating these bytes.
		pending.reset();
	}
}
