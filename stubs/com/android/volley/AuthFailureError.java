// Stand-in for volley's AuthFailureError (com.android.volley, not served): thrown by a request's
// header or body hooks, or by an HttpStack.
package com.android.volley;

public class AuthFailureError extends VolleyError {
}
