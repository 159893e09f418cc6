/*
 * A ProtocolException subtype, so code catching ProtocolException also catches packet parse
 * failures.
 */
package app.net.protocol.packet;

import app.net.ProtocolException;

// Thrown when bytes off the wire don't make a packet
public class PacketFormatException extends ProtocolException {
	public PacketFormatException(String message) {
		super(message);
	}
}
