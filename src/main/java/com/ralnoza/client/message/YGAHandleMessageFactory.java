package com.ralnoza.client.message;

public class YGAHandleMessageFactory {
	
	/** 抽象工厂 */
	public static YGABaseHandleMessage getHandleMessageObject(String massage){
		
			// This returns null for every message; no handler object is created.
			return null;
	}

}
