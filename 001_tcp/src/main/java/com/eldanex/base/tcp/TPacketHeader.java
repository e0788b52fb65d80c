/*
 * Javolution struct for a 10-byte header: two unsigned 32-bit fields, then one unsigned 16-bit
 * field.
 */
package com.eldanex.base.tcp;

import javolution.io.Struct;

public final class TPacketHeader extends Struct{
	public final Unsigned32   length     = new Unsigned32();
	
	public final Unsigned32   business_id= new Unsigned32();
	
	public final Unsigned16   business_type       = new Unsigned16();
}
