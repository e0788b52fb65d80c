/*
 * Checked exception for an invalid TPacket, with an optional message.
 */
package com.eldanex.base.tcp;

public class TPacketNotValidException extends Exception{
	public TPacketNotValidException(){
		super();
	}
	
	public TPacketNotValidException(String msg) {
		super(msg);
	}
}
