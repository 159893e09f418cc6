// Stand-in for the codec framework, which no registry serves: only what this library calls.
package codec.core.node.model;

import codec.core.error.CodecException;
import codec.core.node.NodeException;
import codec.core.node.handler.NodeHandler;

/**
 * A node of a packet, read from and written to a byte buffer.
 */
public interface CodecNode extends Cloneable
{
    NodeHandler createHandler() throws NodeException;

    int size();

    int decode( byte[] buffer, int base ) throws CodecException;

    int encode( byte[] buffer, int base ) throws CodecException;

    Object clone();
}
