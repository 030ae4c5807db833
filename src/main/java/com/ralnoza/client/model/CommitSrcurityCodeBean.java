/*
 * Wraps a public CommitSrcurityCodeData under GsonResult, readable through a getter with no
 * setter. toString nests Data's own string, or prints null when Data is absent.
 */
package com.ralnoza.client.model;

import com.ralnoza.client.network.volley.GsonResult;

public class CommitSrcurityCodeBean extends GsonResult{

    public CommitSrcurityCodeData Data;

    public CommitSrcurityCodeData getData() {
        return Data;
    }

    @Override
    public String toString() {
        return "CommitSrcurityCodeBean{" +
                "Data=" + Data +
                '}';
    }
}
