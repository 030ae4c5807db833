/*
 * Serializable record of a guide's certificate: number, level, start and end of validity, and
 * issuing authority. All five fields are private strings reached only through getters and setters,
 * which assign without checks. The validity dates therefore stay text in whatever form was
 * supplied, and nothing compares the begin date with the end date.
 */
package com.ralnoza.client.model;

import java.io.Serializable;

/**
 *
 * <b>功能说明:自由行的用户信息实体类</b><br />
 */

public class FreedomGuideModel implements Serializable {

	/**
	 * 导游证号码
	 */
	private String TourguideCertId;
	/**
	 * 导游等级
	 */
	private String GuideLevel;
	/**
	 * 有效期起
	 */
	private String ValidityBegin;
	/**
	 * 有效期止
	 */
	private String ValidityEnd;
	/**
	 * 发证机关
	 */
	private String RegistrationAuthority;

	public String getTourguideCertId() {
		return TourguideCertId;
	}

	public void setTourguideCertId(String tourguideCertId) {
		TourguideCertId = tourguideCertId;
	}

	public String getGuideLevel() {
		return GuideLevel;
	}

	public void setGuideLevel(String guideLevel) {
		GuideLevel = guideLevel;
	}

	public String getValidityBegin() {
		return ValidityBegin;
	}

	public void setValidityBegin(String validityBegin) {
		ValidityBegin = validityBegin;
	}

	public String getValidityEnd() {
		return ValidityEnd;
	}

	public void setValidityEnd(String validityEnd) {
		ValidityEnd = validityEnd;
	}

	public String getRegistrationAuthority() {
		return RegistrationAuthority;
	}

	public void setRegistrationAuthority(String registrationAuthority) {
		RegistrationAuthority = registrationAuthority;
	}

}
