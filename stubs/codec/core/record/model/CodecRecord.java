// Stand-in for the codec framework, which no registry serves: only what this library calls.
package codec.core.record.model;

import codec.core.error.CodecException;
import codec.core.node.NodeException;
import codec.core.record.handler.RecordHandler;

/**
 * A record, read from and written to a byte buffer.
 */
public interface CodecRecord extends Cloneable
{
    RecordHandler create() throws NodeException;

    int size();

    int decode( byte[] buffer, int base ) throws CodecException;

    int encode( byte[] buffer, int base ) throws CodecException;

    byte[] toByteArray() throws CodecException;

    Object clone();
}
