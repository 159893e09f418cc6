package org.alvotec.packet;

import codec.core.node.model.PaddingNode;

/**
 * The padding of a packet: a chunk of that kind.
 */
public class Padding extends Chunk implements PaddingNode
{
}
