// Stand-in for the codec framework, which no registry serves: only what this library calls.
package codec.core.node.nested;

/**
 * A nested node could not give its content.
 */
public class NestedException extends Exception
{
    public NestedException( String message )
    {
        super( message );
    }
}
