/*
 * Null-tolerant string checks: null counts as empty, and null becomes "".
 */
package com.eldanex.base.util;

public class StringUtil {

	public static boolean isEmpty(String text) {
		return text == null || text.isEmpty();
	}

	public static String toStringNoNull(Object obj) {
		return obj == null ? "" : obj.toString();
	}
}
