package org.alvotec.packet;

import codec.core.node.model.BodyNode;

/**
 * The body of a packet: a chunk of that kind.
 */
public class Body extends Chunk implements BodyNode
{
}
