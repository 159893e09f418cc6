/*
 * Checked exception carrying only a message, used for protocol faults and for stream errors
 * wrapped by Connection.
 */
package app.net;

// Thrown when a packet or the state of a channel breaks the protocol
public class ProtocolException extends Exception {
	public ProtocolException(String message) {
		super(message);
	}
}
