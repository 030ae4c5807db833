/*
 * Base for handlers that parse a raw message and then act on it.
 */
package com.ralnoza.client.message;

public abstract class YGABaseHandleMessage {

	/** 解析消息 */
	public abstract void pareseMessage(String massage) ;
	/** 处理消息 */
	public abstract void handleMessage() ;
	
}
