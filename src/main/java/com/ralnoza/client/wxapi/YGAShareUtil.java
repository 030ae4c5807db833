/*
 * Turns a share string that carries a URL-encoded JSON ShareDataModel after "shareData=" into a
 * WeChat share. shareContent decodes and parses the model, adds the logged-in user's id to the
 * mini-program path and the web URL, and dispatches on the open type to a mini-program, web-page
 * or image share. Each share uses a new WeChatPay built on the current top activity. Web shares
 * first load a thumbnail with Picasso, falling back to the launcher icon.
 */
package com.ralnoza.client.wxapi;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.android.jryghq.basicservice.entity.share.ShareDataModel;
import com.android.jryghq.basicservice.provider.YGSUserProvider;
import com.android.jryghq.framework.base.YGFAppManager;
import com.android.jryghq.framework.base.application.YGFBaseApplication;
import com.android.jryghq.usercenter.share.WeChatPay;
import com.android.jryghq.usercenter.store.YGUUserInfoStore;
import com.ralnoza.client.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.net.URLDecoder;

public class YGAShareUtil {

    public static void shareContent(String shareData) {

        // Null or empty input shares nothing.
        if(TextUtils.isEmpty(shareData)){
            return;
        }
        if(shareData.indexOf("shareData=")!=-1) {//包含
            try{
                // Takes the text between the first and second "shareData=" markers:
                // "a?shareData=%7B%7D" yields "%7B%7D", which decodes to "{}". A string ending in
                // the marker splits into one element, and the index error is caught below.
                String shareDataStr = shareData.split("shareData=")[1];
                String utf8Decode = URLDecoder.decode(shareDataStr, "UTF-8");
                ShareDataModel shareDataModel = JSON.parseObject(utf8Decode, ShareDataModel.class);
                if(shareDataModel == null){
                    return;
                }
                // An unknown or null open type matches no branch, so nothing is shared.
                if("MinApp".equals(shareDataModel.getMsgShareOpenType())){//小程序

                    if(YGUUserInfoStore.getInstance().isLogin()){
                        // Adds user_id with "?" when there is no query yet and with "&" otherwise:
                        // "pages/a" becomes "pages/a?user_id=7", and "pages/a?x=1" becomes
                        // "pages/a?x=1&user_id=7". A null path or URL throws into the catch.
                        if(shareDataModel.getPath().indexOf("?")==-1) {
                            shareDataModel.setPath(shareDataModel.getPath()+"?user_id=" + ARouter.getInstance().navigation(YGSUserProvider.class).getLoginId());
                        }else{
                            shareDataModel.setPath(shareDataModel.getPath()+"&user_id=" + ARouter.getInstance().navigation(YGSUserProvider.class).getLoginId());
                        }
                        if(shareDataModel.getWebpageUrl().indexOf("?")==-1) {
                            shareDataModel.setWebpageUrl(shareDataModel.getWebpageUrl()+"?user_id=" + ARouter.getInstance().navigation(YGSUserProvider.class).getLoginId());
                        }else{
                            shareDataModel.setWebpageUrl(shareDataModel.getWebpageUrl()+"&user_id=" + ARouter.getInstance().navigation(YGSUserProvider.class).getLoginId());
                        }
                    }

                    startShareMinProgram(shareDataModel);
                }else if("web".equals(shareDataModel.getMsgShareOpenType())){//web
                    // Web shares get user_id only on the page URL.
                    if(YGUUserInfoStore.getInstance().isLogin()){
                        if(shareDataModel.getWebpageUrl().indexOf("?")==-1) {
                            shareDataModel.setWebpageUrl(shareDataModel.getWebpageUrl()+"?user_id=" + ARouter.getInstance().navigation(YGSUserProvider.class).getLoginId());
                        }else{
                            shareDataModel.setWebpageUrl(shareDataModel.getWebpageUrl()+"&user_id=" + ARouter.getInstance().navigation(YGSUserProvider.class).getLoginId());
                        }
                    }
                    startShareContent(shareDataModel);
                }else if("Img".equals(shareDataModel.getMsgShareOpenType())){//img
                    startShareImg(shareDataModel);
                }

            }catch (Exception e){
                // Decode, parse, index and null-field failures all end here; they are logged and
                // nothing is shared.
                e.printStackTrace();
                Log.e("data","e="+e.getMessage());
            }


        }

    }


    public static void startShareContent(final ShareDataModel shareDataModel) {
        if (shareDataModel == null)
            return;

        String msgImgUrl = shareDataModel.getMsgImgUrl();
        if (TextUtils.isEmpty(msgImgUrl)) {
            // With no image URL, the launcher icon is the thumbnail.
            startShareContent(shareDataModel, BitmapFactory.decodeResource(YGFBaseApplication.getInstance().getResources(), R.mipmap.ic_launcher));
        } else {
            // Loads the image without blocking, so the share happens later in a callback, after
            // shareContent has returned.
            Picasso.with(YGFAppManager.getAppManager().getTopActivity()).load(msgImgUrl)
                    .into(new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                            startShareContent(shareDataModel, bitmap);
                        }

                        @Override
                        public void onBitmapFailed(Drawable drawable) {
                            // A failed load still shares, using the launcher icon.
                            startShareContent(shareDataModel, BitmapFactory.decodeResource(YGFBaseApplication.getInstance().getResources(), R.mipmap.ic_launcher));
                        }

                        @Override
                        public void onPrepareLoad(Drawable drawable) {

                        }
                    });
        }
    }



    public static void startShareMinProgram(ShareDataModel shareDataModel){
        // Builds a new WeChatPay on whatever activity is on top at call time.
        WeChatPay wechatPay = new WeChatPay(YGFAppManager.getAppManager().getTopActivity());
        wechatPay.startShareMinProgram(shareDataModel);
    }

    public static void startShareImg(ShareDataModel shareDataModel){
        WeChatPay wechatPay = new WeChatPay(YGFAppManager.getAppManager().getTopActivity());
        wechatPay.startShareImg(shareDataModel);

    }
    public static void startShareContent(ShareDataModel shareDataModel, Bitmap bitmap) {
        WeChatPay wechatPay = new WeChatPay(YGFAppManager.getAppManager().getTopActivity());
        wechatPay.sendshare(shareDataModel, bitmap);
    }
}
