// Stand-in for the codec framework, which no registry serves: only what this library calls.
package codec.core.record.handler;

/**
 * Handles a record.
 */
public interface RecordHandler
{
}
