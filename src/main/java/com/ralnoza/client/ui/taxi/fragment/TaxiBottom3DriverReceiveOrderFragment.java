/*
 * Adds a direct phone call to the driver on top of TaxiCommonFragment. Permission results are
 * forwarded to PermissionGen, which calls doCall when request code 100 is granted and doFailCall
 * when it is denied. Either handler runs only if the permission request itself used code 100.
 */
package com.ralnoza.client.ui.taxi.fragment;

import android.content.Intent;
import android.net.Uri;

import com.android.jryghq.framework.base.application.YGFBaseApplication;
import com.ralnoza.client.app.Constants;
import com.ralnoza.client.manager.PromptManager;
import com.ralnoza.client.util.CommonLog;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class TaxiBottom3DriverReceiveOrderFragment extends TaxiCommonFragment {

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = 100)
    public void doCall() {
        CommonLog.d("permissionCall-打电话");
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        // Dials the inherited driverMobile at once with ACTION_CALL, prefixed by Constants.TEL.
        intent.setData(Uri.parse(Constants.TEL + driverMobile));
        startActivity(intent);
    }

    @PermissionFail(requestCode = 100)
    private void doFailCall() {
        CommonLog.d("notPermissionCall-没有打电话权限");
        PromptManager.showToast(YGFBaseApplication.getInstance(), "没有打电话权限");
    }
}
