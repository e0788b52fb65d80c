/*
 * Finds the longest dot-separated prefix of a key that is in the set, so "a.b.c" with {"a.b"}
 * gives "a.b"; the result is null when nothing matches or on null input.
 */
package com.eldanex.base.util;

import java.util.Set;

public class SetUtil {
	/**
	 * 在key中查找是否包含set中的字符串
	 * @param key
	 * @param set
	 * @return set中的字符串
	 */
	public static String findMatch(String key, Set<String> set) {
		if (key == null || set == null) {
			return null;
		}
		String result = null;
		while (result == null) {
			result = set.contains(key) ? key : null;
			int index = key.lastIndexOf(".");
			if (index < 0) {
				break;
			}
			key = key.substring(0, index);
		}
		return result;
	}
}
