/*
 * Declares empty View and Presenter interfaces that group the biz content contract under one name.
 */
package com.ralnoza.client.zeus.home.bizcontent.contentfragment.contract;

public class YGABizContentContract {
    public interface View {
    }
    public interface Presenter {
    }
}
