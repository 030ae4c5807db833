/*
 * Adds nothing to GuideOrder beyond marking this subclass Serializable.
 */
package com.ralnoza.client.model;

import java.io.Serializable;

public class SearchInfo extends GuideOrder implements Serializable {
}
