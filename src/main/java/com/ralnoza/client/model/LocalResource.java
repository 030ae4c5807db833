package com.ralnoza.client.model;

import java.io.Serializable;

/**
 * A local resource of a city.
 */
public class LocalResource implements Serializable {


}
