/*
 * Hands out packet nodes for the codec layer: each getter returns a clone of the prototype set for
 * its slot, or a newly built default node when no prototype is set. Setters only store the
 * reference, so a prototype can be set, replaced or cleared with null at any time, and the change
 * applies from the next getter call. A shared instance is available, but the public constructor
 * also allows separate factories with their own prototypes.
 */
package org.alvotec.packet;

import codec.core.node.model.BodyNode;
import codec.core.node.model.ChecksumNode;
import codec.core.node.model.FooterNode;
import codec.core.node.model.HeaderNode;
import codec.core.node.model.NodeFactory;
import codec.core.node.model.PaddingNode;
import codec.core.node.model.TrailerNode;

/**
 * Factory for packet nodes, cloned from prototypes when they are set.
 *
 */
public class PacketFactory implements NodeFactory
{

    // Static instance of the Packet Factory 
    private static PacketFactory instance= new PacketFactory();

    // Concrete prototypes
    private Header header;
    private Trailer trailer;
    private Body body;
    /**
     * The checksum slot is filled by a Chunk, whose clone also clones its nested node.
     */
    private Chunk checksum;
    private Padding padding;
    private Footer footer;

    /**
     * Return the shared instance of the PacketFactory.
     */
    public static PacketFactory getInstance()
    {
        return instance;
    }

    public PacketFactory()
    {
        super();
    }
    
    public HeaderNode getHeader()
    {
        return (header != null) ? (Header)header.clone() : new Header();
    }

    /**
     * The prototype is kept by reference, so later changes to it show up in every node cloned
     * afterwards.
     */
    public void setHeader( Header prototype ) 
    {
        this.header= prototype;
    }

    public TrailerNode getTrailer()
    {
        return (trailer != null) ? (Trailer)trailer.clone() : new Trailer();
    }

    public void setTrailer( Trailer prototype ) 
    {
        this.trailer = prototype;
    }

    public BodyNode getBody()
    {
        return (body != null) ? (Body)body.clone() : new Body();
    }

    public void setBody( Body prototype ) 
    {
        this.body = prototype;
    }

    public ChecksumNode getChecksum()
    {
        return (checksum != null) ? (Chunk)checksum.clone() : new Chunk();
    }

    public void setChecksum( Chunk prototype ) 
    {
        this.checksum = prototype;
    }

    public PaddingNode getPadding()
    {
        return (padding != null) ? (Padding)padding.clone() : new Padding();
    }

    public void setPadding( Padding prototype ) 
    {
        this.padding= prototype;
    }

    public FooterNode getFooter()
    {
        return (footer != null) ? (Footer)footer.clone() : new Footer();
    }

    public void setFooter( Footer prototype ) 
    {
        this.footer= prototype;
    }

}
