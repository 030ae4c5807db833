/*
 * Declares the calls between the H5 page view and its presenter: the presenter drives the toolbar,
 * dialing, login, image picking, loading and closing through View, while the view asks Presenter
 * to route URLs, report login and share state, and start and upload image picks.
 */
package com.android.jryghq.bussiness.webview;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.android.jryghq.basicservice.entity.share.ShareDataModel;

public class YGWH5WebContract {

    public interface View {

        void setBarRightText(String rightIds);

        void callPhone(String phoneNum);

        void showHideBarRight(boolean isShow);

        void jumpLoginAct();

        void selectImage();

        void loadUrl(String mPostData);

        void finishActivity();
    }

    public interface Presenter {

        void loadRightLink();

        boolean parseUrl(String url);

        boolean isLogin();

        Uri selectImage4Camera(Activity activity);

        void selectImage4Images(Activity activity);

        void uploadImg(String url,Context context);

        boolean isShareType();

        ShareDataModel getShareDataModel();
    }
}
