/*
 * Holds two raw bytes plus a content object fixed at construction. decode fills the bytes from a
 * buffer, encode writes them back, and size reports their count. clone and equals both work from
 * those bytes.
 */
package org.alvotec.packet;

import codec.core.error.CodecException;
import codec.core.node.nested.NestedException;
import codec.core.node.nested.model.NestedNode;

/**
 * A nested node of two bytes, for the tests; with no content, getContent fails.
 */
public class Tag implements NestedNode
{
    /**
     * Two zero bytes until decode runs. size, decode and encode all use this length, so changing
     * it changes the node's width.
     */
    private byte[] bytes= new byte[2];
    private Object content;

    public Tag( Object content )
    {
        this.content= content;
    }

    public Object getContent() throws NestedException
    {
        if (content == null) throw new NestedException( "no content" );
        return content;
    }

    public int size()
    {
        return bytes.length;
    }

    public int decode( byte[] buffer, int base ) throws CodecException
    {
        // With a 5-byte buffer, base 3 passes (3+2=5) but base 4 fails (6>5) with CodecException
        // before any byte is copied.
        if (base + bytes.length > buffer.length) throw new CodecException( "short" );
        System.arraycopy( buffer, base, bytes, 0, bytes.length );
        return bytes.length;
    }

    public int encode( byte[] buffer, int base )
    {
        System.arraycopy( bytes, 0, buffer, base, bytes.length );
        return bytes.length;
    }

    public Object clone()
    {
        // The copy shares the same content object but gets its own byte array, so later decodes on
        // one leave the other unchanged.
        Tag copy= new Tag( content );
        copy.bytes= (byte[])bytes.clone();
        return copy;
    }

    public boolean equals( Object other )
    {
        // Only the bytes are compared, so two tags with different content but equal bytes are
        // equal.
        return other instanceof Tag && java.util.Arrays.equals( bytes, ((Tag)other).bytes );
    }
}
