/*
 * Holds one rating and comment as Gson maps it from JSON: order_star, comment_content,
 * comment_tags and an unannotated prompt key. The getters and setters only store and return
 * fields, and nothing is checked or derived.
 */
package com.android.jryghq.basicservice.entity.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

public class YGSCommentModel implements Serializable {

    /**
     * Stays 0 when order_star is missing or null, so a zero rating cannot be told apart from no
     * rating.
     */
    @SerializedName("order_star")
    int orderStar;

    @SerializedName("comment_content")
    String commentContent;

    String prompt;

    @SerializedName("comment_tags")
    HashMap<String, String> commentTags;

    public int getOrderStar() {
        return orderStar;
    }

    public void setOrderStar(int orderStar) {
        this.orderStar = orderStar;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public HashMap<String, String> getCommentTags() {
        return commentTags;
    }

    public void setCommentTags(HashMap<String, String> commentTags) {
        this.commentTags = commentTags;
    }
}
