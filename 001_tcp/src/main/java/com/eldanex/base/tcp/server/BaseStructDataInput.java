/*
 * Reads values one after another from a byte array through a cursor, _currentPos, which each next
 * method advances by the bytes it consumes. nextRead marks the start of a record in _prevPos, and
 * getCurrentBytes returns the bytes read since that mark. Numeric reads go through ByteConvert
 * with byte swapping on. When too few bytes remain, they return the first element of an interface
 * fallback array instead of throwing, yet still advance the cursor.
 */
package com.eldanex.base.tcp.server;

import com.eldanex.base.tcp.BaseStructData;
import com.eldanex.base.tcp.StructData;
import com.eldanex.base.tcp.StructDataNotValidException;
import com.eldanex.base.tcp.util.ByteConvert;

import java.io.UnsupportedEncodingException;

import org.apache.log4j.Logger;

public class BaseStructDataInput implements BaseStructData {
	private static Logger logger = Logger.getLogger(BaseStructDataInput.class
			.getName());
	private byte[] _structdata;

	private int _currentPos;
	private int _prevPos;

	private BaseStructDataInput() {
	}

	public BaseStructDataInput(byte[] structdata) {
		this._structdata = structdata;
	}

	/**
	 * A string is prefixed by a 2-byte length read as an unsigned nextShort.
	 */
	public String nextString() {
		// The mask reads the prefix as unsigned, so a short of -2 gives 65534 and lengths run from
		// 0 to 65535.
		int length = nextShort() & 0xFFFF;
		return nextString(length);
	}

	public String nextString(String charset) {
		int length = nextShort() & 0xFFFF;
		try {
			return nextString(length, charset);
		} catch (StructDataNotValidException e) {
			// On a short array or unknown charset the cursor still skips the declared length, so
			// later reads stay aligned with the layout.
			_currentPos += length;
			return "";
		}
	}

	public String nextString(int length) {
		String result = "";
		try {
			// Decodes as UTF-8; a failure is logged and yields the empty string, and the cursor
			// advances by length either way.
			result = getString(_currentPos, length);
		} catch (StructDataNotValidException e) {
			logger.error(e);
		}
		_currentPos += length;
		return result;
	}

	public String nextString(int length, String charset)
			throws StructDataNotValidException {
		// Unlike the other overloads, this one throws and leaves the cursor where it was.
		String result = getString(_currentPos, length, charset);
		_currentPos += length;
		return result;
	}

	protected String getString(int startPos, int length)
			throws StructDataNotValidException {
		return getString(startPos, length, "UTF-8");
	}

	private String getString(int startPos, int length, String charset)
			throws StructDataNotValidException {
		byte[] inData = new byte[length];
		// Checked before copying, so too few bytes give a descriptive exception. With 10 bytes,
		// startPos 6 and length 8, only 4 remain and it throws.
		if (_structdata.length - startPos < length)
			throw new StructDataNotValidException(
					"structdata is wrong(structdata total length="
							+ _structdata.length + "," + "remain "
							+ (_structdata.length - startPos) + " bytes"
							+ ",must at least " + length + " bytes.)");
		System.arraycopy(_structdata, startPos, inData, 0, length);
		try {
			return new String(inData, charset);
		} catch (UnsupportedEncodingException e) {
			throw new StructDataNotValidException("unsupported charset " + charset);
		}
	}

	public double nextDouble() {
		double value = getDouble(_currentPos, 8);
		_currentPos += 8;
		return value;
	}

	private double getDouble(int startPos, int length) {
		return byte2Double(startPos, length, true);
	}

	private double byte2Double(int startPos, int length, boolean byteSwap) {
		return byte2DoubleArray(startPos, length, byteSwap)[0];
	}

	private double[] byte2DoubleArray(int startPos, int length,
			boolean byteSwap) {
		byte[] inData = new byte[length];
		try {
			// An out-of-range copy is turned into the fallback value here rather than passed to
			// the caller.
			System.arraycopy(_structdata, startPos, inData, 0, length);
		} catch (ArrayIndexOutOfBoundsException e) {
			return EMPTY_DOUBLE;
		}
		return ByteConvert.byte2Double(inData, byteSwap);
	}

	public int nextInt() {
		int value = getInt(_currentPos, 4);
		_currentPos += 4;
		return value;
	}

	private int getInt(int startPos, int length) {
		return byte2Int(startPos, length, true);
	}

	private int byte2Int(int startPos, int length, boolean byteSwap) {
		return byte2IntArray(startPos, length, byteSwap)[0];
	}

	private int[] byte2IntArray(int startPos, int length, boolean byteSwap) {
		byte[] inData = new byte[length];
		try {
			System.arraycopy(_structdata, startPos, inData, 0, length);
		} catch (ArrayIndexOutOfBoundsException e) {
			return EMPTY_INT;
		}
		return ByteConvert.byte2Int(inData, byteSwap);
	}

	public long nextLong() {
		long value = getLong(_currentPos, 8);
		_currentPos += 8;
		return value;
	}

	private long getLong(int startPos, int length) {
		return byte2Long(startPos, length, true);
	}

	private long byte2Long(int startPos, int length, boolean byteSwap) {
		return byte2LongArray(startPos, length, byteSwap)[0];
	}

	private long[] byte2LongArray(int startPos, int length, boolean byteSwap) {
		byte[] inData = new byte[length];
		try {
			System.arraycopy(_structdata, startPos, inData, 0, length);
		} catch (ArrayIndexOutOfBoundsException e) {
			return EMPTY_LONG;
		}
		return ByteConvert.byte2Long(inData, byteSwap);
	}

	public short nextShort() {
		short value = getShort(_currentPos, 2);
		_currentPos += 2;
		return value;
	}

	private short getShort(int startPos, int length) {
		return byte2Short(startPos, length, true);
	}

	private short byte2Short(int startPos, int length, boolean byteSwap) {
		return byte2ShortArray(startPos, length, byteSwap)[0];
	}

	private short[] byte2ShortArray(int startPos, int length, boolean byteSwap) {
		byte[] inData = new byte[length];
		try {
			System.arraycopy(_structdata, startPos, inData, 0, length);
		} catch (ArrayIndexOutOfBoundsException e) {
			return EMPTY_SHORT;
		}
		return ByteConvert.byte2Short(inData, byteSwap);
	}

	public BaseStructData nextStructData(int length) {
		BaseStructData structData = getStructData(_currentPos, length);
		_currentPos += length;
		return structData;
	}

	public BaseStructData getStructData(int startPos, int length) {
		byte[] inData = new byte[length];
		try {
			// The sub-reader gets its own copy and its own cursor starting at 0.
			System.arraycopy(_structdata, startPos, inData, 0, length);
			return new BaseStructDataInput(inData);
		} catch (ArrayIndexOutOfBoundsException e) {
			// nextStructData still advances by length when this empty result comes back.
			return BaseStructData.EMPTY_STRUCTDATA;
		}
	}

	public byte[] getBytes() {
		return _structdata;
	}

	public byte[] getCurrentBytes() {
		// Meant for use after nextRead and some reads: with _prevPos 4 and _currentPos 10, it
		// returns the 6 bytes at offsets 4 to 9.
		int length = _currentPos - _prevPos;
		byte[] _bytes = new byte[length];
		System.arraycopy(_structdata, _prevPos, _bytes, 0, length);
		return _bytes;
	}

	public void setDouble(double value) {

	}

	public void setDouble(double value, boolean byteSwap) {

	}

	public void setInt(int value) {

	}

	public void setInt(int value, boolean byteSwap) {

	}

	public void setLong(long value) {
	}

	public void setLong(long value, boolean byteSwap) {

	}

	public void setShort(short value) {
	}

	public void setShort(short value, boolean byteSwap) {

	}

	public void setString(String str) {

	}

	public void setString(String str, String charset) {

	}

	public void setStructData(StructData data) {

	}

	public byte nextByte() {
		// No bounds handling here; reading past the end throws ArrayIndexOutOfBoundsException
		// instead of returning a fallback.
		byte value = _structdata[_currentPos];
		_currentPos += 1;
		return value;
	}

	public int nextUnsignedByte() {
		byte value = _structdata[_currentPos];
		_currentPos += 1;
		// Masking gives 0 to 255, so byte -1 becomes 255.
		return (value) & 0xFF;
	}

	public void setByte(byte value) {

	}

	public void reset() {
		_currentPos = 0;
		_prevPos = 0;
	}

	public boolean nextRead() {
		// True while bytes remain, and it moves the record mark to the cursor. With 10 bytes and
		// the cursor at 10, it returns false and leaves the mark.
		if (_structdata.length > _currentPos) {
			_prevPos = _currentPos;
			return true;
		}
		return false;
	}

	public void nextWrite() {

	}

	public void resetPositionTo(int position) {
	}

	public void resetShort(short value) {
	}

}
