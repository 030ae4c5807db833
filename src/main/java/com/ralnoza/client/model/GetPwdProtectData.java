package com.ralnoza.client.model;

import java.io.Serializable;

/**
 *
 * <b>功能说明: 获取密保信息的实体model</b><br />
 */
public class GetPwdProtectData implements Serializable{
    /**
     * 密保验证的返回对象 密保对象信息
     */
    public int Id; // 用户Id
    public String CardNo; // 身份证号码加星显示
    public String Email; // 邮箱名称加星显示
    /**
     * Both status fields use 0 or 1; an absent status reads as 0, which means not verified.
     */
    public int CardNoStatus; // 身份证验证码状态 0：未认证 1：已认证
    public int EmailStatus; // 邮箱身份证验证码状态 0：未认证 1：已认证
}
