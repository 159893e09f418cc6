// Stand-in for the codec framework, which no registry serves: only what this library calls.
package codec.core.logging;

/**
 * Entry point of the logging.
 */
public class LogManager
{
    private static LogManager instance= new LogManager();

    private LoggerFactory factory= new LoggerFactory();

    public static LogManager getInstance()
    {
        return instance;
    }

    public LoggerFactory getLoggerFactory()
    {
        return factory;
    }
}
