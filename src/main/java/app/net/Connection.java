/*
 * Adapts two streams to a channel. readOutgoing pulls pieces of at most max bytes from the input
 * stream and remembers when it reaches the end. writeIncoming writes and flushes each delivered
 * piece to the output stream. An IOException from either stream is rethrown as ProtocolException
 * carrying its text.
 */
package app.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

// The application's end of a channel: the data to send is read from one
// stream, the data received is written to the other
public class Connection {
	private InputStream outgoing;
	private OutputStream incoming;
	private boolean drained;

	public Connection(InputStream outgoing, OutputStream incoming) {
		this.outgoing = outgoing;
		this.incoming = incoming;
		this.drained = false;
	}

	// Returns up to max bytes of the data still to send, empty when none is left
	public byte[] readOutgoing(int max) throws ProtocolException {
		byte[] buffer = new byte[max];
		int length = -1;
		try {
			// Once the end has been seen, the stream is never read again.
			if (!drained) {
				length = outgoing.read(buffer, 0, max);
			}
		} catch (IOException e) {
			throw new ProtocolException(e.toString());
		}

		// Only a -1 from the stream sets drained. A read of 0 bytes, as when max is 0, returns an
		// empty array but leaves drained false.
		if (length < 0) {
			drained = true;
			return new byte[0];
		}

		byte[] result = new byte[length];
		System.arraycopy(buffer, 0, result, 0, length);
		return result;
	}

	// True once all the data to send has been taken
	public boolean isDrained() {
		return drained;
	}

	// Hands data received, in order, to the application
	public void writeIncoming(byte[] data) throws ProtocolException {
		try {
			incoming.write(data, 0, data.length);
			incoming.flush();
		} catch (IOException e) {
			throw new ProtocolException(e.toString());
		}
	}
}
