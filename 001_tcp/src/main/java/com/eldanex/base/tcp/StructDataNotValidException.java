/*
 * Checked exception for invalid struct data, with an optional message.
 */
package com.eldanex.base.tcp;

public class StructDataNotValidException extends Exception{
	public StructDataNotValidException(){
		super();
	}
	
	public StructDataNotValidException(String msg) {
		super(msg);
	}
}
