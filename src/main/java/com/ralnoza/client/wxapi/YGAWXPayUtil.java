/*
 * Opens WeChat's pay-score business view for the given business type and query, or tells the user
 * to upgrade WeChat when the installed app reports an API level below the required threshold.
 */
package com.ralnoza.client.wxapi;

import com.android.jryghq.framework.mvp.YGFAbsBaseActivity;
import com.ralnoza.client.zeus.YGAApplication;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class YGAWXPayUtil {

    public static void startWXScore(YGFAbsBaseActivity ygfAbsBaseActivity, String businessType, String query) {

        // Built with the application context and signature checking off, so it does not rely on
        // the caller's activity.
        IWXAPI api = WXAPIFactory.createWXAPI(YGAApplication.getAppInstance(), "YOUR_WX_APP_ID", false);
        int sWXAppSupportAPI = api.getWXAppSupportAPI();
        // 微信版本需支持支付分
        if (sWXAppSupportAPI >= 0x25020500) {
            WXOpenBusinessView.Req req = new WXOpenBusinessView.Req();

            req.businessType = businessType;
            req.query = query;
            req.extInfo = "{\"miniProgramType\": 0}";
            api.sendReq(req);
        } else {
            // The toast is shown only when the caller is present and not finishing.
            if (ygfAbsBaseActivity != null && !ygfAbsBaseActivity.isFinishing()) {
                ygfAbsBaseActivity.showToast("需要升级微信版本，才能开启微信支付分申请");
            }
        }
    }
}
