package com.ralnoza.client.ui.instantcar.bean;

import java.io.Serializable;

/**
 * A frequent address of the user (type 1 home, 2 company).
 */
public class FrequentAddressModel implements Serializable {

    public int id;
    public int type;
    public String location;
    public String detail;
    public double latitude;
    public double longitude;
}
