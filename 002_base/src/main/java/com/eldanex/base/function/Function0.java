/*
 * A function with no arguments that returns R and may throw checked exceptions.
 */
package com.eldanex.base.function;

public interface Function0<R> {
	public R apply() throws Exception;
}
