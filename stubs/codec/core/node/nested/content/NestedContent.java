// Stand-in for the codec framework, which no registry serves: only what this library calls.
package codec.core.node.nested.content;

/**
 * Content of a nested node.
 */
public interface NestedContent
{
}
