/*
 * Wraps a SrcurityCodeData payload on top of GsonResult, with a toString that prints only that
 * payload.
 */
package com.ralnoza.client.model;

import com.ralnoza.client.network.volley.GsonResult;

public class SrcurityCodeBean extends GsonResult{
    private SrcurityCodeData Data;

    public SrcurityCodeData getData(){
        return Data;
    }

    public void setData(SrcurityCodeData Data){
        // this. is needed because the parameter shares the field's name Data.
        this.Data = Data;
    }

    @Override
    public String toString() {
        return "SrcurityCodeBean{" +
                "Data=" + Data +
                '}';
    }
}
