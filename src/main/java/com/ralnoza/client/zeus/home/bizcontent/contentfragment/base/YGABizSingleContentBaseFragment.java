/*
 * Declares an empty class with no fields and no methods.
 */
package com.ralnoza.client.zeus.home.bizcontent.contentfragment.base;

public class YGABizSingleContentBaseFragment {

}
