/*
 * Parses a received packet laid out as a fixed header, then _size bytes of struct data, then
 * _length bytes of text body. The byte-array constructor decodes the header and copies out the
 * struct data at once, while the body is decoded from the stored array only on the first getBody
 * call and then cached. Every field setter writes the cached field and the header buffer, then
 * copies the header over the front of _bytes. setBody, setStructData and setMainBytes instead
 * rebuild the whole array from the header, struct data and body parts.
 */
package com.eldanex.base.tcp.server;

import com.eldanex.base.tcp.PacketHeaderV2;
import com.eldanex.base.tcp.StructData;
import com.eldanex.base.tcp.TcpPacket;
import com.eldanex.base.tcp.TcpPacketNotValidException;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

import org.apache.log4j.Logger;

/**
 * 不符合规定的tcp包.
 */
public class BaduTcpPacketInput implements TcpPacket {
	private static Logger logger = Logger.getLogger(BaduTcpPacketInput.class
			.getName());
	private byte[] _bytes;
	PacketHeaderV2 _header;

	private String _magic;
	private int _size; // StructData 包大小
	private int _type; // 包类型
	private long _id; // 包id
	private int _zoneid; // 包所在的zoneid
	private int _subtype; // 包中的子类型
	private int _length; // body length
	private byte[] _structdatabytes;
	private StructData _structdata;
	private String _body;

	/**
	 * 构造函数, 20字节空包头
	 */
	public BaduTcpPacketInput() {
		super();
		_header = new PacketHeaderV2();
		// Starts _bytes as a bare header, so setHeader has room to copy into even before any body
		// is set.
		_bytes = getHeadBytes();
	}

	/**
	 * 解析header及structdata原始数据,body延迟解析
	 */
	public BaduTcpPacketInput(byte[] bytes) throws TcpPacketNotValidException {
		if (bytes == null || bytes.length < PACKET_HEADER_LENGTH)
			throw new TcpPacketNotValidException("Tcp packet is not valid. "
					+ (bytes == null ? "ab is null" : "ab.length="
							+ bytes.length));
		// Kept as given, not copied; the body is later cut from this same array by parseBody.
		this._bytes = bytes;
		_header = new PacketHeaderV2();
		// 先取前20字节作为头部
		byte[] headBytes = new byte[PACKET_HEADER_LENGTH];
		System.arraycopy(bytes, 0, headBytes, 0, PACKET_HEADER_LENGTH);
		_header.setByteBuffer(ByteBuffer.wrap(headBytes), 0);
		parseHeader();

		// Struct data is copied only when bytes follow the header and _size is positive. With a
		// 20-byte header, a 50-byte array and _size 40, only 30 bytes remain, so it throws. The
		// body is not checked here; parseBody checks it.
		if (bytes.length > PACKET_HEADER_LENGTH && _size > 0) {
			if (_size > bytes.length - PACKET_HEADER_LENGTH)
				throw new TcpPacketNotValidException("Tcp packet is not valid. "
						+ "size=" + _size + ",ab.length=" + bytes.length);

			_structdatabytes = new byte[_size];
			System.arraycopy(bytes, PACKET_HEADER_LENGTH,
					_structdatabytes, 0, _size);

		}

	}

	/**
	 * 获取Tcp包头信息
	 */
	public PacketHeaderV2 getPacketHeaderV2() {
		return _header;
	}

	/**
	 * 获取Body文本内容,按charSet解码,lazy模式,如果第一次调用此方法,则会做些parse工作,尽量使用此方法做文本解析
	 */
	public String getBody(String charSet) {
		// The first decoded text is cached, so a later call with a different charset returns the
		// earlier result.
		if (_body != null)
			return _body;
		if (_length > 0) {
			parseBody(_bytes, charSet);
		}
		// With no body the empty string is returned without caching, so each call checks again.
		return _body != null ? _body : "";

	}

	/**
	 * 获取Body文本内容,默认UTF-8编码,lazy模式,如果第一次调用此方法,则会做些parse工作
	 */
	public String getBody() {
		return getBody(DEFAULT_CHARSET);
	}

	/**
	 * 获取数据包magic,使用简单的badu协议,（ascii码）值为0x62616475
	 */
	public String getMagic() {
		return _magic;
	}

	/**
	 * 获取StructData长度(字节),使用此方法要谨慎
	 */
	public int getSize() {
		return _size;
	}

	/**
	 * 获取数据包类型
	 */
	public int getType() {
		return _type;
	}

	/**
	 * 获取数据包id
	 */
	public long getId() {
		return _id;
	}

	/**
	 * 获取数据包原体区id
	 */
	public int getZoneid() {
		return _zoneid;
	}

	/**
	 * 获取数据包子类型
	 */
	public int getSubtype() {
		return _subtype;
	}

	/**
	 * 获取body数据内容长度(body长度),使用此方法要谨慎
	 */
	public int getLength() {
		return _length;
	}

	/**
	 * 获取原始数据包数据
	 */
	public byte[] getBytes() {
		return _bytes;
	}

	/**
	 * 获取structdata原始数据
	 */
	public byte[] getStructdataBytes() {
		return _structdatabytes;
	}

	/**
	 * 获取structdata内容(不带frame区分,仅支持简单获取),lazy,使用此方法要谨慎,建议使用getStructData(int[]
	 * frames)
	 */
	public StructData getStructData() {
		if (_structdatabytes == null)
			return StructData.EMPTY_STRUCTDATA;
		if (_structdata == null)
			_structdata = new StructDataInput(_structdatabytes);
		return _structdata;
	}

	/**
	 * 获取structdata内容(带frame区分),lazy
	 */
	public StructData getStructData(int[] frames) {
		// An empty frames array gives the empty struct even when one is already cached; a null
		// array is not checked and fails on its length.
		if (_structdatabytes == null || frames.length == 0)
			return StructData.EMPTY_STRUCTDATA;
		if (_structdata == null)
			_structdata = new StructDataInput(_structdatabytes, frames);
		return _structdata;
	}

	/**
	 * 解析数据包头部
	 */
	private void parseHeader() {
		_magic = _header.magic.get();
		_size = _header.size.get();
		_type = _header.type.get();
		_id = _header.id.get();
		_zoneid = _header.zoneid.get();
		_subtype = _header.subtype.get();
		_length = (int) _header.length.get();
	}

	private void parseBody(byte[] bytes, String charSet) {
		if (_length > 0) {
			// The sum is taken as long so a huge _size plus _length cannot wrap to a negative int
			// and pass the check. With a 20-byte header, _size 4 and _length 6, the array needs at
			// least 30 bytes; a shorter one caches an empty body.
			if (bytes == null || _size < 0
					|| (long) _size + PACKET_HEADER_LENGTH + _length > bytes.length) {
				_body = "";
				return;
			}
			byte[] bodyBytes = new byte[_length];
			System.arraycopy(bytes, _size + PACKET_HEADER_LENGTH,
					bodyBytes, 0, _length);
			try {
				_body = new String(bodyBytes, charSet);
			} catch (UnsupportedEncodingException e) {
				// The empty string is cached here too, so later calls with a valid charset still
				// get it.
				_body = "";
			}
		}
	}

	public void setBody(String body) {
		setBody(body, DEFAULT_CHARSET);

	}

	public void setBody(String body, String charSet) {
		// set body bytes
		try {
			// Encoding comes first, so an unsupported charset throws before _body, the length or
			// the header change.
			byte[] bodyBytes = body.getBytes(charSet);
			this._body = body;
			// reset body length
			setLength(bodyBytes.length);
			byte[] packetBytes = new byte[PACKET_HEADER_LENGTH + _size
					+ _length];
			byte[] _hBytes = getHeadBytes();
			System.arraycopy(_hBytes, 0, packetBytes, 0,
					PACKET_HEADER_LENGTH);
			// When _size is positive, _structdatabytes must already hold _size bytes.
			if (_size > 0)
				System.arraycopy(_structdatabytes, 0, packetBytes,
						PACKET_HEADER_LENGTH, _size);

			System.arraycopy(bodyBytes, 0, packetBytes,
					PACKET_HEADER_LENGTH + _size, _length);
			_bytes = packetBytes;
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public void setId(long id) {
		this._id = id;
		_header.id.set(id);
		setHeader();
	}

	public void setLength(int length) {
		this._length = length;
		_header.length.set(length);
		setHeader();
	}

	public void setMagic(String magic) {
		this._magic = magic;
		_header.magic.set(magic);
		setHeader();
	}

	public void setPacketheaderV2(PacketHeaderV2 header) {
		this._header = header;
		setHeader();
	}

	public void setSize(int size) {
		this._size = size;
		_header.size.set(size);
		setHeader();

	}

	public void setSubtype(int subtype) {
		this._subtype = subtype;
		// Only the low 16 bits reach the header: 70000 is written as 4464, while _subtype keeps
		// 70000.
		_header.subtype.set((short) subtype);
		setHeader();
	}

	public void setType(int type) {
		this._type = type;
		_header.type.set(type);
		setHeader();
	}

	public void setZoneid(int zoneid) {
		this._zoneid = zoneid;
		_header.zoneid.set(zoneid);
		setHeader();
	}

	public void setStructData(StructData structdata) {
		this._structdata = structdata;
		byte[] sdBytes = _structdata.getBytes();
		// Read before setSize replaces _size, because the body still sits after the old struct
		// data. With a 20-byte header and old size 8 the body starts at 28; with new size 12 it
		// moves to 32.
		int bodyPos = PACKET_HEADER_LENGTH + _size;
		setSize(sdBytes.length);
		byte[] packetBytes = new byte[PACKET_HEADER_LENGTH + _size
				+ _length];
		byte[] _hBytes = getHeadBytes();
		System.arraycopy(_hBytes, 0, packetBytes, 0,
				PACKET_HEADER_LENGTH);
		System.arraycopy(sdBytes, 0, packetBytes, PACKET_HEADER_LENGTH,
				_size);
		// The body bytes move as they are, so their charset is kept.
		System.arraycopy(_bytes, bodyPos, packetBytes, PACKET_HEADER_LENGTH + _size, _length);
		_structdatabytes = sdBytes;
		// Replaced last because the body copy above still reads from the old array.
		_bytes = packetBytes;
	}

	public int getPacketLength() {
		return PACKET_HEADER_LENGTH + _size + _length;
	}

	/**
	 * mainBytes must hold at least _size + _length bytes, struct data first and then body; both
	 * are decoded anew.
	 */
	public void setMainBytes(byte[] mainBytes) {
		_structdata = null;
		_body = null;
		// _size and _length come from the current fields, not from mainBytes, so they have to be
		// set before this call.
		if (_size > 0) {
			_structdatabytes = new byte[_size];
			System.arraycopy(mainBytes, 0, _structdatabytes, 0, _size);

		}
		_bytes = new byte[getPacketLength()];
		byte[] _hBytes = getHeadBytes();
		System.arraycopy(_hBytes, 0, _bytes, 0, PACKET_HEADER_LENGTH);
		System.arraycopy(mainBytes, 0, _bytes, PACKET_HEADER_LENGTH, _size
				+ _length);
	}

	private void setHeader() {
		byte[] _hBytes = getHeadBytes();
		// Overwrites only the header region; the struct data and body after it stay as they are,
		// and the array length never changes here.
		System.arraycopy(_hBytes, 0, _bytes, 0, PACKET_HEADER_LENGTH);
	}

	private byte[] getHeadBytes() {
		_header.getByteBuffer().position(0);
		byte[] _hBytes = new byte[PACKET_HEADER_LENGTH];
		_header.getByteBuffer().get(_hBytes, 0, _hBytes.length);
		return _hBytes;
	}
}
