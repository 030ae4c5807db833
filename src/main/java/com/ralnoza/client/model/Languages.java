/*
 * Holds a language list response with a status code, a total, a message and a list of entries,
 * each with a base price, an id, a name and an overtime price.
 */
package com.ralnoza.client.model;

import java.io.Serializable;
import java.util.List;

public class Languages {

	@Override
	public String toString() {
		return "LanguageList{" +
				"StatusCode=" + StatusCode +
				", Total=" + Total +
				", Message='" + Message + '\'' +
				", Data=" + Data +
				'}';
	}

	public int StatusCode;
	public int Total;
	public String Message;
	public List<DataBean> Data;

	public static class DataBean implements Serializable{
		public int BasePrice;
		public int Id;
		public String Name;

		public int OvertimePrice;

		/**
		 * Prints only Name, so the id and both prices do not appear in logs.
		 */
		@Override
		public String toString() {
			return "DataBean{" +
					"Name='" + Name + '\'' +
					'}';
		}
	}
}
