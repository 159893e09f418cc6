// Stand-in for the codec framework, which no registry serves: only what this library calls.
package codec.core.util;

/**
 * Byte array helpers.
 */
public class ByteArrays
{
    /**
     * Returns a copy of length bytes of source from offset.
     */
    public static byte[] slice( byte[] source, int offset, int length ) throws ByteArrayException
    {
        if (offset < 0 || length < 0 || offset + length > source.length)
            throw new ByteArrayException( "range " + offset + "+" + length + " outside " + source.length + " bytes" );
        byte[] result= new byte[ length ];
        System.arraycopy( source, offset, result, 0, length );
        return result;
    }
}
