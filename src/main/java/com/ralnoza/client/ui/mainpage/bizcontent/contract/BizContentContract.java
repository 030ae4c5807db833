/*
 * Empty view and presenter interfaces for the booking content area; neither declares methods.
 */
package com.ralnoza.client.ui.mainpage.bizcontent.contract;

public class BizContentContract {
    public interface View{

    }
    public interface Presenter{

    }
}
