/*
 * Converts between byte arrays and arrays of short, int, long or double through a ByteBuffer view,
 * with byteSwap choosing the byte order. The byte2 methods size their result as data.length
 * divided by the element width, so trailing bytes that do not fill a whole element are dropped.
 * The 2Byte methods allocate exactly count times width bytes and fill them in the chosen order.
 */
package com.eldanex.base.tcp.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Converts arrays of numbers to bytes and back. byteSwap true means swapped from Java's big-endian
 * order, that is low byte first; false is big-endian.
 */
public class ByteConvert {

	/**
	 * ByteBuffer.wrap is backed by the given array, so the 2Byte methods fill their result array
	 * in place through the view.
	 */
	private static ByteBuffer wrap(byte[] data, boolean byteSwap) {
		return ByteBuffer.wrap(data).order(
				byteSwap ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN);
	}

	public static short[] byte2Short(byte[] data, boolean byteSwap) {
		// Example: 5 bytes give 5 / 2 = 2 shorts, and the fifth byte is ignored.
		short[] result = new short[data.length / 2];
		wrap(data, byteSwap).asShortBuffer().get(result);
		return result;
	}

	public static int[] byte2Int(byte[] data, boolean byteSwap) {
		int[] result = new int[data.length / 4];
		wrap(data, byteSwap).asIntBuffer().get(result);
		return result;
	}

	public static long[] byte2Long(byte[] data, boolean byteSwap) {
		long[] result = new long[data.length / 8];
		wrap(data, byteSwap).asLongBuffer().get(result);
		return result;
	}

	/**
	 * A double goes through its IEEE 754 64-bit pattern.
	 */
	public static double[] byte2Double(byte[] data, boolean byteSwap) {
		// Each group of 8 bytes becomes one double, so 17 bytes give 2 doubles.
		double[] result = new double[data.length / 8];
		wrap(data, byteSwap).asDoubleBuffer().get(result);
		return result;
	}

	public static byte[] short2Byte(short[] data, boolean byteSwap) {
		byte[] result = new byte[data.length * 2];
		// Writing through the short view puts the data into result itself, with no copy back
		// afterwards.
		wrap(result, byteSwap).asShortBuffer().put(data);
		return result;
	}

	public static byte[] int2Byte(int[] data, boolean byteSwap) {
		byte[] result = new byte[data.length * 4];
		wrap(result, byteSwap).asIntBuffer().put(data);
		return result;
	}

	public static byte[] long2Byte(long[] data, boolean byteSwap) {
		byte[] result = new byte[data.length * 8];
		wrap(result, byteSwap).asLongBuffer().put(data);
		return result;
	}

	public static byte[] double2Byte(double[] data, boolean byteSwap) {
		byte[] result = new byte[data.length * 8];
		wrap(result, byteSwap).asDoubleBuffer().put(data);
		return result;
	}
}
