package com.ralnoza.client.ui.instantcar.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The tags to evaluate with, one group per star score from five down, and the prompt for each
 * score (keyed "1" to "5").
 */
public class CommentModel implements Serializable {

    public List<TagsModel> tags;
    public Map<String, String> prompt;

    public static class TagsModel implements Serializable {
        public List<TagModel> tag;
    }
}
