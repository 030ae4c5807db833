/*
 * Bridges an H5 page and native screens. The web view passes each URL to parseUrl, which
 * recognises two custom scheme/host pairs, runs the matching native action through the view
 * contract, and reports whether it consumed the URL. A "/righttext" command stores rightUrl,
 * rightType or shareDataModel, which loadRightLink, isShareType and getShareDataModel read later.
 * The user provider, looked up through ARouter at construction, supplies login state and the
 * access token. uploadImg compresses a picked image, uploads it, and hands the returned photo URL
 * back to the page through a JavaScript call.
 */
package com.android.jryghq.bussiness.webview;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.android.jryghq.basicservice.entity.share.ShareDataModel;
import com.android.jryghq.basicservice.entity.user.YGSUploadPicResult;
import com.android.jryghq.basicservice.netapi.user.YGSLoginRegisterServiceIml;
import com.android.jryghq.basicservice.provider.YGSAppProvider;
import com.android.jryghq.basicservice.provider.YGSOnlineServiceProvider;
import com.android.jryghq.basicservice.provider.YGSUserProvider;
import com.android.jryghq.framework.mvp.presenter.YGFAbsPresenter;
import com.android.jryghq.framework.network.YGFNetworkLibraryUtils;
import com.android.jryghq.framework.network.callback.YGFRequestCallBack;
import com.android.jryghq.framework.network.entity.YGFBaseResult;
import com.android.jryghq.framework.ui.toast.YGFToastManager;
import com.android.jryghq.framework.utils.YGFFileUtils;
import com.android.jryghq.framework.utils.image.YGCTakeImagesUtil;
import com.android.jryghq.framework.utils.image.zip.YGCImageZipLuban;
import com.android.jryghq.framework.utils.image.zip.YGCImageZipOnCompressListener;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class YGWH5WebPresenter extends YGFAbsPresenter<YGWH5WebActivity> implements YGWH5WebContract.Presenter {
    /**
     * Used as the network request tag, so presenterDestory can cancel every upload this presenter
     * started.
     */
    private static final String TAG = YGWH5WebPresenter.class.getSimpleName();

    /**
     * Receives every UI command. It is also attached as the MVP base view, but only when it is a
     * YGWH5WebActivity.
     */
    private YGWH5WebContract.View contractView;
    /**
     * Reset to false at the start of every parseUrl call and set true only after a "/righttext"
     * command.
     */
    private boolean isRightProtrol = false;
    /**
     * Cleared to empty by every handled command except "/righttext", and by unhandled URLs.
     */
    private String rightUrl;//h5 中右边按钮的链接地址
    YGSUserProvider mYGSUserInfoProvider;
    /**
     * Value of the rightType query parameter; "share" switches the right button to share mode.
     */
    String rightType;
    /**
     * Null unless the last parsed URL was a share-type "/righttext" carrying a custom= part.
     */
    ShareDataModel shareDataModel;

    //自定义协议
    public static final String USER_DEFINED_PROTOCOL_APP_SCHEME = "jryg";//协议
    public static final String USER_DEFINED_PROTOCOL_APP_HOST = "web.app";//自定义host
    //跳转到 native 页面协议
    public static final String AROUTE_AGREEMENT_APP_SCHEME = "ygrouter";//跳转native页面的协议
    public static final String AROUTE_AGREEMENT_APP_HOST = "yg.platform.api";//自定义跳转的host

    /**
     * The provider lookup may yield null, which isLogin and getAccessToken guard against.
     */
    public YGWH5WebPresenter(YGWH5WebContract.View contractView) {
        this.contractView = contractView;
        if (contractView instanceof YGWH5WebActivity) {
            attachView((YGWH5WebActivity) contractView);
        }
        mYGSUserInfoProvider = ARouter.getInstance().navigation(YGSUserProvider.class);
    }

    /***
     *  isLogin 判断是否登录
     * */
    @Override
    public boolean isLogin() {
        if (mYGSUserInfoProvider != null) {
            return mYGSUserInfoProvider.isLogin();
        }
        return false;
    }

    /***
     * 加载右边按钮点击链接
     *
     * */
    @Override
    public void loadRightLink() {
        if (!TextUtils.isEmpty(rightUrl)) {
            contractView.loadUrl(rightUrl);
        }
    }

    /***
     * 判断分享类型
     *
     * */
    @Override
    public boolean isShareType() {
        if ("share".equals(rightType)) {
            return true;
        }
        return false;
    }

    /***
     * 分享数据模型
     *
     * */
    @Override
    public ShareDataModel getShareDataModel() {
        return shareDataModel;
    }

    @Override
    public boolean parseUrl(String url) {
        try {
            Uri uri = Uri.parse(URLDecoder.decode(url, "UTF-8"));
            String scheme = uri.getScheme();
            String host = uri.getHost();
            String command = uri.getPath();
            // Clears per-command state so that a share model or type from an earlier URL does not
            // carry over.
            isRightProtrol = false;
            shareDataModel = null;
            rightType = "";
            if (USER_DEFINED_PROTOCOL_APP_SCHEME.equals(scheme) && USER_DEFINED_PROTOCOL_APP_HOST.equals(host)) {
                // Paths match exactly, including the leading slash and case ("/Login" has a
                // capital L). An unknown path does nothing but is still reported as handled.
                switch (command) {
                    case "/finish":// finish 关闭页面
                        contractView.finishActivity();
                        break;
                    case "/righttext":// 设置标题栏右边值 righttext
                        String righttextKey = uri.getQueryParameter("righttextkey");
                        rightType = uri.getQueryParameter("rightType");
                        if ("share".equals(rightType)) { //自带分享类型解析
                            // The share JSON comes from the raw url, not the decoded one: the text
                            // after the first "custom=" and before any later one is decoded on its
                            // own and parsed by fastjson. For example, "...custom=%7B%7D" yields
                            // "{}".
                            if (url.indexOf("custom=") != -1) {
                                String[] shareStr = url.split("custom=", -1);
                                shareStr[1] = URLDecoder.decode(shareStr[1], "UTF-8");
                                shareDataModel = JSON.parseObject(shareStr[1], ShareDataModel.class);
                            }
                        } else {//链接类型解析
                            // Only link-type buttons store a target here, for loadRightLink to
                            // open when the button is tapped.
                            rightUrl = uri.getQueryParameter("righttextvalue");
                        }
                        contractView.setBarRightText(righttextKey);

                        isRightProtrol = true;
                        break;
                    case "/share":
                        shareContent(url);
                        break;
                    case "/image":
                        contractView.selectImage();
                        break;
                    case "/Login"://跳转成登录页面
                        contractView.jumpLoginAct();
                        break;
                    case "/phone"://拨打电话
                        String phoneNumber = uri.getQueryParameter("phoneNumber");
                        contractView.callPhone(phoneNumber);
                        break;
                    // Accepted and consumed with no action.
                    case "/commond_opt":
                        break;
                    case "/openOnlineService":
                        String peerId = uri.getQueryParameter("peerId");
                        YGSOnlineServiceProvider ygsOnlineServiceProvider = ARouter.getInstance().navigation(YGSOnlineServiceProvider.class);
                        ygsOnlineServiceProvider.startChatActivity(peerId);
                        break;
                }
                // Any handled command other than "/righttext" drops the stored right link and
                // hides the right button.
                if (!command.equals("/righttext")) {
                    rightUrl = "";
                    contractView.showHideBarRight(false);
                }
                return true;
            } else if (AROUTE_AGREEMENT_APP_SCHEME.equals(scheme) && AROUTE_AGREEMENT_APP_HOST.equals(host)) {//跳转到native 页面
                ARouter.getInstance().build(command).navigation();
                return true;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Reached for URLs outside both schemes and after a decode or parse exception; the right
        // button is hidden in both cases.
        rightUrl = "";
        contractView.showHideBarRight(false);
        return false;
    }

    /***
     * 获取AccessToken
     *
     * */
    public String getAccessToken() {
        if (mYGSUserInfoProvider != null) {
            return mYGSUserInfoProvider.getAccessToken();
        }
        return "";
    }

    /**
     * @param content 内容
     * @function android分享自定义平台
     */
    public void shareContent(String content) {
        // Passes the whole custom URL, not just its parameters, to the app provider's share
        // handler.
        YGSAppProvider appProvider = ARouter.getInstance().navigation(YGSAppProvider.class);
        appProvider.shareContent(content);
    }

    @Override
    public void start() {
    }

    @Override
    public Uri selectImage4Camera(Activity activity) {
        return YGCTakeImagesUtil.takePhoto(activity);
    }

    @Override
    public void selectImage4Images(Activity activity) {
        YGCTakeImagesUtil.choosePhoto(activity);
    }

    @Override
    public void uploadImg(String path, Context context) {
        // Compressed copies are written to a "ygcd" folder on external storage, which is created
        // first.
        String targetPath = Environment.getExternalStorageDirectory() + File.separator + "ygcd/";
        String twoCodeDir = targetPath;
        YGFFileUtils.makeDirs(twoCodeDir);
        YGCImageZipLuban
                .with(context)
                .load(path)
                .ignoreBy(100)
                .setTargetDir(targetPath)
                .setCompressListener(new YGCImageZipOnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(final File file) {
                        // The loading indicator appears only after compression succeeds. onError
                        // is empty, so a compression failure shows nothing to the user.
                        mvpBaseView.showLoading();
                        YGSLoginRegisterServiceIml.getInstance().upLoadUserImage(file, new YGFRequestCallBack(TAG) {
                            @Override
                            public void onSuccess(YGFBaseResult model) {
                                super.onSuccess(model);
                                mvpBaseView.dismissLoading();
                                // Only result code 10000 counts as success. The result is cast to
                                // YGSUploadPicResult, and its photo URL is wrapped in single
                                // quotes inside a javascript:upload(...) call so that the page's
                                // upload function receives it.
                                if (model != null && model.getCode() == 10000) {
                                    YGSUploadPicResult uploadPicResult = (YGSUploadPicResult) model;
                                    contractView.loadUrl("javascript:upload('" + uploadPicResult.getData().getPhoto_url() + "')");
                                } else {
                                    String errMsg = "上传失败，请重试...";
                                    YGFToastManager.showToast(errMsg, mvpBaseView);
                                }
                            }

                            @Override
                            public void onFailed(int code, String message) {
                                // A network failure only dismisses the loading indicator; unlike a
                                // bad result code, it shows no toast.
                                super.onFailed(code, message);
                                mvpBaseView.dismissLoading();
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                }).launch();
    }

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
    public void presenterDestory() {
        // Pending uploads tagged with TAG are cancelled after the base class has torn down.
        super.presenterDestory();
        YGFNetworkLibraryUtils.getInstance().cancelRequestWithTag(TAG);
    }
}
