package com.ralnoza.client.model;

import java.io.Serializable;

/**
 * One booking note.
 */
public class GuideBookingItem implements Serializable {


}
