/*
 * Does the profile screen's work away from the view: it starts camera or gallery picking through
 * YGCTakeImagesUtil, compresses a chosen image into a folder on external storage, uploads the
 * compressed file and sends the logout request. Both network calls use callbacks tagged with TAG,
 * so presenterDestory can cancel them together when the screen goes away. Results flow back
 * through mvpBaseView as loading states and toasts; on a successful upload the new picture URL is
 * written to YGUUserInfoStore before loadPhoto is called to redraw the avatar.
 */
package com.android.jryghq.usercenter.personal;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.jryghq.basicservice.entity.user.YGSUploadPicResult;
import com.android.jryghq.basicservice.netapi.user.YGSLoginRegisterServiceIml;
import com.android.jryghq.framework.log.YGFLogger;
import com.android.jryghq.framework.mvp.presenter.YGFAbsPresenter;
import com.android.jryghq.framework.network.YGFNetworkLibraryUtils;
import com.android.jryghq.framework.network.callback.YGFRequestCallBack;
import com.android.jryghq.framework.network.entity.YGFBaseResult;
import com.android.jryghq.framework.providers.YGFBaseProvider;
import com.android.jryghq.framework.utils.YGFFileUtils;
import com.android.jryghq.framework.utils.image.YGCTakeImagesUtil;
import com.android.jryghq.framework.utils.image.zip.YGCImageZipLuban;
import com.android.jryghq.framework.utils.image.zip.YGCImageZipOnCompressListener;
import com.android.jryghq.usercenter.store.YGUUserInfoStore;

import java.io.File;

public class YGUPersonalProfilePresenter extends YGFAbsPresenter<YGUPersonalProfileActivity> implements YGUPersonalProfileContract.Presenter {

    public static final String TAG = "YGUPersonalProfilePresenter";

    /**
     * Binds the activity as mvpBaseView, which every callback below uses.
     */
    public YGUPersonalProfilePresenter(YGUPersonalProfileActivity view) {
        attachView(view);
    }

    @Override
    public void presenterDestory() {
        super.presenterDestory();
        // Cancels pending upload and logout requests, since both register their callbacks under
        // TAG.
        YGFNetworkLibraryUtils.getInstance().cancelRequestWithTag(TAG);
    }

    /**
     * The remaining lifecycle hooks do nothing here.
     */
    @Override
    public void presenterStart() {

    }

    @Override
    public void presenterResume() {

    }

    @Override
    public void presenterStop() {

    }

    @Override
    public void start() {

    }

    @Override
    public Uri selectImage4Camera(Activity context) {
        // Returns the Uri from YGCTakeImagesUtil so the activity can keep it for the camera
        // result.
        return YGCTakeImagesUtil.takePhoto(context);
    }

    @Override
    public void selectImage4Images(Activity context) {
        YGCTakeImagesUtil.choosePhoto(context);
    }


    //压缩后上传
    @Override
    public void uploadImg(String filePath, Context context) {

        // Compressed copies go to this directory, which is created first so the compressor has a
        // place to write.
        final String picdir = Environment.getExternalStorageDirectory() + "/ygcd/";
        YGFFileUtils.makeDirs(picdir);
        YGCImageZipLuban.with(context)
                .load(filePath)                                   // 传人要压缩的图片
                .ignoreBy(100)                                 // 忽略不压缩图片的大小
                .setTargetDir(picdir)                        // 设置压缩后文件存储位置
                .setCompressListener(new YGCImageZipOnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，返回压缩后的图片文件

                        mvpBaseView.showLoading();
                        // The loading indicator appears only once compression has finished, just
                        // before the upload starts.
                        YGSLoginRegisterServiceIml.getInstance().upLoadUserImage(file, new YGFRequestCallBack(TAG) {
                            @Override
                            public void onSuccess(YGFBaseResult baseResult) {
                                super.onSuccess(baseResult);
                                mvpBaseView.dismissLoading();
                                // Only code 10000 counts as success; the result is then cast to
                                // YGSUploadPicResult to read the new photo URL.
                                if (baseResult != null && baseResult.getCode() == 10000) {
                                    mvpBaseView.showToast("上传成功");
                                    YGSUploadPicResult result = (YGSUploadPicResult) baseResult;
                                    YGUUserInfoStore.getInstance().getmUserInfo().setPicUrl(result.getData().getPhoto_url());
                                    // The URL is saved to the store before loadPhoto runs, because
                                    // loadPhoto reads it from there.
                                    YGUUserInfoStore.getInstance().saveNewUserInfo();
                                    mvpBaseView.loadPhoto();
                                } else {
                                    // Any other code shows the server's message and leaves the
                                    // stored picture unchanged.
                                    mvpBaseView.showToast(baseResult.getCodeMessage());
                                }
                            }

                            @Override
                            public void onFailed(int code, String message) {
                                super.onFailed(code, message);
                                // Transport failures only hide the loading indicator here;
                                // anything else is left to the base callback.
                                mvpBaseView.dismissLoading();
                            }
                        });


                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached when compression fails, so no upload is attempted.
                        mvpBaseView.showToast("上传失败");
                    }
                }).launch();    //启动压缩
    }

    @Override
    public void requestexit() {

        mvpBaseView.showLoading();
        YGSLoginRegisterServiceIml.getInstance().requestExit(new YGFRequestCallBack(TAG) {
            @Override
            public void onSuccess(YGFBaseResult baseResult) {
                super.onSuccess(baseResult);
                mvpBaseView.dismissLoading();
                YGFLogger.i("baseResult=" + baseResult.getCode());
                // Logout happens only on code 10000: the app-wide provider found through ARouter
                // clears the login, then the profile screen closes.
                if (baseResult != null && baseResult.getCode() == 10000) {
                    mvpBaseView.showToast("退出登录");
                    //登出
                    ARouter.getInstance().navigation(YGFBaseProvider.class).loginOut();
                    mvpBaseView.finish();
                } else {
                    // Any other code shows the server message and leaves the screen open without
                    // logging out.
                    mvpBaseView.showToast(baseResult.getCodeMessage());
                }
            }

            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
                mvpBaseView.dismissLoading();
            }
        });
    }
}
