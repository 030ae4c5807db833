/*
 * Lazily created singleton that passes message strings to handlers. Order and book-order messages
 * both end in a new YGAOrderHandleMessage.
 */
package com.ralnoza.client.message;

public class YGAMessageCenter {
	
	
	public static YGAMessageCenter instence;
	
	/**
	 * The second null check inside the lock stops two threads that both saw null from each
	 * creating an instance.
	 */
	public  static YGAMessageCenter getInstence(){
		
		if(instence == null){
			
			synchronized (YGAMessageCenter.class) {
				
				if(instence == null){
					
					instence = new YGAMessageCenter();
				}
			}
		}
		return instence;
	}
	
	/** 处理司导过来的订单消息 */
	public void handleOrderMessage(String message){
		
		new YGAOrderHandleMessage(message).handleMessage();
	}
	
	public void handleOpenHtmlMessage(String message){
	}
	

	/** 处理民宿包车的订单消息 */
	public void handleBookOrderMessage(String message){
		
		YGAHandleMessageFactory.getHandleMessageObject(message).handleMessage();
		
	}
}
