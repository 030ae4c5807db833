package com.ralnoza.client.model;

public class CurrentOrderModel {


    /**
     * id : 576
     * status : Booking
     * extra : {"sendOrderSource":"AppBookCar"}
     */

    public int id;
    public String status;
    /**
     * extra holds JSON as text, as in the sample above; parse it before reading keys such as
     * sendOrderSource.
     */
    public String extra;

}
