// Stand-in for the codec framework, which no registry serves: only what this library calls.
package codec.core.record.model;

/**
 * Gives new records.
 */
public interface RecordProvider
{
    CodecRecord create();
}
