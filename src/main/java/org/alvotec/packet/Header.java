package org.alvotec.packet;

import codec.core.node.model.HeaderNode;

/**
 * The header of a packet: a chunk of that kind.
 */
public class Header extends Chunk implements HeaderNode
{
}
