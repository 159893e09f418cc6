// Stand-in for the codec framework, which no registry serves: only what this library calls.
package codec.core.util;

/**
 * A range does not lie inside a byte array.
 */
public class ByteArrayException extends Exception
{
    public ByteArrayException( String message )
    {
        super( message );
    }
}
