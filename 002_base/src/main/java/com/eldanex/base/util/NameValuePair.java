package com.eldanex.base.util;

/**
 * A name and its value, read through the public fields.
 */
public class NameValuePair<N, V> {
	public final N name;
	public final V value;

	public NameValuePair(N name, V value) {
		this.name = name;
		this.value = value;
	}

	@Override
	public String toString() {
		// A null name or value prints as null.
		return name + "=" + value;
	}
}
