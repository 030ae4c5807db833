package com.ralnoza.client.model;

import java.io.Serializable;

/**
 * What cancelling a guide order costs.
 */
public class CancelModel implements Serializable {


}
