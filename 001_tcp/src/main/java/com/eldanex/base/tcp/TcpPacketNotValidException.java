/*
 * Checked exception for an invalid TcpPacket, with an optional message.
 */
package com.eldanex.base.tcp;

public class TcpPacketNotValidException extends Exception{
	public TcpPacketNotValidException(){
		super();
	}
	
	public TcpPacketNotValidException(String msg) {
		super(msg);
	}
}
