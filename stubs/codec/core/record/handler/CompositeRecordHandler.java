// Stand-in for the codec framework, which no registry serves: only what this library calls.
package codec.core.record.handler;

import codec.core.node.handler.NodeHandler;

/**
 * Handler of a composite record, keeping its primary's handler, its
 * secondary's content and its label.
 */
public class CompositeRecordHandler implements RecordHandler
{
    private NodeHandler primary;
    private Object secondary;
    private String label;

    public CompositeRecordHandler( NodeHandler primary, Object secondary, String label )
    {
        this.primary= primary;
        this.secondary= secondary;
        this.label= label;
    }

    public NodeHandler getPrimary()
    {
        return primary;
    }

    public Object getSecondary()
    {
        return secondary;
    }

    public String getLabel()
    {
        return label;
    }
}
