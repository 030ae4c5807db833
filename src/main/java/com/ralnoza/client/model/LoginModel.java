/*
 * Holds a single public token string, which stays null until it is assigned.
 */
package com.ralnoza.client.model;

public class LoginModel {
    //接口调用凭证
    public String token;
}
