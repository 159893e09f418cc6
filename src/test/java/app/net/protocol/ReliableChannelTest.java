/*
 * Joins two ReliableChannels over in-memory connections and carries packets between them by hand.
 * The tests check that 1000 bytes arrive whole and in order with no fault, with data packet 2
 * dropped once, and with it damaged once, counting refused acknowledgements. A last test sends
 * without ever returning acknowledgements and checks which sequence IDs go out.
 */
package app.net.protocol;

import app.net.Connection;
import app.net.protocol.packet.AckPacket;
import app.net.protocol.packet.DataPacket;
import app.net.protocol.packet.Packet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ReliableChannelTest {
	private static final int NONE = 0;
	private static final int DROP = 1;
	private static final int DAMAGE = 2;

	/**
	 * Counts acknowledgements whose flag is false. It starts at 0 in each test because JUnit makes
	 * a new instance per test.
	 */
	private int refused;

	private static byte[] data() {
		byte[] data = new byte[1000];
		for (int i = 0; i < data.length; i++) {
			// Values run 0 to 127 and then wrap through the negative bytes, so a lost or reordered
			// byte shows up in the comparison.
			data[i] = (byte) i;
		}
		return data;
	}

	private static ReliableChannel channel(byte[] outgoing, ByteArrayOutputStream incoming) {
		return new ReliableChannel(new Connection(new ByteArrayInputStream(outgoing), incoming));
	}

	// Carries packets both ways until both channels are done; the fault hits data packet 2 once
	private byte[] transfer(int fault) throws Exception {
		ByteArrayOutputStream received = new ByteArrayOutputStream();
		ReliableChannel sender = channel(data(), new ByteArrayOutputStream());
		ReliableChannel receiver = channel(new byte[0], received);
		// With no fault to inject, it starts as already faulted.
		boolean faulted = (fault == NONE);

		// At most 50 rounds, so a stalled transfer fails the done assertions instead of looping
		// forever.
		for (int round = 0; round < 50 && !(sender.isDone() && receiver.isDone()); round++) {
			sender.poll(4096);
			for (byte[] p = sender.takeSent(); p != null; p = sender.takeSent()) {
				// The first byte is the header: top bit set for a data packet and sequence 2 below
				// it.
				if (!faulted && p[0] == (byte) (128 | 2)) {
					faulted = true;
					if (fault == DROP) {
						continue;
					}
					// Flipping a bit in the last byte damages the packet while keeping its header;
					// the test expects exactly one refusal for it.
					p[p.length - 1] ^= 1;
				}
				receiver.receive(p);
			}

			receiver.poll(4096);
			for (byte[] p = receiver.takeSent(); p != null; p = receiver.takeSent()) {
				AckPacket ack = new AckPacket();
				ack.parse(p);
				if (!ack.getAcknowledged()) {
					refused++;
				}
				sender.receive(p);
			}
		}

		assertTrue(sender.isDone());
		assertTrue(receiver.isDone());
		return received.toByteArray();
	}

	@Test
	public void transfersDataWholeAndInOrder() throws Exception {
		assertArrayEquals(data(), transfer(NONE));
		assertEquals(0, refused);
	}

	@Test
	public void resendsALostPacket() throws Exception {
		assertArrayEquals(data(), transfer(DROP));
	}

	@Test
	public void refusesAndResendsADamagedPacket() throws Exception {
		assertArrayEquals(data(), transfer(DAMAGE));
		assertEquals(1, refused);
	}

	@Test
	public void keepsAtMostTenPacketsOutstandingWithoutAcknowledgement() throws Exception {
		// No receiver returns acknowledgements here. Over three rounds the test expects only IDs 0
		// to 9, more than ten packets in all, and the sender still not done.
		ReliableChannel sender = channel(new byte[3000], new ByteArrayOutputStream());
		Vector ids = new Vector();
		int sent = 0;
		for (int round = 0; round < 3; round++) {
			sender.poll(4096);
			for (byte[] p = sender.takeSent(); p != null; p = sender.takeSent()) {
				Packet packet = new DataPacket();
				packet.parse(p);
				Integer id = new Integer(packet.getSequence());
				if (!ids.contains(id)) {
					ids.addElement(id);
				}
				sent++;
			}
		}

		assertEquals(10, ids.size());
		assertTrue(sent > 10);
		for (int i = 0; i < 10; i++) {
			assertTrue(ids.contains(new Integer(i)));
		}
		assertTrue(!sender.isDone());
	}
}
