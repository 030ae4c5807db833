// Stand-in for Hyphenate's HyphenateException (com.hyphenate.exceptions, not served).
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {

    public HyphenateException(String message) {
        super(message);
    }
}
