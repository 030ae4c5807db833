package com.ralnoza.client.model;

import java.io.Serializable;
import java.util.List;

/**
 * The booking notes of a guide.
 */
public class GuideBookingContent implements Serializable {

    private List<GuideBookingItem> itemList;

    public List<GuideBookingItem> getItemList() {
        return itemList;
    }
}
