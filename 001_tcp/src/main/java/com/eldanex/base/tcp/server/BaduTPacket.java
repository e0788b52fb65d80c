/*
 * Wraps one packet made of a fixed-size header followed by a body whose byte count the header
 * carries. The byte-array constructor copies the header into its own buffer, caches its length,
 * type and id, and copies out the body. The setters write through to both the cached fields and
 * the header buffer. setMainBytes is the only step that rebuilds the full byte array, so header
 * changes made after it do not show in getBytes until it runs again.
 */
package com.eldanex.base.tcp.server;

import com.eldanex.base.tcp.TPacket;
import com.eldanex.base.tcp.TPacketHeader;
import com.eldanex.base.tcp.TPacketNotValidException;

import java.nio.ByteBuffer;

import org.apache.log4j.Logger;

/**
 * 不符合规定的tcp包,头部10字节.
 */
public class BaduTPacket implements TPacket {
	private static Logger logger = Logger.getLogger(BaduTPacket.class
			.getName());
	/**
	 * Whole packet; in the parsing constructor this is the caller's own array, not a copy, so
	 * later changes to that array show through getBytes.
	 */
	private byte[] _bytes;
	private byte[] _mainbytes;
	TPacketHeader _header;

	private int _length; // body length
	private short _business_type; // 命令
	private int _business_id;

	/**
	 * 构造函数
	 */
	public BaduTPacket() {
		_header = new TPacketHeader();
	}

	/**
	 * 解析header及主体数据
	 */
	public BaduTPacket(byte[] bytes) throws TPacketNotValidException {
		// Taking the header as 10 bytes, as the class comment states, a null or 9-byte array is
		// rejected here.
		if (bytes == null || bytes.length < TPACKET_HEADER_LENGTH)
			throw new TPacketNotValidException("T packet is not valid. "
					+ (bytes == null ? "ab is null" : "ab.length="
							+ bytes.length));
		this._bytes = bytes;
		_header = new TPacketHeader();
		// 先取前10字节作为头部
		byte[] headBytes = new byte[TPACKET_HEADER_LENGTH];
		System.arraycopy(bytes, 0, headBytes, 0, TPACKET_HEADER_LENGTH);
		_header.setByteBuffer(ByteBuffer.wrap(headBytes), 0);
		parseHeader();
		// When the array is exactly header-sized, or the header length is zero or negative, no
		// body is copied and _mainbytes stays null. For a 30-byte array, a header length of 25
		// leaves only 20 bytes after a 10-byte header, so the check below throws.
		if (bytes.length > TPACKET_HEADER_LENGTH && _length > 0) {
			if (_length > bytes.length - TPACKET_HEADER_LENGTH)
				throw new TPacketNotValidException("T packet is not valid. "
						+ "length=" + _length + ",ab.length=" + bytes.length);

			_mainbytes = new byte[_length];
			System.arraycopy(bytes, TPACKET_HEADER_LENGTH, _mainbytes, 0,
					_length);
		}
	}

	/**
	 * 获取Tcp包头信息
	 */
	public TPacketHeader getTPacketHeader() {
		return _header;
	}

	/**
	 * 获取数据内容长度(不含头部)
	 */
	public int getLength() {
		return _length;
	}

	public byte[] getBytes() {
		return _bytes;
	}

	public byte[] getMainBytes() {
		return _mainbytes;
	}

	private void parseHeader() {
		_length = (int) _header.length.get();
		_business_type = (short) _header.business_type.get();
		_business_id = (int) _header.business_id.get();
	}

	private void setLength(int length) {
		_length = length;
		_header.length.set(length);
	}

	public void setTPacketHeader(TPacketHeader header) {
		// Only swaps the header object; the cached length, type and id and both byte arrays keep
		// their old values.
		_header = header;

	}

	public int getPacketLength() {
		return TPACKET_HEADER_LENGTH + _length;
	}

	public void setMainBytes(byte[] mainBytes) {
		this._mainbytes = mainBytes;
		setLength(_mainbytes.length);
		// setLength ran first, so the header bytes copied next already carry the new body length;
		// a 5-byte body gives a 15-byte array after a 10-byte header.
		_bytes = new byte[getPacketLength()];
		byte[] _hBytes = getHeadBytes();
		System.arraycopy(_hBytes, 0, _bytes, 0, TPACKET_HEADER_LENGTH);
		System.arraycopy(mainBytes, 0, _bytes, TPACKET_HEADER_LENGTH, _length);
	}

	public short getBusiness_type() {
		return _business_type;
	}

	/**
	 * Changes only the cached field and the header buffer; _bytes picks this up on the next
	 * setMainBytes.
	 */
	public void setBusiness_type(short business_type) {
		this._business_type = business_type;
		_header.business_type.set(business_type);
	}

	public int getBusiness_id() {
		return _business_id;
	}

	public void setBusiness_id(int business_id) {
		this._business_id = business_id;
		_header.business_id.set(business_id);
	}

	private byte[] getHeadBytes() {
		// Rewinds so the read starts at byte 0; afterwards the buffer position sits at the
		// header's end.
		_header.getByteBuffer().position(0);
		byte[] _hBytes = new byte[TPACKET_HEADER_LENGTH];
		_header.getByteBuffer().get(_hBytes, 0, _hBytes.length);
		return _hBytes;
	}

}
