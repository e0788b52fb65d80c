/*
 * A function from four arguments to R that may throw checked exceptions.
 */
package com.eldanex.base.function;

public interface Function4<R, T1, T2, T3, T4> {
	public R apply(T1 t1, T2 t2, T3 t3, T4 t4) throws Exception;
}
