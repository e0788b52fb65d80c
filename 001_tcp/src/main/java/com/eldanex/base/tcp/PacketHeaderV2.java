/*
 * Maps a 20-byte wire header with a Javolution Struct: a 4-byte magic, then size, type, id,
 * zoneid, subtype and length, in declaration order (4+2+2+4+2+2+4 bytes).
 */
package com.eldanex.base.tcp;

import javolution.io.Struct;

public final class PacketHeaderV2 extends Struct{
	public final UTF8String   magic     = new UTF8String(4);
	public final Unsigned16   size      = new Unsigned16(); 
	public final Unsigned16   type      = new Unsigned16();
	public final Unsigned32   id        = new Unsigned32();
	public final Unsigned16   zoneid    = new Unsigned16();
	public final Signed16     subtype   = new Signed16();
	public final Unsigned32   length    = new Unsigned32();
}
