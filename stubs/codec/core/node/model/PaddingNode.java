// Stand-in for the codec framework, which no registry serves: only what this library calls.
package codec.core.node.model;

/**
 * The padding node of a packet.
 */
public interface PaddingNode extends CodecNode
{
}
