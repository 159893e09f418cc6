// Stand-in for the codec framework, which no registry serves: only what this library calls.
package codec.core.node.handler;

import codec.core.node.nested.content.NestedContent;

/**
 * Handler of a node, keeping the content of its nested node, if any.
 */
public class DefaultNodeHandler implements NodeHandler
{
    private NestedContent content;

    public DefaultNodeHandler()
    {
        this( null );
    }

    public DefaultNodeHandler( NestedContent content )
    {
        this.content= content;
    }

    public NestedContent getContent()
    {
        return content;
    }
}
