/*
 * Shows the signed-in user's profile screen: avatar, name, gender and a masked phone number read
 * from YGUUserInfoStore, with rows that open editing screens, a password screen and a logout
 * confirmation. The activity only wires views and clicks; camera capture, gallery picking,
 * compression, upload and logout are handed to YGUPersonalProfilePresenter, which calls back
 * through refreshUserInfoView, loadPhoto and the base view's toast and loading methods. Changing
 * the avatar is a round trip: the action sheet starts a camera or gallery activity,
 * onActivityResult turns the returned Uri into a file path, and the presenter uploads it and asks
 * this view to reload the picture from the store.
 */
package com.android.jryghq.usercenter.personal;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jryghq.framework.mvp.YGFAbsBaseActivity;
import com.android.jryghq.framework.permission.YGFPermissionManager;
import com.android.jryghq.framework.ui.bottomdialogold.YGFActionSheetDialog;
import com.android.jryghq.framework.ui.imageborwser.YGFImageBrowserActivity;
import com.android.jryghq.framework.ui.picasso.YGFRoundedTransformation;
import com.android.jryghq.framework.ui.selectdialog.YGFSelectDialog;
import com.android.jryghq.framework.ui.selectdialog.interfaces.YGFOnDialogClickListener;
import com.android.jryghq.framework.utils.YGCUriUtils;
import com.android.jryghq.usercenter.R;
import com.android.jryghq.usercenter.personal.name.YGUChangeNameActivity;
import com.android.jryghq.usercenter.personal.psw.YGUChangePSWActivity;
import com.android.jryghq.usercenter.personal.sex.YGUChangeSexActivity;
import com.android.jryghq.usercenter.store.YGUUserInfoStore;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 我的个人资料
 */


public class YGUPersonalProfileActivity extends YGFAbsBaseActivity<YGUPersonalProfilePresenter> implements YGUPersonalProfileContract.View {

    private TextView selecthead, tvname, tvphone, tvsex;
    private ImageView headiv;
    private RelativeLayout name, sex, phone, pwd, exit;
    /**
     * Uri returned by the presenter when the camera is launched, kept so onActivityResult can
     * still find the picture when the result Intent is null.
     */
    private Uri photoUri;
    /**
     * Rebuilt on every avatar tap as a one-item list for the image browser.
     */
    private ArrayList<String> mPhotos;

    @Override
    protected YGUPersonalProfilePresenter getImpPresenter() {
        return new YGUPersonalProfilePresenter(this);
    }

    @Override
    protected int setLayout() {
        return R.layout.ygu_activity_my_profile;
    }

    @Override
    protected void initView() {
        setupToolbar(true, R.string.ygu_title_mydetails);
        selecthead = (TextView) findViewById(R.id.tv_mydetail_selecthead);
        headiv = (ImageView) findViewById(R.id.iv_mydetail_headiv);
        name = (RelativeLayout) findViewById(R.id.rl_mydetail_name);
        sex = (RelativeLayout) findViewById(R.id.rl_mydetail_sex);
        phone = (RelativeLayout) findViewById(R.id.rl_mydetail_phone);
        pwd = (RelativeLayout) findViewById(R.id.rl_mydetail_pwd);
        exit = (RelativeLayout) findViewById(R.id.rl_mydetail_exit);
        tvname = (TextView) findViewById(R.id.tv_mydetail_name);
        tvphone = (TextView) findViewById(R.id.tv_mydetail_phone);
        tvsex = (TextView) findViewById(R.id.tv_mydetail_sex);
        // The phone row gets no click listener and is disabled, so the number is display-only.
        phone.setEnabled(false);
    }

    @Override
    protected void initData() {
        // Without stored user info nothing is filled in here, so the avatar and phone keep
        // whatever the layout shows.
        if (YGUUserInfoStore.getInstance().getmUserInfo() == null) {
            return;
        }
        //正常获取到用户信息，再记录
        if (!TextUtils.isEmpty(YGUUserInfoStore.getInstance().getmUserInfo().getPicUrl())) {
            loadPhoto();
        }
        String phoneString = YGUUserInfoStore.getInstance().getmUserInfo().getMobile();
        if (!TextUtils.isEmpty(phoneString)) {
            // Masking needs more than seven characters: the first three are kept, characters 3 to
            // 6 become four asterisks and the rest is kept, so 13812345678 shows as 138****5678.
            // Shorter numbers leave the text view unset.
            if (phoneString.length() > 7) {
                StringBuffer stringBuffer = new StringBuffer(phoneString.substring(0, 3)).append("****").append(phoneString.substring(7));
                tvphone.setText(stringBuffer.toString());
            }
        }
    }

    @Override
    protected void initAction() {
        // Tapping the select-avatar text always opens the upload sheet.
        selecthead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomDialog();
            }
        });
        headiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a stored picture URL the tap opens the image browser on a one-item list at
                // index 0; without one it falls back to the same upload sheet as the select text.
                if (!TextUtils.isEmpty(YGUUserInfoStore.getInstance().getmUserInfo().getPicUrl())) {
                    mPhotos = new ArrayList();
                    String url = YGUUserInfoStore.getInstance().getmUserInfo().getPicUrl();
                    mPhotos.add(url);
                    YGFImageBrowserActivity.startImageBrowserActivity(mActivity, mPhotos, 0);
                } else {
                    showBottomDialog();
                }
            }
        });
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YGUChangeNameActivity.startYGUNameActivity(mActivity);
            }
        });
        sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YGUChangeSexActivity.startYGUSexActivity(mActivity);
            }
        });
        pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The password screen is started with a plain Intent, unlike the name and sex
                // screens, which use their own static start methods.
                startActivity(new Intent(mContext, YGUChangePSWActivity.class));
            }
        });
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 退出账号
                showSelectDialog("温馨提示", "退出登录", "确认", new YGFOnDialogClickListener() {
                    @Override
                    public void onDialogButtonClicked(YGFSelectDialog selectDialog) {
                        mBasePresenter.requestexit();
                    }
                }, "取消", null);
            }
        });
    }

    /**
     * Offers two avatar sources: the camera item goes through the permission check first, while
     * the gallery item starts picking directly.
     */
    private void showBottomDialog() {
        new YGFActionSheetDialog(mActivity).builder().setTitle("上传头像").setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addSheetItem("拍照上传", YGFActionSheetDialog.SheetItemColor.Blue,
                        new YGFActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                checkCameraPermission();
                            }
                        })
                .addSheetItem("本地相册上传", YGFActionSheetDialog.SheetItemColor.Blue,
                        new YGFActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                //相册获取
                                mBasePresenter.selectImage4Images(mActivity);
                            }
                        })
                .show();
    }

    /**
     * 申请拍照权限的封装
     */
    public void checkCameraPermission() {
        String[] permissions = {Manifest.permission.CAMERA};
        YGFPermissionManager.getInstance().requestPermissions(permissions, new YGFPermissionManager.CallBack() {
            @Override
            public void onContinue() {
                // Saved only after the permission is granted; if it is refused no camera activity
                // starts and photoUri keeps its previous value.
                photoUri = mBasePresenter.selectImage4Camera(mActivity);
            }

            @Override
            public void onInterrupt(String NeedPermission) {
                showToast("没有拍照权限,无法拍照上传");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reading name and gender on every resume lets changes made in the name and sex screens
        // show when this screen comes back to the front.
        refreshUserInfoView();
    }

    @Override
    public void refreshUserInfoView() {
        if (YGUUserInfoStore.getInstance().getmUserInfo() == null) {
            return;
        }
        tvname.setText(YGUUserInfoStore.getInstance().getmUserInfo().getName());
        tvsex.setText(YGUUserInfoStore.getInstance().getmUserInfo().getGender());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are dropped before the request code is looked at.
        if (resultCode != RESULT_OK)
            return;
        // 拍照或相册选图返回
        if ((requestCode == 4369) || (requestCode == 8738)) {
            String path = null;
            // When no Intent comes back, the Uri saved at camera launch is used; if that is also
            // null the path stays null and nothing is uploaded.
            if (data == null) {
                if (photoUri != null) {
                    path = YGCUriUtils.retrievePath(mActivity, photoUri);
                }
            } else {
                path = YGCUriUtils.retrievePath(mActivity, data.getData());
            }
            if (!TextUtils.isEmpty(path)) {
                //调取压缩接口，向后台投递图片
                mBasePresenter.uploadImg(path, mActivity);
            }
        }
    }

    //加载图片
    @Override
    public void loadPhoto() {
        // Reads the URL from the store on each call, so after an upload the presenter only has to
        // update the store and call this. The same drawable serves as placeholder and error image,
        // and fit() scales the picture to the ImageView's size.
        Picasso.with(mActivity)
                .load(YGUUserInfoStore.getInstance().getmUserInfo().getPicUrl())
                .placeholder(R.drawable.ygu_ic_trip_head)
                .error(R.drawable.ygu_ic_trip_head)
                .transform(new YGFRoundedTransformation(100, 0))
                .fit()
                .into(headiv);
    }
}
