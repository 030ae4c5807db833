package com.ralnoza.client.model;

import java.io.Serializable;

/**
 * An evaluation label for a star score (upOrDown 0 or 1: the row it shows in).
 */
public class Labels implements Serializable {

    private int id;
    private String name;
    private int score;
    private int upOrDown;
    private String defaultReview;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getScore() {
        return score;
    }

    public int getUpOrDown() {
        return upOrDown;
    }

    public String getDefaultReview() {
        return defaultReview;
    }
}
