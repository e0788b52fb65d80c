/*
 * Declares a typed reader and writer over a byte array. The next methods read values one after
 * another, the set methods write them, and reset, resetPositionTo, nextRead and nextWrite act on
 * the position they share. EMPTY_STRUCTDATA is a ready-made instance over a zero-length array
 * whose overridden readers return null, zero or EMPTY_BYTE instead of reading.
 */
package com.eldanex.base.tcp;

import com.eldanex.base.tcp.server.BaseStructDataInput;

public interface BaseStructData {
	public static final byte[] EMPTY_BYTE                                   = new byte[0];
	/**
	 * Unlike EMPTY_BYTE, each of these arrays holds one zero element, so index 0 can be read.
	 */
	public static final long[] EMPTY_LONG                                   = new long[1];
	public static final int[] EMPTY_INT                                     = new int[1];
	public static final short[] EMPTY_SHORT                                 = new short[1];
	public static final double[] EMPTY_DOUBLE                               = new double[1];
	/**
	 * This shared instance's string readers return null, whereas StructData.EMPTY_STRUCTDATA
	 * returns "".
	 */
	public static final BaseStructData EMPTY_STRUCTDATA                     = new BaseStructDataInput(EMPTY_BYTE){
		@Override
		public String nextString() {
			return null;
		}
		
		@Override
		public String nextString(String charset) {
			return null;
		}

		public String getString(int startPos,int length){
			return null;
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
	/**
	 * The caller supplies the length here, whereas StructData.nextString takes none.
	 */
	String nextString(int length);

	String nextString(int length,String charset) throws StructDataNotValidException;
	
	double nextDouble();

	int nextInt();

	long nextLong();

	short nextShort();
	
	byte nextByte(); 
	
	int nextUnsignedByte();
	
	BaseStructData nextStructData(int length);
	
	byte[] getBytes();
	
	void setString(String value);
	
	void setString(String value,String charset);
	
	void setDouble(double value);
	
	void setDouble(double value, boolean makeLSB);
	
	void setInt(int value);
	
	void setInt(int value, boolean makeLSB);
	
	void setLong(long value);
	
	void setLong(long value, boolean makeLSB);
	
	void setShort(short value);
	
	void setShort(short value, boolean makeLSB);
	
	void setStructData(StructData data );
	
	void setByte(byte value);
	
	void reset();
	
	boolean nextRead();
	
	byte[] getCurrentBytes();
	
	void nextWrite();
	
	void resetPositionTo(int pos);
	
	/**
	 * resetShort and nextString(int, String) are the only methods here that declare the checked
	 * StructDataNotValidException.
	 */
	void resetShort(short value)throws StructDataNotValidException;
}
