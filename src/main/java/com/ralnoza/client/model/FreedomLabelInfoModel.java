/*
 * Serializable label with id, name and review type. isSelected starts false.
 */
package com.ralnoza.client.model;

import java.io.Serializable;

public class FreedomLabelInfoModel implements Serializable {

	/**
	 * With a fixed id, Java serialization keeps the same stream identifier when fields change
	 * compatibly.
	 */
	private static final long serialVersionUID = 2037586421872540735L;

	public int Id;
	public String Name;
	public int ReviewType;
	public boolean isSelected = false;

}
