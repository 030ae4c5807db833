// Stand-in for volley's Response (com.android.volley, not served), in the variant this code uses:
// a parsed result or an error, with the request's RequestTag handed back to the listeners.
package com.android.volley;

import com.ralnoza.client.network.volley.RequestTag;

public class Response<T> {

    public interface Listener<T> {
        void onResponse(T response, RequestTag tag);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error, RequestTag tag);
    }

    public final T result;
    public final Cache.Entry cacheEntry;
    public final VolleyError error;

    private Response(T result, Cache.Entry cacheEntry, VolleyError error) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = error;
    }

    /** The listeners take the tag from the request (getTag). */
    public static <T> Response<T> success(T result, Cache.Entry cacheEntry, RequestTag tag) {
        return new Response<>(result, cacheEntry, null);
    }

    public static <T> Response<T> error(VolleyError error, RequestTag tag) {
        return new Response<>(null, null, error);
    }

    public boolean isSuccess() {
        return error == null;
    }
}
