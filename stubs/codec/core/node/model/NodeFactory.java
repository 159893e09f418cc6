// Stand-in for the codec framework, which no registry serves: only what this library calls.
package codec.core.node.model;

/**
 * Gives the nodes a packet is made of.
 */
public interface NodeFactory
{
    HeaderNode getHeader();

    TrailerNode getTrailer();

    BodyNode getBody();

    ChecksumNode getChecksum();

    PaddingNode getPadding();

    FooterNode getFooter();
}
