package com.ralnoza.client.model;

import java.io.Serializable;

/**
 * The user of an order.
 */
public class UserModelBean implements Serializable {


}
