/*
 * Callback pair: getData receives a successful response, error receives a failure, possibly null.
 */
package com.ralnoza.client.ui.instantcar.vollery;

import com.android.volley.VolleyError;

public interface ResultListener<T> {
    void getData(T t);
    void error(VolleyError error);
}
