package com.ralnoza.client.model;

import java.io.Serializable;
import java.util.List;

/**
 * A group of filters of the guide list.
 */
public class GuideFilterGroup implements Serializable {

    private String title;
    private String typeName;
    private List<LabelArrayBean> labelArray;

    public String getTitle() {
        return title;
    }

    public String getTypeName() {
        return typeName;
    }

    public List<LabelArrayBean> getLabelArray() {
        return labelArray;
    }

    public static class LabelArrayBean implements Serializable {
        private int id;
        private String text;
        private String groupName;

        public int getId() {
            return id;
        }

        public String getText() {
            return text;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }
    }
}
