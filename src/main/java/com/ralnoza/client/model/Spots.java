/*
 * Holds a status code, a total, a message and a list of selectable items, each an id and name with
 * a selection flag.
 */
package com.ralnoza.client.model;

import java.io.Serializable;
import java.util.List;

public class Spots implements Serializable{

    public int StatusCode;
    public int Total;
    public String Message;
    /**
     * toString prints only Data; StatusCode, Total and Message are left out.
     */
    public List<DataBean> Data;

    @Override
    public String toString() {
        return "Spots{" +
                "Data=" + Data +
                '}';
    }

    public static class DataBean implements Serializable{

        @Override
        public String toString() {
            return "DataBean{" +
                    "isSelected=" + isSelected +
                    ", Id=" + Id +
                    ", Name='" + Name + '\'' +
                    '}';
        }

        public DataBean() {
        }

        public DataBean(boolean isSelected, int id, String name) {
            this.isSelected = isSelected;
            Id = id;
            Name = name;
        }

        /**
         * Defaults to false; the no-argument constructor also leaves Id at 0 and Name null.
         */
        public boolean isSelected = false;
        public int Id;
        public String Name;

        @Override
        public boolean equals(Object o) {
            // Items are equal when Id and Name match, two null names counting as equal; isSelected
            // is ignored, so a selected and an unselected copy match in list lookups.
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            DataBean dataBean = (DataBean) o;

            if (Id != dataBean.Id) return false;
            return Name != null ? Name.equals(dataBean.Name) : dataBean.Name == null;

        }

        @Override
        public int hashCode() {
            // Uses the same two fields as equals, so equal items hash alike; Id 3 with a null Name
            // gives 31 * 3 + 0 = 93.
            int result = Id;
            result = 31 * result + (Name != null ? Name.hashCode() : 0);
            return result;
        }
    }
}
