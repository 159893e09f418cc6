package org.alvotec.packet;

import codec.core.node.model.FooterNode;

/**
 * The footer of a packet: a chunk of that kind.
 */
public class Footer extends Chunk implements FooterNode
{
}
