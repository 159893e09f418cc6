// Stand-in for the codec framework, which no registry serves: only what this library calls.
package codec.core.error;

/**
 * A node or record could not be encoded or decoded.
 */
public class CodecException extends Exception
{
    public CodecException( String message )
    {
        super( message );
    }
}
