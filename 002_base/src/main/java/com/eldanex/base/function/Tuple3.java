/*
 * An immutable holder of three values, read either through the public final fields or the matching
 * getters.
 */
package com.eldanex.base.function;

public class Tuple3<V1, V2, V3> {
	public final V1 _1;
	public final V2 _2;
	public final V3 _3;

	public Tuple3(V1 _1, V2 _2, V3 _3) {
		super();
		this._1 = _1;
		this._2 = _2;
		this._3 = _3;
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

}
