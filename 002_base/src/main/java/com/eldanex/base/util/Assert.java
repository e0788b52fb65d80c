/*
 * Precondition checks that throw BusinessException when a condition fails. Every check sends its
 * test to isTrue(boolean, String, Object...), and the no-message overloads pass a fixed default
 * text.
 */
package com.eldanex.base.util;

import com.eldanex.base.BusinessException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Assert {
	
	static Logger logger=LoggerFactory.getLogger(Assert.class);

	public static void isTrue(boolean expression, String message, Object... paramArray ) {
		if (!expression) {
			String outString = message;
			// The message is formatted only when arguments are given, so a plain message
			// containing % is thrown unchanged.
			if (paramArray.length > 0) {
				outString = String.format(message, paramArray);
			}
			throw new BusinessException(outString);
		}
	}
	
	public static void isTrue(boolean expression) {
		isTrue(expression,"error not isTrue");
	}

	public static void isNull(Object object, String message, Object... paramArray ) {
		isTrue(object==null, message, paramArray);
	}
	
	public static void isNull(Object object) {
		isNull(object,"error not isNull");
	}
	
	public static void notNull(Object object, String message, Object... paramArray ) {
		isTrue(object!=null, message, paramArray);
	}
	
	public static void notNull(Object object) {
		notNull(object,"error not notNull");
	}
	
	public static void notEmpley(String text, String message, Object... paramArray ){
		// Null and zero-length text both fail, but text made only of whitespace passes.
		isTrue(text!=null && !text.isEmpty(), message, paramArray);
	}
	
	public static void notEmpley(String text) {
		notEmpley(text,"error not notEmpley");
	}
}
