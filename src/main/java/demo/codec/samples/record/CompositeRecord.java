package demo.codec.samples.record;

import codec.core.embedded.model.EmbeddedNode;
import codec.core.node.model.CodecNode;
import codec.core.record.handler.RecordHandler;
import codec.core.record.model.CodecRecord;

import java.io.Serializable;

/**
 * A composite record.
 * The secondary payload represents an embedded codec node.
 * The primary payload follows it.
 * A configured number of extra bytes is kept in a byte array.
 */
public class CompositeRecord implements CodecRecord, Serializable
{
    
    private String label;
    private EmbeddedNode secondary;
    private CodecNode primary;

    private int extra=0;
    private byte[] payload= new byte[0];

    public CompositeRecord() {
        super();
        setPrimary(null);
        setSecondary(null);
        setLabel(null);
    }

    public CompositeRecord( CodecNode primary, EmbeddedNode secondary, String   label )
    {   
        super();
        setPrimary(primary);
        setSecondary(secondary);
        setLabel(label); 
    }   
    
    public CodecNode getPrimary() 
    {
        return primary;
    }

    public void setPrimary(CodecNode c) 
    {
        this.primary= c;
    }

    /**
     * Returns the Nested Codec Node.
     */
    public EmbeddedNode getSecondary() 
    {
        return secondary;
    }

    /**
     * Set the Nested Codec Node.
     */
    public void setSecondary( EmbeddedNode c) 
    {
        this.secondary= c;
    }

    /**
     * Returns the label.
     */
    public String getLabel() 
    {
        return label;
    }
    
    /**
     * Set label for this Node
     */
    public void setLabel( String label ) 
    {
        this.label = label;
    }

    /**
     * Sets the number of extra bytes
     */
    public void setExtra( int bytes ) 
    {
        this.extra= bytes;
    }

    public int size() 
    {
        int size = 0;
        // Add the nested bytes
        // An embedded codec node
        if (getSecondary()!= null) size += getSecondary().size();

        // Add primary bytes
        if (getPrimary() != null) 
        {
            try {size += getPrimary().size();} catch(ClassCastException e){} 
        }
        // Add the extra bytes
        size += extra;

        // Exit
        return size;

    }

    /**
     * Creates a handler for this record
     */
    public RecordHandler create() throws codec.core.node.NodeException 
    {
        return new codec.core.record.handler.CompositeRecordHandler((getPrimary() != null) ? getPrimary().createHandler() : null, (getSecondary() != null) ? getSecondary().getContent() : null, getLabel()); 
    }

    /**
     * Decodes the record from the buffer at the given offset
     */
    public int decode( byte[] pBuffer, int pBase) throws codec.core.error.CodecException 
    {
        int cursor= 0;

        // Add nested bytes
        if (getSecondary() != null) cursor+= getSecondary().decode(pBuffer, pBase + cursor);

        // Add primary bytes
        if (getPrimary() != null) 
        {
            try {cursor+= getPrimary().decode(pBuffer, pBase + cursor);} catch(ClassCastException e){throw new codec.core.error.CodecException( messages[0] + e.toString());} 
        }

        // Store the extra bytes.
        try 
        {
            this.payload= codec.core.util.ByteArrays.slice(pBuffer, pBase + cursor, extra);
        }
        catch( codec.core.util.ByteArrayException e )
        {
            throw new codec.core.error.CodecException( messages[0] + e.toString());
        }
        cursor+= extra;

        // Exit
        return cursor;        
    }

    /**
     * Decodes the record from the start of the buffer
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
        if (getSecondary() != null) length += getSecondary().encode(pBuffer, pBase + length);

        // Add primary bytes
        if (getPrimary() != null) 
        {
            try {length += getPrimary().encode( pBuffer, pBase + length);} catch(ClassCastException e){throw new codec.core.error.CodecException( messages[2] + e.toString());} 
        }

        // Add extra bytes
        try
        {
            java.lang.System.arraycopy(payload, 0, pBuffer, pBase + length, payload.length );
            length+= payload.length;
        }
        catch( java.lang.Exception e)
        {
            throw new codec.core.error.CodecException( messages[2] + e.toString());
        }

        // Exit
        return length;
    }

    /**
     * Encodes the record at the start of the buffer
     */
    public int encode( byte[] pBuffer) throws codec.core.error.CodecException
    {
        return encode( pBuffer, 0 );
    }
    
    /**
     * Converts node into a byte array.
     */
    public byte[] toByteArray() throws codec.core.error.CodecException
    {
        // Options
        byte[] bytes= null;

        // Size of Node
        int size= size();
        if( size == 0 )
        {
            bytes= new byte[ 0 ];
        }
        else
        {
            // Setup Byte Array
            bytes= new byte[ size ];

            // Write Node
            int length= encode( bytes );
                            
            // Reduce the size of the byte array if required
            if (length < bytes.length)
            {
                byte[] trimmed= new byte[length];
                java.lang.System.arraycopy( bytes, 0, trimmed, 0, length );
                bytes = trimmed;
            }
        }

        // Exit
        return bytes;
    }
    
    public Object clone() 
    {
        // Return a shallow copy first
        Object obj= null;
        try
        {
            // Get the object
            obj= super.clone();

            // Fix the label
            if (getLabel() != null) 
                ((CompositeRecord)obj).setLabel(new String(getLabel())); 

            // Fix the payloads
            if (getPrimary() != null)
                ((CompositeRecord)obj).setPrimary((CodecNode)getPrimary().clone()); 
            if (getSecondary() != null)
                ((CompositeRecord)obj).setSecondary((EmbeddedNode)getSecondary().clone()); 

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
                case 1: mask= 114; break;
                case 2: mask= 76; break;
                case 3: mask= 106; break;
                default: mask= 106; break;
            }
            chars[i]= (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

}
