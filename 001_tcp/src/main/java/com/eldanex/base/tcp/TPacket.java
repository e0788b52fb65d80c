/*
 * Declares a packet made of a 10-byte TPacketHeader (length, business_id, business_type) and a
 * main byte payload, with getBytes returning the whole encoding. EMPTY_PACKET is a BaduTPacket
 * whose lengths, id and type are zero and whose byte getters return a new empty array on each
 * call.
 */
package com.eldanex.base.tcp;

import com.eldanex.base.tcp.server.BaduTPacket;

public interface TPacket {
	
	public static final int TPACKET_HEADER_LENGTH = 10;
	public static final TPacket EMPTY_PACKET=new BaduTPacket(){
		@Override
		public int getPacketLength() {
			return 0;
		}

		@Override
		public int getLength() {
			return 0;
		}

		@Override
		public short getBusiness_type() {
			return 0;
		}

		@Override
		public int getBusiness_id() {
			return 0;
		}

		@Override
		public byte[] getMainBytes() {
			return new byte[0];
		}

		@Override
		public byte[] getBytes() {
			return new byte[0];
		}
	};
	public TPacketHeader getTPacketHeader();
	
	public void setTPacketHeader(TPacketHeader header);
	
	public byte[] getBytes();
	
	public int getPacketLength();
	
	public byte[] getMainBytes();
	
	public void setMainBytes(byte[] mainBytes);
	
	public short getBusiness_type();
	
	public int getBusiness_id();
	
	public void setBusiness_id(int business_id);
	
	public void setBusiness_type(short business_type);
}
