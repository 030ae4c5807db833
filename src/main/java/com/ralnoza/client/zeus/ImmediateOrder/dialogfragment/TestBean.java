/*
 * Serializable holder for a public name and amount string.
 */
package com.ralnoza.client.zeus.ImmediateOrder.dialogfragment;

import java.io.Serializable;

public class TestBean implements Serializable {
    public String name;
    public String amount;

}
