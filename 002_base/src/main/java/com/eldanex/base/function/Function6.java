/*
 * A function from six arguments to R that may throw checked exceptions.
 */
package com.eldanex.base.function;

public interface Function6<R, T1, T2, T3, T4, T5, T6> {
	public R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6) throws Exception;
}
