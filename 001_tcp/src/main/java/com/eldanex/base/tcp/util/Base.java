package com.eldanex.base.tcp.util;

import java.util.Arrays;

/**
 * Common helpers for the struct data writers.
 */
public class Base {

	/**
	 * Returns a copy of data longer by length bytes: the old bytes first, the new ones zero.
	 */
	protected byte[] grow(byte[] data, int length) {
		// A negative length shortens the copy instead; below minus data.length it throws.
		return Arrays.copyOf(data, data.length + length);
	}
}
