package org.alvotec.packet;

import codec.core.node.model.TrailerNode;

/**
 * The trailer of a packet: a chunk of that kind.
 */
public class Trailer extends Chunk implements TrailerNode
{
}
