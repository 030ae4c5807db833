package com.android.jryghq.basicservice.entity.bookorder;

import java.io.Serializable;
import java.util.List;

/**
 * The passenger's evaluation of a booked order.
 */
public class YGSBookOrderEvaluateModel implements Serializable {

    private float score;
    private String default_review;
    private String content;
    private List<Lable> lables;

    public float getScore() {
        return score;
    }

    public String getDefault_review() {
        return default_review;
    }

    public String getContent() {
        return content;
    }

    public List<Lable> getLables() {
        return lables;
    }

    public static class Lable implements Serializable {
        private String name;

        public String getName() {
            return name;
        }
    }
}
