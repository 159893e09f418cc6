// Stand-in for the codec framework, which no registry serves: only what this library calls.
package codec.core.node.model;

/**
 * The trailer node of a packet.
 */
public interface TrailerNode extends CodecNode
{
}
