/*
 * Declares an empty utility class with no fields or methods.
 */
package com.ralnoza.client.util;

public class HttpUtil {
}
