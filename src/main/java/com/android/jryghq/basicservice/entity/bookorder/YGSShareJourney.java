package com.android.jryghq.basicservice.entity.bookorder;

import java.io.Serializable;

/**
 * What sharing a trip sends: the page, its icon and texts, and the SMS text.
 */
public class YGSShareJourney implements Serializable {

    private String url;
    private String ico;
    private String title;
    private String subtitle;
    private String sms_content;

    public String getUrl() {
        return url;
    }

    public String getIco() {
        return ico;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getSms_content() {
        return sms_content;
    }
}
