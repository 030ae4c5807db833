/*
 * Maps gender codes to the labels 男 (1) and 女 (2) and back; other codes give an empty string, and
 * blank or other text gives 0.
 */
package com.ralnoza.client.util;

public class SelectUtil {

	/**
	 * 选择加载性别
	 *
	 * @param code
	 * @return String
	 */
	public static String selectSex(int code) {

		if (code == 0) {
			return "";
		} else if (code == 1) {
			return "男";
		} else if (code == 2) {
			return "女";
		} else {
			return "";
		}

	}
/**
 * 
 *  根据性别文字获取性别代码
 * @param sex
 * @return
 */

	public static int selectSexcode(String sex) {

		int n = 0;
		// sex must not be null, because trim is called on it.
		if (!"".equals(sex.trim())) {
			if ("男".equals(sex.trim())) {
				n = 1;
			} else if ("女".equals(sex.trim())) {
				n = 2;
			} else {
				n = 0;
			}
		}
		return n;
	}
}
