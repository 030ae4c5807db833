/*
 * Holds one code id string, read and written through a plain accessor pair and printed quoted by
 * toString.
 */
package com.ralnoza.client.model;

public class  SrcurityCodeData{
    private String CodeId;

    public String getCodeId(){
        return CodeId;
    }

    public void setCodeId(String CodeId){
        this.CodeId = CodeId;
    }

    @Override
    public String toString() {
        return "SrcurityCodeData{" +
                "CodeId='" + CodeId + '\'' +
                '}';
    }
}
