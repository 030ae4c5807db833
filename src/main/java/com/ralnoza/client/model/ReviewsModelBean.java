package com.ralnoza.client.model;

import java.io.Serializable;
import java.util.List;

/**
 * The user's review of an order.
 */
public class ReviewsModelBean implements Serializable {

    private int score;
    private String content;
    private List<Labels> lables;

    public int getScore() {
        return score;
    }

    public String getContent() {
        return content;
    }

    public List<Labels> getLables() {
        return lables;
    }
}
