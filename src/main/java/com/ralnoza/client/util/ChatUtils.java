/*
 * Derives chat names and a password from a mobile number by MD5-hashing it with a fixed suffix
 * appended; names are lowercased, the password uppercased.
 */
package com.ralnoza.client.util;

public class ChatUtils {

	public static String getIMUsername(String userMobile) {
		String imUserName = MD5.MD5(userMobile + "GuideClient").toLowerCase();
		return imUserName;
	}

	public static String getIMPassword(String userMobile) {
		String imPassword = MD5.MD5(userMobile + "Password").toUpperCase();
		return imPassword;
	}

	public static String gettoChatUsername(String toChatMobile) {
		String toChatUsername = MD5.MD5(toChatMobile + "GuideServer").toLowerCase();
		return toChatUsername;
	}

}
