package org.alvotec.packet;

import codec.core.node.handler.DefaultNodeHandler;
import codec.core.node.model.ChecksumNode;
import codec.core.node.nested.model.NestedNode;

/**
 * The Chunk represents an optional nested node followed by a byte array
 * of configured length.
 */
public class Chunk implements ChecksumNode
{
    
    private NestedNode nested= null;
    private int length= 0;
    private byte data[] = new byte[0];

    public Chunk()
    {
        this( null );
    }

    public Chunk( NestedNode payload )
    {
        super();
        setNested( payload );
    }

    public void setNested( NestedNode nested )
    {
        this.nested= nested;
    }

    public NestedNode getNested() 
    {
        return this.nested;
    }

    /**
     * Returns a handler for this frame.
     * 
     * @throws codec.core.node.NodeException
     */
    public codec.core.node.handler.NodeHandler createHandler() throws codec.core.node.NodeException
    {
        // This determines which handler is used
        DefaultNodeHandler handler= null;

        // Create a concrete handler
        if (getNested() == null) handler= new DefaultNodeHandler();
        else try
        {
            handler= new DefaultNodeHandler( (codec.core.node.nested.content.NestedContent)getNested().getContent());
        }
        catch (codec.core.node.nested.NestedException e)
        {
            throw new codec.core.node.NodeException( messages[2], e );
        }
        catch (java.lang.ClassCastException e)
        {
            throw new codec.core.node.NodeException( messages[3], e );
        }
        return handler;
    }
    
    public void setLength( int length )
    {
        this.length= length;
    }

    /**
     * Returns the Size
     */
    public int size() 
    {
        int l= this.length;
        if (getNested() != null) l+= getNested().size();
        return l;
    }

    /**
     * Returns equality 
     */
    public boolean equals( Object pOther ) 
    {
        if (pOther == null) return false;
        
        // Check class
        try
        {
            // Cast the object
            Chunk other = (Chunk)pOther;
            
            // Exit
            return (getNested() == null && other.getNested() == null )
               || (getNested() != null && getNested().equals(other.getNested()));
        }
        catch (java.lang.ClassCastException e)
        {
            return false;
        }
    }

    /**
     * Decodes the chunk from the buffer at the given offset
     */
    public int decode( byte[] pBuffer, int pBase) throws codec.core.error.CodecException 
    {
        int cursor= 0;

        // Add nested bytes
        if (getNested() != null) cursor+= getNested().decode(pBuffer, pBase + cursor);

        // Add data bytes
        try
        {
            this.data= codec.core.util.ByteArrays.slice(pBuffer, pBase + cursor, this.length);
        }
        catch( codec.core.util.ByteArrayException e )
        {
            throw new codec.core.error.CodecException( messages[0] + e.toString());
        }
        cursor+= this.length;

        // Exit
        return cursor;
    }

    /**
     * Decodes the chunk from the start of the buffer.
     */
    public int decode( byte[] pBuffer ) throws codec.core.error.CodecException
    {
        return decode( pBuffer, 0 );
    }

    public int encode( byte[] pBuffer, int pBase) throws codec.core.error.CodecException 
    {
        // We will return the number of actually written bytes
        int length= 0;
        
        // Add nested bytes
        if (getNested() != null) 
            length += getNested().encode(pBuffer, pBase + length);

        // Add data bytes
        try
        {
            java.lang.System.arraycopy(data, 0, pBuffer, pBase + length, data.length );
            length+= data.length;
        }
        catch( java.lang.Exception e)
        {
            throw new codec.core.error.CodecException( messages[4] + e.toString());
        }

        // Exit number of actually written bytes
        return length;
    }

    /**
     * Encodes the chunk at the start of the buffer.
     */
    public int encode( byte[] pBuffer) throws codec.core.error.CodecException
    {
        return encode( pBuffer, 0 );
    }
        
    public byte[] toByteArray() throws codec.core.error.CodecException
    {
        // Options
        byte[] bytes= null;

        // Size of Node
        int size = size();
        if (size == 0) bytes= new byte[0];
        else
        {
            // Setup Byte Array
            bytes= new byte[ size ];

            // Write Node
            int length= encode( bytes );
                            
            // Reduce if too long 
            if (length < bytes.length)
            {
                byte[] trimmed= new byte[length];
                java.lang.System.arraycopy( bytes, 0, trimmed, 0, length );
                bytes = trimmed;
            }
        }
        return bytes;
    }

    /**
     * Copy this object
     */
    public java.lang.Object clone() 
    {
        // Return a shallow copy first
        Object obj= null;
        try
        {
            // Get the object
            obj= super.clone();

            // Fix the reference to the nested node
            if (getNested() != null) 
                ((Chunk)obj).setNested((NestedNode)getNested().clone()); 

            // Return the object;
        }
        catch (java.lang.CloneNotSupportedException e)
        {
            codec.core.logging.LogManager.getInstance().getLoggerFactory().getLogger(getClass().getName()).error(messages[1]);
        }
        return obj;
    }

    /**
     * Messages used in exceptions and logs
     */
    private static String[] messages= new String[]
    {
        /* 00 */ reveal(""),
        /* 01 */ reveal(""),
        /* 02 */ reveal(""),
        /* 03 */ reveal(""),
        /* 04 */ reveal("")
    };

    /**
     * Restores a stored message text by applying the repeating character mask.
     */
    private static String reveal( String text )
    {
        char[] chars= text.toCharArray();
        for (int i= 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 5)
            {
                case 0: mask= 117; break;
                case 1: mask= 1; break;
                case 2: mask= 71; break;
                case 3: mask= 24; break;
                default: mask= 102; break;
            }
            chars[i]= (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

}
