// Stand-in for the codec framework, which no registry serves: only what this library calls.
package codec.core.node.model;

/**
 * The checksum node of a packet.
 */
public interface ChecksumNode extends CodecNode
{
}
