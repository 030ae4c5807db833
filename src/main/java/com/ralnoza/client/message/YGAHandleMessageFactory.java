/*
 * Returns a new order message handler for every message string, whatever its content.
 */
package com.ralnoza.client.message;

public class YGAHandleMessageFactory {
	
	/** 抽象工厂 */
	public static YGABaseHandleMessage getHandleMessageObject(String massage){
		
			return new YGAOrderHandleMessage(massage);
	}

}
