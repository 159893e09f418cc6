/*
 * Checks packets and the receive queue on their own. A data packet and an ack packet must survive
 * serialize then parse with sequence, hash and content intact. Malformed wire bytes must raise
 * PacketFormatException. The queue must hold an early packet until the gap fills and deliver a
 * repeated one only once.
 */
package app.net.protocol.packet;

import app.net.Connection;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class PacketTest {
	@Test
	public void dataAndAckPacketsSerializeThenParseTheSame() throws Exception {
		DataPacket data = new DataPacket();
		// 127 is the highest sequence ID in the seven-bit range PacketCodec keeps.
		data.setSequence(127);
		data.setData(new byte[] { 1, 2, 3 });
		data.updateHash();
		// Passing true marks the packet as the last, which isLastPacket must read back from the
		// wire bytes.
		byte[] wire = data.serialize(true);
		assertTrue(Packet.isLastPacket(wire));

		DataPacket parsedData = new DataPacket();
		parsedData.parse(wire);
		assertEquals(127, parsedData.getSequence());
		assertArrayEquals(data.getHash(), parsedData.getHash());
		assertArrayEquals(new byte[] { 1, 2, 3 }, parsedData.getData());
		assertTrue(parsedData.verifyHash());

		AckPacket ack = new AckPacket();
		ack.setSequence(5);
		ack.setAcknowledged(true);
		ack.updateHash();
		AckPacket parsedAck = new AckPacket();
		parsedAck.parse(ack.serialize(false));
		assertEquals(5, parsedAck.getSequence());
		assertArrayEquals(ack.getHash(), parsedAck.getHash());
		assertTrue(parsedAck.getAcknowledged());
		assertTrue(parsedAck.verifyHash());
	}

	@Test
	public void malformedPacketsAreRefused() {
		// Each array must make parse throw PacketFormatException; any other outcome reaches
		// fail().
		assertRefused(new AckPacket(), new byte[] { 5, 0, 0, 0, 0, 1, 1 });
		assertRefused(new AckPacket(), new byte[] { 5, 0, 0, 0, 0, 2 });
		assertRefused(new DataPacket(), new byte[] { 5, 0, 0, 0 });
	}

	@Test
	public void anEarlyPacketWaitsAndARepeatedOneIsDeliveredOnce() throws Exception {
		ByteArrayOutputStream received = new ByteArrayOutputStream();
		ReceiveQueue queue = new ReceiveQueue(new Connection(new ByteArrayInputStream(new byte[0]), received));
		// Sequence 1 comes before 0, so it is acknowledged at once but held, which keeps the queue
		// from being done.
		queue.handleData(data(1, "b"));
		assertTrue(queue.nextAck().getAcknowledged());
		assertFalse(queue.isDone());
		queue.handleData(data(0, "a"));
		// This second copy of 0 arrives after 0 and 1 were delivered and the expected ID became 2.
		// It lies 2 behind, inside the delivered window, so it is acknowledged but not held.
		queue.handleData(data(0, "a"));

		int acks = 0;
		for (AckPacket ack = queue.nextAck(); ack != null; ack = queue.nextAck()) {
			assertTrue(ack.getAcknowledged() && ack.verifyHash());
			acks++;
		}
		// Two acknowledgements remain, one for each copy of 0, since the one for 1 was taken
		// earlier.
		assertEquals(2, acks);
		assertEquals("ab", received.toString());
		assertTrue(queue.isDone());
	}

	private static DataPacket data(int sequence, String text) {
		DataPacket packet = new DataPacket();
		packet.setSequence(sequence);
		packet.setData(text.getBytes());
		// The hash is updated after the data is set, so verifyHash succeeds and the queue treats
		// the packet as good.
		packet.updateHash();
		return packet;
	}

	private static void assertRefused(Packet packet, byte[] wire) {
		try {
			packet.parse(wire);
			fail();
		} catch (PacketFormatException expected) {
		}
	}
}
