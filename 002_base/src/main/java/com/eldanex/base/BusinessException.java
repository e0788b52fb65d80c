package com.eldanex.base;

/**
 * Business failure carrying a code for the web application that catches it.
 */
public class BusinessException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * Stays 0 when built with the message-only constructor.
	 */
	private int code;

	public BusinessException(String message) {
		super(message);
	}

	public BusinessException(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
