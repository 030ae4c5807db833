// Stand-in for Hyphenate's EMTextMessageBody (com.hyphenate.chat, not served).
package com.hyphenate.chat;

public class EMTextMessageBody extends EMMessageBody {

    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message;
    }

    /** The text as txt:"..." (the chat screen shows it from index 5 to the last quote). */
    @Override
    public String toString() {
        return "txt:\"" + message + "\"";
    }
}
