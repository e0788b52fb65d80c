/*
 * Declares a packet made of a 20-byte PacketHeaderV2 (magic, size, type, id, zoneid, subtype,
 * length) and a body that is set as a string in a charset or as StructData. The setters fill the
 * header fields and getBytes returns the encoded packet. BaduTcpPacketInput rebuilds a packet from
 * those bytes, as test shows. EMPTY_PACKET reports a type and subtype of -1, the "badu" magic,
 * zeros and an empty body.
 */
package com.eldanex.base.tcp;

import com.eldanex.base.tcp.server.BaduTcpPacketInput;

public interface TcpPacket {
	/**
	 * 20 is the byte sum of PacketHeaderV2's fields: 4+2+2+4+2+2+4.
	 */
	public static final int     PACKET_HEADER_LENGTH = 20;
	public static final String  DEFAULT_CHARSET      = "UTF-8";
	/**
	 * Four characters, which fill the 4-byte magic field of PacketHeaderV2 exactly in UTF-8.
	 */
	public static final String  BADU_MAGIC           = "badu";
	public static final TcpPacket EMPTY_PACKET          = new BaduTcpPacketInput() {
		@Override
		public int getType() {
			return -1;
		}

		@Override
		public int getSubtype() {
			return -1;
		}

		@Override
		public String getMagic() {
			return BADU_MAGIC;
		}
        @Override
		public int getZoneid() {
			return 0;
		}
		@Override
		public long getId() {
			return 0;
		}

		@Override
		public int getSize() {
			return 0;
		}

		@Override
		public int getLength() {
			return 0;
		}

		@Override
		public String getBody() {
			return "";
		}
	};


	public PacketHeaderV2 getPacketHeaderV2();

	public void setPacketheaderV2(PacketHeaderV2 header);

	public void setBody(String body);

	public void setBody(String body, String charset);

	public String getMagic();

	public void setMagic(String magic);

	public int getSize();

	public void setSize(int size);

	public int getType();

	public void setType(int type);

	public long getId();

	public void setId(long id);

	public int getZoneid();

	public void setZoneid(int zoneid);

	public int getSubtype();

	public void setSubtype(int subtype);

	public int getLength();

	public void setLength(int length);

	public String getBody();

	public String getBody(String charset);
	
	public byte[] getBytes();
	
	public byte[] getStructdataBytes();
	
	public StructData getStructData();
	
	public StructData getStructData(int[] frames);
	
	public void setStructData(StructData data);

	public int getPacketLength();
	
	public void setMainBytes(byte[] mainBytes);
}
