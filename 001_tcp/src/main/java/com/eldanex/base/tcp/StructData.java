/*
 * Declares a typed byte-array accessor with two ways of reading. The get methods read at an
 * explicit start position and length, the next methods read in sequence, and the set methods write
 * values in turn. The LENGTH constants are byte counts: a DWORD is 4, a USHORT 2 and a double 8.
 * EMPTY_STRUCTDATA is a zero-length instance whose readers return "", zero or EMPTY_BYTE.
 */
package com.eldanex.base.tcp;

import com.eldanex.base.tcp.server.StructDataInput;

public interface StructData  {
	/**
	 * Interface fields are implicitly static and final, so these counts are constants even without
	 * the final keyword.
	 */
	public static int          DATA_LENGTH_USHORT      = 2;

	public static int          GID_LENGTH              = 8;
	public static int          TGID_LENGTH                = 8;
	public static int          UUID_LENGTH             = 16;
	public static int          TIMESTAMP_LENGTH        = 4;

	public static int          DWORD_LENGTH            = 4;
	public static int          USHORT_LENGTH           = 2;
	public static int          DOUBLE_LENGTH           = 8;

	/**
	 * EMPTY_BYTE has length 0, while each of the four arrays below holds one zero element.
	 */
	public static final byte[] EMPTY_BYTE              = new byte[0];

	public static final long[] EMPTY_LONG              = new long[1];

	public static final int[] EMPTY_INT                = new int[1];

	public static final short[] EMPTY_SHORT            = new short[1];

	public static final double[] EMPTY_DOUBLE          = new double[1];

	/**
	 * Its string readers return "" rather than null, so callers can use the result without a null
	 * check; nextByte and nextStructData are not overridden here.
	 */
	public static final StructData EMPTY_STRUCTDATA        = new StructDataInput(EMPTY_BYTE){
        @Override
        public String nextString() {
                return "";
        }

        @Override
        public String nextString(String charset) {
                return "";
        }
        @Override
        public String getString(int startPos,int length){
                return "";
        }

        @Override
        public double nextDouble() {
                return 0;
        }

        @Override
        public int nextInt() {
                return 0;
        }

        @Override
        public long nextLong() {
                return 0;
        }

        @Override
        public short nextShort() {
                return 0;
        }

        @Override
        public byte[] getBytes() {
                return EMPTY_BYTE;
        }
	};
	String getString(int startPos,int length) throws StructDataNotValidException;

	String getString(int startPos,int length, String charset) throws StructDataNotValidException;

	double getDouble(int startPos, int length);

	int getInt(int startPos, int length);

	long getLong(int startPos, int length);

	short getShort(int startPos, int length);

	String nextString();

	String nextString(String charset) throws StructDataNotValidException;

	double nextDouble();

	int nextInt();

	long nextLong();

	short nextShort();

	byte nextByte();	

	StructData nextStructData();

	byte[] getBytes();

	/**
	 * setString declares StructDataNotValidException, so callers must catch it, as test does
	 * around its single call.
	 */
	void setString(String value) throws StructDataNotValidException;

	void setString(String value,String charset) throws StructDataNotValidException;

	void setDouble(double value);

	void setDouble(double value, boolean makeLSB);

	void setInt(int value);

	void setInt(int value, boolean makeLSB);

	void setLong(long value);

	void setLong(long value, boolean makeLSB);

	void setShort(short value);

	void setShort(short value, boolean makeLSB);

	void setStructData(StructData data);

	void setByte(byte value);

}
