/*
 * Runs one round trip through each part of the library and prints what comes back. The parts
 * covered are the hex and zip codecs, a store of length-prefixed pairs encoded by the default
 * codec and read back, two reliable channels joined by hand, and chunk and record prototypes
 * copied from their shared factories. Each step stands alone. Only the channel step loops, handing
 * every packet one side queued to the other side.
 */
import app.codec.hex.HexCodec;
import app.codec.zip.ZipCodec;
import app.net.Connection;
import app.net.protocol.ReliableChannel;
import app.store.DefaultCodec;
import app.store.StoreReader;
import codec.core.record.model.CodecRecord;
import demo.codec.samples.record.CompositeRecord;
import demo.codec.samples.record.RecordFactory;
import org.alvotec.packet.Chunk;
import org.alvotec.packet.PacketFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Arrays;

/**
 * Calls each part of the library once and prints what came back.
 */
public class Example
{
    public static void main( String[] args ) throws Exception
    {
        byte[] value= "Hello".getBytes();
        byte[] hex= HexCodec.toHex( value );
        System.out.println( "hex: " + new String( hex ) + " -> " + new String( HexCodec.fromHex( hex )));

        ZipCodec zip= new ZipCodec();
        System.out.println( "zip: " + new String( zip.decode( zip.encode( value ))));

        // Each entry is written as a four-byte length followed by its bytes, with keys and values
        // alternating, which is the layout the store reader parses.
        ByteArrayOutputStream pairs= new ByteArrayOutputStream();
        DataOutputStream out= new DataOutputStream( pairs );
        String[] entries= { "name", "Ada", "city", "Paris" };
        for (int i= 0; i < entries.length; i++)
        {
            out.writeInt( entries[i].length() );
            out.writeBytes( entries[i] );
        }
        // Null means the codec drops no control bytes when decoding.
        byte[] store= new DefaultCodec( null ).encode( pairs.toByteArray() );
        System.out.println( "store: " + new StoreReader().read( new ByteArrayInputStream( store )));

        ByteArrayOutputStream received= new ByteArrayOutputStream();
        ReliableChannel sender= new ReliableChannel( new Connection(
            new ByteArrayInputStream( "Hello over the channel".getBytes() ), new ByteArrayOutputStream() ));
        ReliableChannel receiver= new ReliableChannel( new Connection( new ByteArrayInputStream( new byte[0] ), received ));
        // Each pass lets one side send within a 1024-byte budget and hands everything it queued
        // straight to the other. The loop stops only when both sides report done.
        while (!sender.isDone() || !receiver.isDone())
        {
            sender.poll( 1024 );
            for (byte[] p= sender.takeSent(); p != null; p= sender.takeSent()) receiver.receive( p );
            receiver.poll( 1024 );
            for (byte[] p= receiver.takeSent(); p != null; p= receiver.takeSent()) sender.receive( p );
        }
        System.out.println( "channel: " + received );

        Chunk prototype= new Chunk();
        prototype.setLength( 3 );
        // After this, getChecksum gives a copy of this chunk, so the decode below leaves the
        // prototype unchanged.
        PacketFactory.getInstance().setChecksum( prototype );
        Chunk chunk= (Chunk)PacketFactory.getInstance().getChecksum();
        chunk.decode( new byte[] { 1, 2, 3 } );
        System.out.println( "chunk: " + Arrays.toString( chunk.toByteArray() ));

        CompositeRecord template= new CompositeRecord( chunk, null, "sample" );
        template.setExtra( 2 );
        RecordFactory.getInstance().setPrototype( template );
        CodecRecord record= RecordFactory.getInstance().create();
        // Five bytes from offset 0: the chunk takes its three and the two extra bytes set on the
        // template take the rest, since the secondary is null.
        record.decode( new byte[] { 4, 5, 6, 7, 8 }, 0 );
        System.out.println( "record: " + Arrays.toString( record.toByteArray() ));
    }
}
