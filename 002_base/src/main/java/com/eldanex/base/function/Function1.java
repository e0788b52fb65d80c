/*
 * A function from one T argument to R that may throw checked exceptions.
 */
package com.eldanex.base.function;

public interface Function1<R, T> {
	public R apply(T t) throws Exception;
}
