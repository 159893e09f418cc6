package demo.codec.samples.record;

import codec.core.record.model.CodecRecord;
import codec.core.record.model.RecordProvider;

/**
 * Factory for composite records, cloned from a prototype when one is set.
 *
 */
public class RecordFactory implements RecordProvider
{

    // Static instance of the Record Factory 
    private static RecordFactory instance= new RecordFactory();

    private CompositeRecord prototype;

    /**
     * Return the shared instance of the RecordFactory.
     */
    public static RecordFactory getInstance()
    {
        return instance;
    }

    public RecordFactory()
    {
        super();
    }
    
    public CodecRecord create()
    {
        return (prototype != null) ? (CompositeRecord)prototype.clone() : new CompositeRecord();
    }

    public void setPrototype( CompositeRecord prototype ) 
    {
        this.prototype = prototype;
    }

}
