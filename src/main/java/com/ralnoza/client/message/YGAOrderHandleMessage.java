/*
 * Order message handler whose constructor parses the message at once, so handleMessage may follow
 * right after construction.
 */
package com.ralnoza.client.message;

public class YGAOrderHandleMessage extends YGABaseHandleMessage {

	public YGAOrderHandleMessage(String message){
		
		pareseMessage(message);
	}
	
	@Override
	public void pareseMessage(String massage) {

	}

	@Override
	public void handleMessage() {

	}

}
