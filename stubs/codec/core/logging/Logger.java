// Stand-in for the codec framework, which no registry serves: only what this library calls.
package codec.core.logging;

/**
 * Writes messages through java.util.logging.
 */
public class Logger
{
    private java.util.logging.Logger target;

    public Logger( java.util.logging.Logger target )
    {
        this.target= target;
    }

    public void error( String message )
    {
        target.severe( message );
    }
}
