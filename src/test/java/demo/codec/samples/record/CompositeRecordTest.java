/*
 * Tests CompositeRecord built from a two-byte Chunk as primary, a one-byte Flag as secondary, a
 * label and two extra bytes. The tests cover decode and encode order and offsets, refusal of a
 * short buffer, deep cloning, the handler from create, and RecordFactory with and without a
 * prototype.
 */
package demo.codec.samples.record;

import codec.core.embedded.model.EmbeddedNode;
import codec.core.error.CodecException;
import codec.core.record.handler.CompositeRecordHandler;
import codec.core.record.model.CodecRecord;
import org.alvotec.packet.Chunk;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CompositeRecordTest
{
    /**
     * An embedded node of one byte, for the tests.
     */
    static class Flag implements EmbeddedNode
    {
        /**
         * The one byte a Flag holds. decode and encode each move one byte and return 1, and clone
         * copies the value into a separate node.
         */
        byte value;

        public Object getContent()
        {
            return "flag";
        }

        public int size()
        {
            return 1;
        }

        public int decode( byte[] buffer, int base )
        {
            value= buffer[base];
            return 1;
        }

        public int encode( byte[] buffer, int base )
        {
            buffer[base]= value;
            return 1;
        }

        public Object clone()
        {
            Flag copy= new Flag();
            copy.value= value;
            return copy;
        }
    }

    private static CompositeRecord record()
    {
        Chunk primary= new Chunk();
        primary.setLength( 2 );
        CompositeRecord record= new CompositeRecord( primary, new Flag(), "label" );
        record.setExtra( 2 );
        return record;
    }

    @Test
    public void decodesSecondaryPrimaryThenExtraBytesAndEncodesThemBack() throws Exception
    {
        CompositeRecord record= record();
        // From offset 1, the record reads 7 into the flag, then 1 and 2 for the chunk, then the
        // extra 3 and 4: five bytes, skipping the leading 9.
        assertEquals( 5, record.decode( new byte[] { 9, 7, 1, 2, 3, 4 }, 1 ));
        assertEquals( 7, ((Flag)record.getSecondary()).value );
        assertEquals( 5, record.size() );
        assertArrayEquals( new byte[] { 7, 1, 2, 3, 4 }, record.toByteArray() );

        byte[] out= new byte[6];
        // Encoding at offset 1 writes the same five bytes and leaves byte 0 zero.
        assertEquals( 5, record.encode( out, 1 ));
        assertArrayEquals( new byte[] { 0, 7, 1, 2, 3, 4 }, out );
    }

    @Test( expected= CodecException.class )
    public void refusesABufferTooShortForTheExtraBytes() throws Exception
    {
        // From offset 0, the flag byte and the two chunk bytes fit, but the two extra bytes don't,
        // so decoding must throw.
        record().decode( new byte[] { 7, 1, 2, 3 } );
    }

    @Test
    public void cloneCopiesLabelPrimaryAndSecondary() throws Exception
    {
        CompositeRecord record= record();
        record.decode( new byte[] { 7, 1, 2, 3, 4 } );
        CompositeRecord copy= (CompositeRecord)record.clone();
        // The copy and its primary and secondary must all be new objects, while its label and
        // bytes match the original's.
        assertNotSame( record, copy );
        assertEquals( "label", copy.getLabel() );
        assertNotSame( record.getPrimary(), copy.getPrimary() );
        assertNotSame( record.getSecondary(), copy.getSecondary() );
        assertArrayEquals( record.toByteArray(), copy.toByteArray() );
    }

    @Test
    public void createGivesACompositeRecordHandler() throws Exception
    {
        CompositeRecordHandler handler= (CompositeRecordHandler)record().create();
        assertEquals( "label", handler.getLabel() );
        // The handler's secondary is the Flag's content, the string flag.
        assertEquals( "flag", handler.getSecondary() );

        // A record built with no arguments gives a handler with null primary and secondary.
        CompositeRecordHandler empty= (CompositeRecordHandler)new CompositeRecord().create();
        assertNull( empty.getPrimary() );
        assertNull( empty.getSecondary() );
    }

    @Test
    public void factoryGivesANewRecordOrACopyOfThePrototype() throws Exception
    {
        RecordFactory factory= RecordFactory.getInstance();
        // With no prototype set, the shared factory gives a fresh record of size 0.
        assertEquals( 0, factory.create().size() );

        CompositeRecord prototype= record();
        prototype.decode( new byte[] { 7, 1, 2, 3, 4 } );
        factory.setPrototype( prototype );
        CodecRecord copy= factory.create();
        // Clearing the prototype on the shared factory keeps it from changing what create gives
        // elsewhere.
        factory.setPrototype( null );
        assertTrue( copy instanceof CompositeRecord );
        assertNotSame( prototype, copy );
        assertArrayEquals( prototype.toByteArray(), copy.toByteArray() );
    }
}
