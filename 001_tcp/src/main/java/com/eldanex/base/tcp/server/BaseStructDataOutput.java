/*
 * Builds a variable-length binary message by appending primitives, length-prefixed strings and
 * other struct data to a byte array behind a write cursor. Each setter reassigns _structdata from
 * grow, copies the encoded bytes at _currentPos, then advances the cursor by that many bytes.
 * _prevPos marks where the current record starts, so nextWrite followed by writes lets
 * getCurrentBytes return just that record. resetPositionTo with resetShort patches a value already
 * written, such as a length, in place. The read methods of the interface return zero, false or
 * null here.
 */
package com.eldanex.base.tcp.server;

import com.eldanex.base.tcp.BaseStructData;
import com.eldanex.base.tcp.StructData;
import com.eldanex.base.tcp.StructDataNotValidException;
import com.eldanex.base.tcp.util.Base;
import com.eldanex.base.tcp.util.ByteConvert;

import java.io.UnsupportedEncodingException;

public class BaseStructDataOutput extends Base implements BaseStructData {

    /**
     * struct data bytes.
     */
    private byte[] _structdata;

    /*
     * struct data's cursor
     */
    private int _currentPos;
    /**
     * Start of the record being built; nextWrite moves it to _currentPos, and getCurrentBytes
     * copies from here up to _currentPos.
     */
    private int _prevPos;
    /**
     * @see Object#Object()
     */
    public BaseStructDataOutput() {
        super();
        // Starts empty, so getBytes before any write returns a zero-length array.
        _structdata= new byte[0];

    }


    /**
     * remark:default charset="UTF-8";
     * 
     * @param str
     */
    public void setString(String str) {
    	setString(str,"UTF-8");
    }

    /**
     * Writes the byte length as an unsigned short, followed by the encoded bytes.
     * 
     * @param str
     * @param charset
     */
    public void setString(String str, String charset) {
        try {
            byte[] inData = str.getBytes(charset);
            // The prefix is two bytes, so at most 65535 encoded bytes fit; a 70000-byte string is
            // rejected before anything is written, and the buffer stays unchanged.
            if (inData.length > 0xFFFF) {
                throw new IllegalArgumentException("string of " + inData.length + " bytes does not fit a 2-byte length");
            }
            // Lengths above 32767 turn negative in the short cast but keep their low 16 bits:
            // 40000 is written as the bit pattern of -25536, so a reader must treat the prefix as
            // unsigned.
            setShort((short)inData.length);
            // setShort has already moved _currentPos past the prefix, so the text lands directly
            // behind its length.
            _structdata=grow(_structdata,inData.length);
            System.arraycopy(inData, 0, _structdata, _currentPos, inData.length);
            _currentPos=_currentPos+inData.length;

        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * @param d
     */
    public void setDouble(double d) {
        setDouble(d,true);
    }

    public void setDouble(double d, boolean byteSwap) {
        double[] dd=new double[1];
        dd[0]=d;
        setDouble(dd,byteSwap);
    }

    public void setDouble(double[] dd, boolean byteSwap) {
        // The copy below writes at _currentPos and needs the array returned by grow to hold 8 more
        // bytes from there.
        _structdata=grow(_structdata,8);
        byte[] b=ByteConvert.double2Byte(dd,byteSwap);
        System.arraycopy(b, 0, _structdata, _currentPos, b.length);
        _currentPos+=8;
    }

    /**
     * @param i
     */
    public void setInt(int i) {
        setInt(i,true);
    }

    public void setInt(int i, boolean byteSwap) {
        int[] ii=new int[1];
        ii[0]=i;
        setInt(ii,byteSwap);
    }

    public void setInt(int[] ii, boolean byteSwap) {
        // The cursor advances by a fixed 4 bytes, which matches the one-element arrays that the
        // overloads above build.
        _structdata=grow(_structdata,4);
        byte[] b=ByteConvert.int2Byte(ii,byteSwap);
        System.arraycopy(b, 0, _structdata, _currentPos, b.length);
        _currentPos+=4;
    }

    /**
     * @param l
     */
    public void setLong(long l) {
        setLong(l,true);
    }

    public void setLong(long l, boolean byteSwap) {
        long[] ll=new long[1];
        ll[0]=l;
        setLong(ll,byteSwap);
    }

    public void setLong(long[] ll, boolean byteSwap) {
        _structdata=grow(_structdata,8);
        byte[] b=ByteConvert.long2Byte(ll,byteSwap);
        System.arraycopy(b, 0, _structdata, _currentPos, b.length);
        _currentPos+=8;
    }

    /**
     * @param s
     */
    public void setShort(short s) {
        setShort(s,true);
    }

    public void setShort(short s, boolean byteSwap) {
        short[] ss=new short[1];
        ss[0]=s;
        setShort(ss,byteSwap);
    }

    public void setShort(short[] ss, boolean byteSwap) {
        _structdata=grow(_structdata,2);
        byte[] b=ByteConvert.short2Byte(ss,byteSwap);
        System.arraycopy(b, 0, _structdata, _currentPos, b.length);
        _currentPos+=2;
    }

    /**
     * @param bb
     */
    public void setByte(byte bb) {
        // A single byte needs no conversion or byte order, so it is copied in directly and the
        // cursor moves by one.
        _structdata=grow(_structdata,1);
        byte[] b=new byte[1];
        b[0]=bb;
        System.arraycopy(b, 0, _structdata, _currentPos, b.length);
        _currentPos++;
    }

    /**
     * @param data
     */
    public void setStructData(StructData data) {
        // Appends the other object's bytes whole, with no length prefix, so a reader must know
        // their size from the layout.
        byte[] b=data.getBytes();
        _structdata=grow(_structdata,b.length);
        System.arraycopy(b, 0, _structdata, _currentPos, b.length);
        _currentPos+=b.length;

    }

    /**
     * @see com.eldanex.base.tcp.StructData#getBytes()
     */
    public byte[] getBytes() {
        // Returns the internal array itself, not a copy.
        return _structdata;
    }

    /**
     * @see com.eldanex.base.tcp.StructData#getDouble(int, int)
     */
    public double getDouble(int startPos, int length) {
        // The read methods on this writer are inert: each returns zero, false or null and leaves
        // both cursors alone.
        return 0;
    }

    /**
     * @see com.eldanex.base.tcp.StructData#getInt(int, int)
     */
    public int getInt(int startPos, int length) {
        return 0;
    }

    /**
     * @see com.eldanex.base.tcp.StructData#getLong(int, int)
     */
    public long getLong(int startPos, int length) {
        return 0;
    }

    /**
     * @see com.eldanex.base.tcp.StructData#getShort(int, int)
     */
    public short getShort(int startPos, int length) {
        return 0;
    }

    /**
     * @see com.eldanex.base.tcp.StructData#getString(int, int)
     */
    public String getString(int startPos, int length) {
        return null;
    }

    /**
     * @see com.eldanex.base.tcp.StructData#getString(int, int, String)
     */
    public String getString(int startPos, int length, String charset) {
        return null;
    }

    /**
     * @see com.eldanex.base.tcp.StructData#nextDouble()
     */
    public double nextDouble() {
        return 0;
    }

    /**
     * @see com.eldanex.base.tcp.StructData#nextInt()
     */
    public int nextInt() {
        return 0;
    }

    /**
     * @see com.eldanex.base.tcp.StructData#nextLong()
     */
    public long nextLong() {
        return 0;
    }

    /**
     * @see com.eldanex.base.tcp.StructData#nextShort()
     */
    public short nextShort() {
        return 0;
    }

    /**
     * @see com.eldanex.base.tcp.StructData#nextString()
     */
    public String nextString() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.eldanex.base.tcp.StructData#nextString(java.lang.String)
     */
    public String nextString(String charset) {
        return null;
    }

    public StructData nextStructData() {
        return null;
    }

	public byte nextByte() {
		return 0;
	}

	public String nextString(int length) {
		return null;
	}

	public String nextString(int length, String charset) throws StructDataNotValidException {
		return null;
	}
	
	public BaseStructData nextStructData(int length) {
		return null;
	}

	public void reset() {
		// Drops all written bytes and both cursors, so the object can build a new message from
		// empty.
		_structdata= new byte[0];
		_currentPos = 0;
		_prevPos = 0;
	}

	public boolean nextRead() {
		return false;
	}

	public byte[] getCurrentBytes() {
		// Needs _currentPos >= _prevPos. After nextWrite at 0, writing an int and a short makes
		// this return 6 bytes. If resetPositionTo moves the cursor below _prevPos, the size is
		// negative and the allocation throws.
		byte[] _bytes = new byte[_currentPos-_prevPos];
		System.arraycopy(_structdata, _prevPos, _bytes, 0, _currentPos-_prevPos);
		return _bytes;
	}

	public void nextWrite() {
		// Marks where the next record begins; without it, getCurrentBytes returns everything
		// written since the last mark.
		_prevPos = _currentPos;
	}


	public int nextUnsignedByte() {
		return 0;
	}

	public void resetPositionTo(int position) {
		// Only moves the cursor and leaves the array's length as it is; later setters copy from
		// the new position.
		_currentPos = position;
	}

	public void resetShort(short s) throws StructDataNotValidException {
		resetShort(s, true);
	}

	public void resetShort(short s, boolean byteSwap) throws StructDataNotValidException {
		short[] ss = new short[1];
		ss[0] = s;
		resetShort(ss, byteSwap);
	}

	public void resetShort(short[] ss, boolean byteSwap) throws StructDataNotValidException {
		byte[] b = ByteConvert.short2Byte(ss, byteSwap);
		// Overwrites in place rather than appending. With a 10-byte array and the cursor at 9, 2
		// bytes need length 11, so this throws and nothing is written.
		if(_structdata.length < _currentPos+b.length) {
			throw new StructDataNotValidException("struct data bytes length must be "+(_currentPos+b.length)+" at least.");
		}
		System.arraycopy(b, 0, _structdata, _currentPos, b.length);
		_currentPos += 2;
	}
}
