/*
 * Tests the packet node kinds and their factory. The shared factory must give a fresh node of the
 * right class on every call, and a factory with prototypes must give separate copies of each. A
 * Chunk must decode its nested node and then its own bytes, encode them back, and refuse a short
 * buffer. Its handler must carry the nested content, or fail when the nested node has none.
 */
package org.alvotec.packet;

import codec.core.error.CodecException;
import codec.core.node.NodeException;
import codec.core.node.handler.DefaultNodeHandler;
import codec.core.node.nested.content.NestedContent;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class PacketNodesTest
{
    /**
     * One shared instance, so the handler test can check by identity that the same object comes
     * back.
     */
    private static final NestedContent CONTENT= new NestedContent() {};

    /**
     * Gives the chunk a nested Tag and one byte of its own, then decodes three bytes, so a copy
     * has both state and a nested node to reproduce.
     */
    private static Chunk prototype( Chunk chunk ) throws CodecException
    {
        chunk.setNested( new Tag( CONTENT ));
        chunk.setLength( 1 );
        chunk.decode( new byte[] { 1, 2, 3 } );
        return chunk;
    }

    /**
     * A copy must be of the same class, a new object and the same size, with a nested node equal
     * to the prototype's but not the same object.
     */
    private static void assertCopy( Chunk prototype, Object node )
    {
        Chunk copy= (Chunk)node;
        assertSame( prototype.getClass(), copy.getClass() );
        assertNotSame( prototype, copy );
        assertEquals( prototype.size(), copy.size() );
        assertEquals( prototype.getNested(), copy.getNested() );
        assertNotSame( prototype.getNested(), copy.getNested() );
    }

    @Test
    public void factoryGivesNewNodesOfEachKind()
    {
        PacketFactory factory= PacketFactory.getInstance();
        assertTrue( factory.getHeader() instanceof Header );
        assertTrue( factory.getTrailer() instanceof Trailer );
        assertTrue( factory.getBody() instanceof Body );
        assertTrue( factory.getChecksum() instanceof Chunk );
        assertTrue( factory.getPadding() instanceof Padding );
        assertTrue( factory.getFooter() instanceof Footer );
        // Two calls give two objects, so callers never share a node.
        assertNotSame( factory.getHeader(), factory.getHeader() );
    }

    @Test
    public void factoryCopiesEachPrototype() throws Exception
    {
        // A new factory instead of the shared one, so the prototypes set here reach no other test
        // or caller.
        PacketFactory factory= new PacketFactory();
        Header header= (Header)prototype( new Header() );
        Trailer trailer= (Trailer)prototype( new Trailer() );
        Body body= (Body)prototype( new Body() );
        Chunk checksum= prototype( new Chunk() );
        Padding padding= (Padding)prototype( new Padding() );
        Footer footer= (Footer)prototype( new Footer() );
        factory.setHeader( header );
        factory.setTrailer( trailer );
        factory.setBody( body );
        factory.setChecksum( checksum );
        factory.setPadding( padding );
        factory.setFooter( footer );

        assertCopy( header, factory.getHeader() );
        assertCopy( trailer, factory.getTrailer() );
        assertCopy( body, factory.getBody() );
        assertCopy( checksum, factory.getChecksum() );
        assertCopy( padding, factory.getPadding() );
        assertCopy( footer, factory.getFooter() );
    }

    @Test
    public void chunkDecodesAndEncodesItsNestedNodeThenItsBytes() throws Exception
    {
        Chunk chunk= new Chunk( new Tag( CONTENT ));
        chunk.setLength( 3 );
        // From offset 1, the chunk consumes five bytes, the nested tag taking two and its own
        // length of 3 the rest; the 9 at each end is left out.
        assertEquals( 5, chunk.decode( new byte[] { 9, 1, 2, 3, 4, 5, 9 }, 1 ));
        assertEquals( 5, chunk.size() );
        assertArrayEquals( new byte[] { 1, 2, 3, 4, 5 }, chunk.toByteArray() );

        byte[] out= new byte[6];
        assertEquals( 5, chunk.encode( out, 1 ));
        // Encoding at offset 1 gives the five bytes back and leaves byte 0 zero.
        assertArrayEquals( new byte[] { 0, 1, 2, 3, 4, 5 }, out );

        Chunk same= new Chunk( new Tag( CONTENT ));
        same.decode( new byte[] { 1, 2 } );
        // The chunk must equal one whose tag decoded 1, 2. It must not equal one with an undecoded
        // tag or one with no nested node. Two bare chunks must be equal.
        assertTrue( chunk.equals( same ));
        assertFalse( chunk.equals( new Chunk( new Tag( CONTENT ))));
        assertFalse( chunk.equals( new Chunk() ));
        assertTrue( new Chunk().equals( new Chunk() ));
    }

    @Test( expected= CodecException.class )
    public void chunkRefusesABufferTooShort() throws Exception
    {
        Chunk chunk= new Chunk( new Tag( CONTENT ));
        chunk.setLength( 3 );
        // The nested tag and three own bytes need five, one more than the buffer holds.
        chunk.decode( new byte[] { 1, 2, 3, 4 } );
    }

    @Test
    public void chunkHandlerKeepsTheNestedContent() throws Exception
    {
        assertSame( CONTENT, ((DefaultNodeHandler)new Chunk( new Tag( CONTENT )).createHandler()).getContent() );
        // A chunk without a nested node gives a handler with null content.
        assertNull( ((DefaultNodeHandler)new Chunk().createHandler()).getContent() );
        // A tag whose content is no NestedContent, or is null, makes createHandler throw
        // NodeException.
        assertHandlerFails( new Chunk( new Tag( "no nested content" )));
        assertHandlerFails( new Chunk( new Tag( null )));
    }

    private static void assertHandlerFails( Chunk chunk )
    {
        // fail() throws an AssertionError, which the NodeException catch lets through, so the test
        // fails unless createHandler throws.
        try
        {
            chunk.createHandler();
            fail();
        }
        catch (NodeException expected)
        {
        }
    }
}
