// Stand-in for volley's ParseError (com.android.volley, not served): a response that could not be
// parsed.
package com.android.volley;

public class ParseError extends VolleyError {

    public ParseError(Throwable cause) {
        super(cause);
    }
}
