// Stand-in for the codec framework, which no registry serves: only what this library calls.
package codec.core.node;

/**
 * A node could not give its handler.
 */
public class NodeException extends Exception
{
    public NodeException( String message, Throwable cause )
    {
        super( message, cause );
    }
}
