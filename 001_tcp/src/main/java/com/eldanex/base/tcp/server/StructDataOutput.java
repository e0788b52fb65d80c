/*
 * Fills a fixed-layout binary message whose field sizes are given up front as frames. The
 * constructor allocates one zeroed array of the summed frame sizes. Each setter claims the next
 * frame by incrementing _frameCurrent, then writes at the offset getStartPos computes from the
 * earlier frames. Setters must therefore be called once per frame and in frame order. The read
 * methods are inert and return zero or null.
 */
package com.eldanex.base.tcp.server;

import com.eldanex.base.tcp.StructData;
import com.eldanex.base.tcp.StructDataNotValidException;
import com.eldanex.base.tcp.util.ByteConvert;

import java.io.UnsupportedEncodingException;

/**
 * StructData base on byte[]. it can be make from string,double,int,long,short..
 * the length of the element at index is frames[index]; the total length is
 * the sum of all frames.
 */
public class StructDataOutput implements StructData{

    /**
     * struct data bytes.
     */
    private byte[] _structdata;

    /**
     * frames for StructData. split _structdata to _frames.length frames.
     */
    private int[] _frames;

    /*
     * frame's current index.
     */
    private int _frameCurrent=-1;

    /**
     * Leaves both arrays null; because it is private, outside callers must go through the frames
     * constructor.
     */
    private StructDataOutput() {
        super();
    }

    /**
     * @param frames
     */
    public StructDataOutput(int[] frames) {
        super();
        _frames = frames;
        // The buffer is sized only here, e.g. frames {4,2,8} give 14 zeroed bytes; no later call
        // enlarges it. A null frames array throws NullPointerException inside getLength.
        _structdata = new byte[getLength()];
    }

    /**
     * remark:default charset="UTF-8";
     * 
     * @param str
     */
    public void setString(String str) throws StructDataNotValidException{
    	setString(str,"UTF-8");
    }

    /**
     * @param str
     * @param charset
     */
    public void setString(String str, String charset) throws StructDataNotValidException{
        _frameCurrent++;
        int startPos = getStartPos();
        try {
            byte[] inData = str.getBytes(charset);
            // Strings are the only values checked against their frame, so a 5-byte encoding in a
            // 4-byte frame throws. The frame index has already advanced, so after the exception
            // the next setter targets the following frame.
            if(inData.length!=_frames[_frameCurrent]){
            	throw new StructDataNotValidException("structdata is wrong(str length="+inData.length+",must be "+_frames[_frameCurrent]+".)");
            }
            System.arraycopy(inData, 0, _structdata, startPos, _frames[_frameCurrent]);
        } catch (UnsupportedEncodingException e) {
            throw new StructDataNotValidException("unsupported charset " + charset);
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
        _frameCurrent++;
        int startPos = getStartPos();
        byte[] b=ByteConvert.double2Byte(dd,byteSwap);
        // The converted bytes are copied without being compared to the frame size, so the frame
        // must match the encoded width. Bytes running past the end of the buffer make the copy
        // throw.
        System.arraycopy(b, 0, _structdata, startPos, b.length);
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
        _frameCurrent++;
        int startPos = getStartPos();
        byte[] b=ByteConvert.int2Byte(ii,byteSwap);
        System.arraycopy(b, 0, _structdata, startPos, b.length);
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
        _frameCurrent++;
        int startPos = getStartPos();
        byte[] b=ByteConvert.long2Byte(ll,byteSwap);
        System.arraycopy(b, 0, _structdata, startPos, b.length);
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
        _frameCurrent++;
        int startPos = getStartPos();
        byte[] b=ByteConvert.short2Byte(ss,byteSwap);
        System.arraycopy(b, 0, _structdata, startPos, b.length);
    }

    /**
     * @param bb
     */
    public void setByte(byte bb) {
        _frameCurrent++;
        int startPos = getStartPos();
        byte[] b=new byte[1];
        b[0]=bb;
        // The frame for a byte is expected to be 1; any larger frame keeps its remaining bytes at
        // zero.
        System.arraycopy(b, 0, _structdata, startPos, b.length);
    }
    
    /**
     * @param data
     */
    public void setStructData(StructData data) {
        _frameCurrent++;
        int startPos = getStartPos();
        byte[] b=data.getBytes();
        // The nested bytes fill this frame as they are and are not checked against its size.
        System.arraycopy(b, 0, _structdata, startPos, b.length);
    }

    /**
     * @see com.eldanex.base.tcp.StructData#getBytes()
     */
    public byte[] getBytes() {
        // Returns the internal array itself, which is never replaced, so writes made after this
        // call show through the returned reference.
        return _structdata;
    }

    /**
     * @see com.eldanex.base.tcp.StructData#getDouble(int, int)
     */
    public double getDouble(int startPos, int length) {
        // The get and next methods on this writer are inert: each returns zero or null without
        // moving _frameCurrent.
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

    /**
     * @return start position of the current frame
     */
    private int getStartPos() {
        // Sums the frames before the current one: with frames {4,2,8} and _frameCurrent 2, the
        // start is 6, and frame 0 starts at 0. Once every frame is used, the start equals the
        // buffer length, so a further write fails in the copy or the frame lookup.
        int startPos = 0;
        if (_frameCurrent > 0) {
            for (int i = 0; i < _frameCurrent; i++) {
                startPos = startPos + _frames[i];
            }
            return startPos;
        } else {
            return startPos;
        }
    }

    /**
     * @return total length of all frames
     */
    private int getLength() {
        // An empty frames array gives 0 and so a zero-length buffer, in which any write fails.
        int length = 0;
        if (_frames.length > 0) {
            for (int i = 0; i < _frames.length; i++) {
                length = length + _frames[i];
            }
            return length;
        } else {
            return length;
        }
    }

    public StructData nextStructData() {
        return null;
    }

	public byte nextByte() {
		return 0;
	}
}
