/*
 * A BaseBean response whose data field holds the LoginModel with its token.
 */
package com.ralnoza.client.model;

import com.ralnoza.client.ui.instantcar.bean.BaseBean;

public class LoginBean extends BaseBean {
    public LoginModel data;
}
