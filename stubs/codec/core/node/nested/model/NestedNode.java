// Stand-in for the codec framework, which no registry serves: only what this library calls.
package codec.core.node.nested.model;

import codec.core.error.CodecException;
import codec.core.node.nested.NestedException;

/**
 * A node nested at the start of another.
 */
public interface NestedNode
{
    Object getContent() throws NestedException;

    int size();

    int decode( byte[] buffer, int base ) throws CodecException;

    int encode( byte[] buffer, int base ) throws CodecException;

    Object clone();
}
