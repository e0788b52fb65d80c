/*
 * A function from two arguments to R that may throw checked exceptions.
 */
package com.eldanex.base.function;

public interface Function2<R, T1, T2> {
	public R apply(T1 t1, T2 t2) throws Exception;
}
