/*
 * Declares an empty class with no fields, methods or state.
 */
package com.ralnoza.client.zeus.orderdetail;

public class OrderDetail {
}
