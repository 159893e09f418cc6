// Stand-in for the codec framework, which no registry serves: only what this library calls.
package codec.core.node.handler;

/**
 * Handles a node.
 */
public interface NodeHandler
{
}
