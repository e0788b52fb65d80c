package com.eldanex.base.tcp.server;

import com.eldanex.base.tcp.StructData;
import com.eldanex.base.tcp.StructDataNotValidException;
import com.eldanex.base.tcp.util.ByteConvert;

import java.io.UnsupportedEncodingException;

import org.apache.log4j.Logger;

/**
 * StructData base on byte[]. it can be make from byte[] data. The original
 * StructData is "0x50,0x60,0x70,0x80,0x90" .if frames is {1,3,1},then
 * the StructData will be {{0x50},{0x60,0x70,0x80},{0x90}} Usage:Receive data
 * from server(client), read data to it .then we can get
 * data(string,int,double...) by specifying its position(startPos) and length.
 */
public class StructDataInput implements StructData{

    /**
     * log4j logger.
     */
    private static Logger logger = Logger.getLogger(StructDataInput.class.getName());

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
    private int _frameCurrent;

    /**
     * @param structdata
     */
    public StructDataInput(byte[] structdata) {
        // No frames are set and _frameCurrent starts at 0, so only the positional get and byte2
        // methods apply. The next methods need frames.
        super();
        _structdata = structdata;
    }

    /**
     * assign byte data to a StructData by specified frames.
     * 
     * @param structdata
     * @param frames
     */
    public StructDataInput(byte[] structdata, int[] frames) {
        super();
        _structdata = structdata;
        _frames = frames;
        // Starts at -1 so the first next call moves to frame 0, which starts at byte 0.
        _frameCurrent=-1;
    }

    /**
     * @return String
     */
    public String nextString() {
        // Every next method moves to the next frame before reading. Calling next more times than
        // there are frames throws ArrayIndexOutOfBoundsException from _frames, and that is not
        // caught.
        _frameCurrent++;
        int startPos = getStartPos();
        try {
            return getString(startPos, _frames[_frameCurrent]);
        } catch (StructDataNotValidException e) {
        	//a frame past the end of the data gives "".
        	logger.error(e);
        	return "";
        }
    }

    /**
     * @param charset
     * @return String
     */
    public String nextString(String charset) throws StructDataNotValidException{
        _frameCurrent++;
        int startPos = getStartPos();
        // Unlike nextString(), this passes StructDataNotValidException to the caller instead of
        // returning "".
        return getString(startPos, _frames[_frameCurrent],charset);
    }
    
    /**
     * @param startPos
     * @param length
     * @return String
     */
    public String getString(int startPos, int length) throws StructDataNotValidException{
       return getString(startPos, length,"UTF-8");
    }

    /**
     * @param startPos
     * @param length
     * @param charSet
     * @return String
     */
    public String getString(int startPos, int length, String charSet) throws StructDataNotValidException{
        byte[] inData = new byte[length];
        // The remaining bytes are checked before the copy. For example, 10 bytes of data with
        // startPos 8 and length 4 leaves 2, which is too few, so this throws.
        if(_structdata.length-startPos<length){
        	throw new StructDataNotValidException("structdata is wrong(structdata total length="+_structdata.length+",remain "+(_structdata.length-startPos)+" bytes,must at least "+length+" bytes.)");
        }         
        System.arraycopy(_structdata, startPos, inData, 0, length);
        try {
            return new String(inData, charSet);
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name is reported as the same checked exception as a short read.
            throw new StructDataNotValidException("unsupported charset " + charSet);
        }
    }

    /**
     * @return double
     */
    public double nextDouble() {
        _frameCurrent++;
        int startPos = getStartPos();
        return getDouble(startPos, _frames[_frameCurrent]);
    }

    /**
     * @param startPos
     * @param length
     * @return double
     */
    public double getDouble(int startPos, int length) {
        // Defaults byteSwap to true, the same default the output classes use.
        return byte2Double(startPos, length, true);
    }

    /**
     * @param startPos
     * @param length
     * @param byteSwap
     * @return double
     */
    public double byte2Double(int startPos, int length, boolean byteSwap) {
        return byte2DoubleArray(startPos, length, byteSwap)[0];
    }

    public double[] byte2DoubleArray(int startPos, int length, boolean byteSwap) {
        byte[] inData = new byte[length];
        try {
            // A range past the data gives StructData.EMPTY_DOUBLE instead of throwing.
            System.arraycopy(_structdata, startPos, inData, 0, length);
        } catch (ArrayIndexOutOfBoundsException e) {
            return StructData.EMPTY_DOUBLE;
        } 
        return ByteConvert.byte2Double(inData, byteSwap);
    }

    /**
     * @return int
     */
    public int nextInt() {
        _frameCurrent++;
        int startPos = getStartPos();
        return getInt(startPos, _frames[_frameCurrent]);
    }

    /**
     * @param startPos
     * @param length
     * @return int
     */
    public int getInt(int startPos, int length) {
        return byte2Int(startPos, length, true);
    }

    /**
     * @param startPos
     * @param length
     * @param byteSwap
     * @return int
     */
    public int byte2Int(int startPos, int length, boolean byteSwap) {
        return byte2IntArray(startPos, length, byteSwap)[0];
    }

    public int[] byte2IntArray(int startPos, int length, boolean byteSwap) {
        byte[] inData = new byte[length];
        try {
            // A range past the data gives StructData.EMPTY_INT instead of throwing.
            System.arraycopy(_structdata, startPos, inData, 0, length);
        } catch (ArrayIndexOutOfBoundsException e) {
            return StructData.EMPTY_INT;
        }
        return ByteConvert.byte2Int(inData, byteSwap);
    }
    
    /**
     * @return long
     */
    public long nextLong() {
        _frameCurrent++;
        int startPos = getStartPos();
        return getLong(startPos, _frames[_frameCurrent]);
    }

    /**
     * @param startPos
     * @param length
     * @return long
     */
    public long getLong(int startPos, int length) {
        return byte2Long(startPos, length, true);
    }

    /**
     * @param startPos
     * @param length
     * @param byteSwap
     * @return long
     */
    public long byte2Long(int startPos, int length, boolean byteSwap) {
        return byte2LongArray(startPos, length, byteSwap)[0];
    }
    
    public long[] byte2LongArray(int startPos, int length, boolean byteSwap) {
        byte[] inData = new byte[length];
        try {
            // A range past the data gives StructData.EMPTY_LONG instead of throwing.
            System.arraycopy(_structdata, startPos, inData, 0, length);
        } catch (ArrayIndexOutOfBoundsException e) {
            return StructData.EMPTY_LONG;
        }
        return ByteConvert.byte2Long(inData, byteSwap);
    }

    /**
     * @return short
     */
    public short nextShort() {
        _frameCurrent++;
        int startPos = getStartPos();
        return getShort(startPos, _frames[_frameCurrent]);
    }

    /**
     * @param startPos
     * @param length
     * @return short
     */
    public short getShort(int startPos, int length) {
        return byte2Short(startPos, length, true);
    }

    /**
     * @param startPos
     * @param length
     * @param byteSwap
     * @return short
     */
    public short byte2Short(int startPos, int length, boolean byteSwap) {
        return byte2ShortArray(startPos, length, byteSwap)[0];
    }

    public short[] byte2ShortArray(int startPos, int length, boolean byteSwap) {
        byte[] inData = new byte[length];
        try {
            // A range past the data gives StructData.EMPTY_SHORT instead of throwing.
            System.arraycopy(_structdata, startPos, inData, 0, length);
        } catch (ArrayIndexOutOfBoundsException e) {
            return StructData.EMPTY_SHORT;
        }
        return ByteConvert.byte2Short(inData, byteSwap);
    }

    /**
     * @return StructData
     */
    public StructData nextStructData() {
        _frameCurrent++;
        int startPos = getStartPos();
        return getStructData(startPos, _frames[_frameCurrent]);
    }

    /**
     * @param startPos
     * @param length
     * @return StructData
     */
    public StructData getStructData(int startPos, int length) {
        byte[] inData = new byte[length];
        StructData structData;
        try {
            // The child gets its own copy of the bytes and has no frames, so it can only be read
            // by position.
            System.arraycopy(_structdata, startPos, inData, 0, length);
            structData = new StructDataInput(inData);
        } catch (ArrayIndexOutOfBoundsException e) {
            // A range past the data gives StructData.EMPTY_STRUCTDATA.
            structData = StructData.EMPTY_STRUCTDATA;

        }
        return structData;
    }

    /**
     * @return byte[]
     */
    public byte[] getBytes() {
        // Returns the array given to the constructor, not a copy.
        return _structdata;
    }
    private StructDataInput() {
        super();
    }

    /**
     * The input side is read-only, and every set method here ignores its argument.
     */
    public void setDouble(double d) {
    }

    public void setDouble(double d, boolean byteSwap) {
    }

    public void setInt(int i) {
    }

    public void setInt(int i, boolean byteSwap) {
    }

    public void setLong(long l) {
    }

    public void setLong(long l, boolean byteSwap) {
    }

    public void setShort(short s) {
    }

    public void setShort(short s, boolean byteSwap) {
    }

    public void setString(String str) throws StructDataNotValidException {
    }

    public void setString(String str, String charset) throws StructDataNotValidException {
    }

    public void setStructData(StructData data) {
    }

    /**
     * @return start position of the current frame
     */
    private int getStartPos() {
        // The start is the sum of all earlier frame lengths. For example, with frames {1,3,1} and
        // _frameCurrent 2, the start is 1+3=4. The loop does not run for frame 0 or -1, so those
        // give 0.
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

	public byte nextByte() {
		_frameCurrent++;
        int startPos = getStartPos();
		// Reads only the first byte of the frame, whatever its length. A frame start past the data
		// throws ArrayIndexOutOfBoundsException.
		return _structdata[startPos];
	}

	public void setByte(byte b) {
	}

}
