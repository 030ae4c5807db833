// Stand-in for volley's Volley (com.android.volley.toolbox, not served): builds and starts a
// RequestQueue over the given HttpStack.
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.Cache;
import com.android.volley.RequestQueue;

public class Volley {

    public static RequestQueue newRequestQueue(Context context, HttpStack stack) {
        RequestQueue queue = new RequestQueue(new Cache(), stack);
        queue.start();
        return queue;
    }
}
