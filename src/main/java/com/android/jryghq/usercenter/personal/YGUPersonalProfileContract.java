/*
 * Pairs the presenter operations for camera, gallery, upload and logout with the two callbacks the
 * view offers to refresh text and reload the avatar.
 */
package com.android.jryghq.usercenter.personal;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

public class YGUPersonalProfileContract {
    public interface Presenter {
        Uri selectImage4Camera(Activity context);

        void selectImage4Images(Activity context);

        void uploadImg(String filePath, Context context);

        void requestexit();
    }

    public interface View {
        void refreshUserInfoView();

        void loadPhoto();
    }
}
