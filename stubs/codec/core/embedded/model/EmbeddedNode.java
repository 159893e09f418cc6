// Stand-in for the codec framework, which no registry serves: only what this library calls.
package codec.core.embedded.model;

import codec.core.error.CodecException;

/**
 * A codec node embedded in a record.
 */
public interface EmbeddedNode
{
    Object getContent();

    int size();

    int decode( byte[] buffer, int base ) throws CodecException;

    int encode( byte[] buffer, int base ) throws CodecException;

    Object clone();
}
