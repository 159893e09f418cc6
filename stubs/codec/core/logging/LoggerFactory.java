// Stand-in for the codec framework, which no registry serves: only what this library calls.
package codec.core.logging;

/**
 * Gives named loggers.
 */
public class LoggerFactory
{
    public Logger getLogger( String name )
    {
        return new Logger( java.util.logging.Logger.getLogger( name ));
    }
}
