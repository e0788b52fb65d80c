/*
 * An immutable holder of four values, each set once in the constructor and read either through the
 * public final fields or getters.
 */
package com.eldanex.base.function;

public class Tuple4<V1, V2, V3, V4> {
	public final V1 _1;
	public final V2 _2;
	public final V3 _3;
	public final V4 _4;

	public Tuple4(V1 _1, V2 _2, V3 _3, V4 _4) {
		super();
		this._1 = _1;
		this._2 = _2;
		this._3 = _3;
		this._4 = _4;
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

}
