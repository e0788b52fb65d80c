/*
 * Assembles an outgoing packet of header, struct data and text body into one byte array. Simple
 * field setters write only the cached field and the header buffer. setPacketheaderV2,
 * setStructData and setBody each rebuild _bytes from the current header, so header fields have to
 * be set before those calls to appear in getBytes. Struct data has to be set before the body,
 * because setStructData leaves the body area zero-filled while setBody copies the struct data back
 * in.
 */
package com.eldanex.base.tcp.server;

import com.eldanex.base.tcp.PacketHeaderV2;
import com.eldanex.base.tcp.StructData;
import com.eldanex.base.tcp.TcpPacket;

import java.io.UnsupportedEncodingException;

/**
 * 不符合规定的tcp包.
 */
public class BaduTcpPacketOutput implements TcpPacket {

	private byte[] _bytes;
	PacketHeaderV2 _header;

	private String _magic;
	private int _size; // StructData 包大小
	private int _type; // 包类型
	private long _id; // 包id
	private int _zoneid; // 包所在的zoneid
	private int _subtype; // 包中的子类型
	private int _length; // body length
	private StructData _structdata;
	private String _body;

	/**
	 * 构造函数
	 */
	public BaduTcpPacketOutput() {
		_header = new PacketHeaderV2();
		// Only the magic is set; other header fields keep whatever the new header holds.
		setMagic(BADU_MAGIC);
	}

	/**
	 * 构造函数
	 */
	public BaduTcpPacketOutput(PacketHeaderV2 header, String body) {
		// The cached fields such as _type are not read from the given header, so their getters
		// return 0 until their setters run.
		setPacketheaderV2(header);
		setBody(body);
	}

	/**
	 * 构造函数
	 */
	public BaduTcpPacketOutput(PacketHeaderV2 header, StructData structdata,
			String body) {
		setPacketheaderV2(header);
		setStructData(structdata);
		setBody(body);
	}

	/**
	 * 获取Tcp包头信息
	 */
	public PacketHeaderV2 getPacketHeaderV2() {
		return _header;
	}

	/**
	 * Set Packet header.
	 */
	public void setPacketheaderV2(PacketHeaderV2 header) {
		this._header = header;

		byte[] _hBytes = getHeadBytes();
		// When called from a constructor, _size and _length are still 0, so this yields a
		// header-only array.
		byte[] packetBytes = new byte[PACKET_HEADER_LENGTH + _size
				+ _length];
		System.arraycopy(_hBytes, 0, packetBytes, 0,
				PACKET_HEADER_LENGTH);
		_bytes = packetBytes;
	}

	/**
	 * 获取Body文本内容
	 */
	public String getBody() {
		return _body;
	}

	/**
	 * 获取Body文本内容,忽略charSet
	 */
	public String getBody(String charSet) {
		return _body;
	}

	/**
	 * Set body, 默认UTF-8编码.
	 */
	public void setBody(String body) {
		setBody(body, DEFAULT_CHARSET);
	}

	/**
	 * Set body.
	 */
	public void setBody(String body, String charSet) {
		// set body bytes
		try {
			byte[] bodyBytes = body.getBytes(charSet);
			this._body = body;
			// reset body length
			setLength(bodyBytes.length);
			byte[] packetBytes = new byte[PACKET_HEADER_LENGTH + _size
					+ _length];
			byte[] _hBytes = getHeadBytes();
			System.arraycopy(_hBytes, 0, packetBytes, 0,
					PACKET_HEADER_LENGTH);

			// When _size is positive, _structdata must already be set, as its bytes are fetched
			// again here.
			if (_size > 0)
				System.arraycopy(_structdata.getBytes(), 0, packetBytes,
						PACKET_HEADER_LENGTH, _size);

			System.arraycopy(bodyBytes, 0, packetBytes,
					PACKET_HEADER_LENGTH + _size, _length);
			_bytes = packetBytes;
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * 获取数据包magic,使用简单的badu协议,（ascii码）值为0x62616475
	 */
	public String getMagic() {
		return _magic;
	}

	/**
	 * Set magic.
	 */
	public void setMagic(String magic) {
		this._magic = magic;
		_header.magic.set(_magic);
	}

	/**
	 * 获取StructData长度(字节)
	 */
	public int getSize() {
		return _size;
	}

	/**
	 * 设置数据StructData包长度
	 */
	public void setSize(int size) {
		this._size = size;
		_header.size.set(_size);

	}

	/**
	 * 获取数据包类型
	 */
	public int getType() {
		return _type;
	}

	/**
	 * 设置数据包类型
	 */
	public void setType(int type) {
		this._type = type;
		_header.type.set(_type);
	}

	/**
	 * 获取数据包id
	 */
	public long getId() {
		return _id;

	}

	/**
	 * set id
	 */
	public void setId(long id) {
		this._id = id;
		_header.id.set(_id);

	}

	/**
	 * 获取数据包原体区id
	 */
	public int getZoneid() {
		return _zoneid;
	}

	/**
	 * 设置数据包原体区id
	 */
	public void setZoneid(int zoneid) {
		this._zoneid = zoneid;
		_header.zoneid.set(_zoneid);

	}

	/**
	 * 获取数据包子类型
	 */
	public int getSubtype() {
		return _subtype;
	}

	/**
	 * 设置数据包子类型
	 */
	public void setSubtype(int subtype) {
		this._subtype = subtype;
		_header.subtype.set((short) _subtype);

	}

	/**
	 * 获取body数据内容长度(body长度)
	 */
	public int getLength() {
		return _length;
	}

	/**
	 * 设置数据包body数据长度
	 */
	public void setLength(int length) {
		this._length = length;
		_header.length.set(_length);
	}

	/**
	 * 获取原始数据包数据
	 */
	public byte[] getBytes() {
		// With no struct data and no body the header is read afresh, so header setters called
		// after the last rebuild still show. Otherwise the array is returned exactly as last
		// built.
		if (_size == 0 && _length == 0)
			return getHeadBytes();
		return _bytes;
	}

	/**
	 * 获取structdata内容
	 */
	public StructData getStructData() {
		return _structdata;
	}

	/**
	 * 不支持,输出请调用 setStructData(StructData)
	 */
	public StructData getStructData(int[] frames) {
		throw new UnsupportedOperationException();
	}

	/**
	 * 设置structdata数据内容
	 */
	public void setStructData(StructData structdata) {
		this._structdata = structdata;

		byte[] sdBytes = _structdata.getBytes();
		setSize(sdBytes.length);
		// The body keeps its _length slot but is left as zeros until setBody writes it.
		byte[] packetBytes = new byte[PACKET_HEADER_LENGTH + _size
				+ _length];
		byte[] _hBytes = getHeadBytes();
		System.arraycopy(_hBytes, 0, packetBytes, 0,
				PACKET_HEADER_LENGTH);
		System.arraycopy(sdBytes, 0, packetBytes, PACKET_HEADER_LENGTH,
				_size);
		_bytes = packetBytes;

	}

	public byte[] getStructdataBytes() {
		// Fails when no struct data has been set.
		return _structdata.getBytes();

	}

	public int getPacketLength() {
		return PACKET_HEADER_LENGTH + _size + _length;

	}

	public void setMainBytes(byte[] mainBytes) {
		throw new UnsupportedOperationException();

	}

	private byte[] getHeadBytes() {
		// Rewinds so the read starts at byte 0 of the header buffer.
		_header.getByteBuffer().position(0);
		byte[] _hBytes = new byte[PACKET_HEADER_LENGTH];
		_header.getByteBuffer().get(_hBytes, 0, _hBytes.length);
		return _hBytes;
	}

}
