/*
 * An immutable holder of five values, each set once in the constructor and read either through the
 * public final fields or the getters get1 to get5.
 */
package com.eldanex.base.function;

public class Tuple5<V1, V2, V3, V4, V5> {
	public final V1 _1;
	public final V2 _2;
	public final V3 _3;
	public final V4 _4;
	public final V5 _5;

	public Tuple5(V1 _1, V2 _2, V3 _3, V4 _4, V5 _5) {
		super();
		this._1 = _1;
		this._2 = _2;
		this._3 = _3;
		this._4 = _4;
		this._5 = _5;
	}

	public V1 get1() {
		return _1;
	}

	public V2 get2() {
		return _2;
	}

	public V3 get3() {
		return _3;
	}

	public V4 get4() {
		return _4;
	}

	public V5 get5() {
		return _5;
	}

}
