package com.ralnoza.client.model;

import com.ralnoza.client.network.volley.GsonResult;

/**
 * The answer to cancelling a car order.
 */
public class CancelCarOrderInfo extends GsonResult {


}
