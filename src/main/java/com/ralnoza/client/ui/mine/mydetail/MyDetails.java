/*
 * Shows the signed-in user's profile, routes each row to its editing screen, uploads a new avatar
 * and logs out. onResume fills the views from the cached user info and then refreshes that cache
 * from the server, so edits that child screens such as NameActivity write to the cache show when
 * the user returns. An avatar change runs through onActivityResult: a camera or gallery result,
 * then a square crop written to mOutputFile, then scaling and upload. After the new URL is cached,
 * the handler redraws the avatar. Logout clears stored credentials and stops the socket service
 * before finishing.
 */
package com.ralnoza.client.ui.mine.mydetail;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralnoza.client.R;
import com.ralnoza.client.app.GlobalVariable;
import com.ralnoza.client.model.UpLoadUserBean;
import com.ralnoza.client.model.UserBean;
import com.ralnoza.client.model.UserData;
import com.ralnoza.client.network.volley.ApiRequests;
import com.ralnoza.client.network.volley.BaseErrorListener;
import com.ralnoza.client.network.volley.BaseListener;
import com.ralnoza.client.network.volley.GsonResult;
import com.ralnoza.client.network.volley.RequestTag;
import com.ralnoza.client.socket.MinaService;
import com.ralnoza.client.ui.base.BaseActivity;
import com.ralnoza.client.ui.login_register.PSWProtectActivity;
import com.ralnoza.client.ui.mine.more.FrequentUseAddressActivity;
import com.ralnoza.client.util.ConfigUtil;
import com.android.jryghq.framework.utils.YGCUriUtils;
import com.ralnoza.client.util.PictureUtil;
import com.ralnoza.client.util.SelectUtil;
import com.ralnoza.client.util.SharePreferenceUtil;
import com.ralnoza.client.util.ToastUtil;
import com.android.jryghq.framework.ui.bottomdialogold.YGFActionSheetDialog;
import com.ralnoza.client.view.ConfirmDialog;
import com.ralnoza.client.view.LoadingDialog;
import com.android.jryghq.framework.ui.picasso.YGFRoundedTransformation;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * 个人详情页面
 */
@SuppressWarnings("deprecation")
public class MyDetails extends BaseActivity implements View.OnClickListener {

	private TextView selecthead;
	private ImageView headiv;

	private RelativeLayout name;
    private RelativeLayout rl_psw_protect;
	private RelativeLayout rl_id_card;
	private RelativeLayout rl_frequent;
	private RelativeLayout sex;
	private RelativeLayout phone;
	private RelativeLayout pwd;
	private RelativeLayout exit;
	private TextView tvname;
	private TextView tvphone;
	private TextView tvsex;
	/**
	 * Snapshot of the cached user info, taken on each onResume. The avatar preview, the upload
	 * callback and logout all read it, so they need it to have been non-null when onResume last
	 * ran.
	 */
	private UserData datas;
	private ConfirmDialog confirmDialog;

	//显示放大图片要设置的地址集合
	private ArrayList<String> mPhotos;

	/**
	 * Redraws the avatar from datas.getPicUrl() when a message with arg1 equal to 1 arrives. The
	 * upload callback sends exactly that after storing the new URL; any other arg1 value is
	 * ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
				case 1:
					Picasso.with(MyDetails.this).load(datas.getPicUrl())
							.placeholder(R.drawable.ic_trip_head).error(R.drawable.ic_trip_head)
							.transform(new YGFRoundedTransformation(100, 0)).fit().into(headiv);
					break;
			}
		}
	};
    /**
     * Filled only from the server response in requestPeopleInfo, never from the cache in onResume.
     */
    private TextView tv_id_card;


	@Override
	public int setLayout() {
		return R.layout.activity_mydetails;
	}

	@Override
	public void initView() {

		setupToolbar(true, R.string.title_mydetails);
		selecthead = (TextView) findViewById(R.id.tv_mydetail_selecthead);
		headiv = (ImageView) findViewById(R.id.iv_mydetail_headiv);
		name = (RelativeLayout) findViewById(R.id.rl_mydetail_name);
        rl_psw_protect = (RelativeLayout) findViewById(R.id.rl_psw_protect);
		rl_id_card = (RelativeLayout) findViewById(R.id.rl_id_card);
		rl_frequent = (RelativeLayout) findViewById(R.id.rl_frequent);
		sex = (RelativeLayout) findViewById(R.id.rl_mydetail_sex);
		phone = (RelativeLayout) findViewById(R.id.rl_mydetail_phone);
		pwd = (RelativeLayout) findViewById(R.id.rl_mydetail_pwd);
		exit = (RelativeLayout) findViewById(R.id.rl_mydetail_exit);
		tvname = (TextView) findViewById(R.id.tv_mydetail_name);
		tvphone = (TextView) findViewById(R.id.tv_mydetail_phone);
		tvsex = (TextView) findViewById(R.id.tv_mydetail_sex);
        tv_id_card = (TextView) findViewById(R.id.tv_id_card);
		// The phone row is disabled and its click case below does nothing, so the mobile number is
		// display-only.
		phone.setEnabled(false);
	}

	@Override
	public void initData() {
	}

	@Override
	protected void onResume() {
		// The cache is reread each time the page comes back to the foreground, so values written
		// by child screens appear without a restart.
		datas = SharePreferenceUtil.getInstance().getuserinformation();
		if (datas != null) {
			// Loading is skipped when the URL is null or empty, and the ImageView keeps whatever
			// it already shows.
			if (datas.getPicUrl()!=null&&!"".equals(datas.getPicUrl())) {
				Picasso.with(this).load(datas.getPicUrl()).placeholder(R.drawable.ic_trip_head)
						.error(R.drawable.ic_trip_head).transform(new YGFRoundedTransformation(100, 0))
						.fit().into(headiv);
			}
			tvname.setText(datas.getName());
			tvsex.setText(SelectUtil.selectSex(datas.getGender()));
			tvphone.setText(datas.getMobile());

            // 请求基本信息
            requestPeopleInfo(datas.getLoginId() + "");
		}
		super.onResume();
	}

	@Override
	public void setListener() {
		selecthead.setOnClickListener(this);
		headiv.setOnClickListener(this);
		name.setOnClickListener(this);
        rl_psw_protect.setOnClickListener(this);
        rl_id_card.setOnClickListener(this);
        rl_frequent.setOnClickListener(this);
		sex.setOnClickListener(this);
		phone.setOnClickListener(this);
		pwd.setOnClickListener(this);
		exit.setOnClickListener(this);
	}

    /**
     * Fetches the member's base info. On code 200 it overwrites the cached user info with the
     * response data and shows its card number. The datas field is not replaced, so it keeps the
     * values read in onResume until the next resume.
     */
    public void requestPeopleInfo(String loginid) {
        RequestTag requestTag = new RequestTag();
        requestTag.setInfo("memberbaseinfoforapp");
        requestTag.setCls(UserBean.class);
        ApiRequests.getpeopleinfo(requestTag, loginid, new BaseListener() {
            @Override
            public void onResponse(Object response, RequestTag tag) {
                super.onResponse(response, tag);
                UserBean bean = (UserBean) response;
                if (bean != null && bean.getCode() == 200) {
                    SharePreferenceUtil.getInstance().setuserinformation(bean.getData());
                    tv_id_card.setText(bean.getData().getCardNo());
                }

            }
        });
    }


    @Override
	public void onClick(View v) {
		YGFActionSheetDialog builder;
		switch (v.getId()) {
		// Offers two sources: the camera, with request code REQUEST_CODE_TAKE_PHOTO, and the
		// gallery, with request code 2. Both end in a crop and an upload that onActivityResult
		// drives.
		case R.id.tv_mydetail_selecthead:
			//上传头像
			builder = new YGFActionSheetDialog(MyDetails.this).builder()
					.setTitle("上传头像").setCancelable(false)
					.setCanceledOnTouchOutside(false)
					.addSheetItem("拍照上传", YGFActionSheetDialog.SheetItemColor.Blue, new YGFActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							// If the device reports neither a back nor a front camera, tapping
							// this item does nothing.
							if (hasCarema()) {
								takePhoto();
							}
						}
					}).addSheetItem("本地相册上传", YGFActionSheetDialog.SheetItemColor.Blue, new YGFActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							Intent intent = null;
							// Before KitKat the pick intent is typed by MIME only; from KitKat on
							// it targets the external images content URI.
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
								intent = new Intent(Intent.ACTION_PICK);
								intent.setType("image/*");
							} else {
								intent = new Intent(
										Intent.ACTION_PICK,
										MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							}
							startActivityForResult(intent, 2);
						}
					});
			builder.show();
			break;
		case R.id.iv_mydetail_headiv:
			// The URL is trimmed only for the emptiness check; the untrimmed URL is the one passed
			// on.
			if (datas.getPicUrl()!=null&&!"".equals(datas.getPicUrl().trim())){
				mPhotos = new ArrayList<>();
				Intent intent = new Intent(this,ImageBrowserActivity.class);
				String path = datas.getPicUrl();
				mPhotos.add(path);  //这里是单个头像，所以只要添加一个即可
				// ImageBrowserActivity receives the list under "photos" and starts at index 0,
				// which is the single avatar.
				intent.putStringArrayListExtra("photos",mPhotos);
				intent.putExtra("position",0);
				startActivity(intent);
			}else{
				ToastUtil.show("您还没有设置头像");
			}


		break;
            case R.id.rl_frequent: //常用地址
				Intent addressIntent = new Intent(this,FrequentUseAddressActivity.class);
                startActivity(addressIntent);
                break;

            case R.id.rl_id_card:
                Intent intentIDCard = new Intent(this,BindIDCardCanJiRenActivity.class);
                startActivity(intentIDCard);
                break;


            case R.id.rl_mydetail_name:

			Intent intent = new Intent(this, NameActivity.class);
			// Passes the displayed name and the sex label. NameActivity turns the label back into
			// a sex code, so its update request resends the current sex unchanged.
			intent.putExtra("name", tvname.getText().toString().trim());
			intent.putExtra("sex", tvsex.getText().toString().trim());
			startActivity(intent);
			break;
		case R.id.rl_mydetail_sex:

			Intent in = new Intent(this, SexActivity.class);
			in.putExtra("name", tvname.getText().toString().trim());
			in.putExtra("sex", tvsex.getText().toString().trim());
			startActivity(in);
			break;
            case R.id.rl_psw_protect: //密码保护
                Intent protectIntent = new Intent(this,PSWProtectActivity.class);
                protectIntent.putExtra("isFromPersonalCenter",true);
                startActivity(protectIntent);
                break;

        case R.id.rl_mydetail_phone:

			break;
		case R.id.rl_mydetail_pwd:

			Intent intent1 = new Intent(this, PwdActivity.class);
			// Request code 3 has no branch in onActivityResult, so whatever PwdActivity returns is
			// not acted on here.
			startActivityForResult(intent1, 3);
			break;
		case R.id.rl_mydetail_exit:
			confirmDialog = this.getConfirmDialog();
			confirmDialog.setMessage("退出登录");
			confirmDialog.setConfirm("确认");
			confirmDialog.setCancel("取消");
			confirmDialog.setOnConfirmistener(new ConfirmDialog.OnConfirmListener() {
				@Override
				public void onConfirm(ConfirmDialog dialog) {
					// Sends the login id held in datas as of the last onResume.
					requestexit("" + datas.getLoginId());
				}
			});
			confirmDialog.show();

			break;
		}
	}

	/**
	 * 退出登录及关闭当前页
	 * @param loginid
	 *   loginid参数
	 */
	public void requestexit(String loginid) {
		// Only a code 200 logout response clears local state. On any other code, or on a network
		// error, the user stays signed in and on this page.
		RequestTag requestTag = new RequestTag();
		requestTag.setInfo("LogOut");
		requestTag.setCls(GsonResult.class);
		ApiRequests.getExit(requestTag, loginid, new BaseListener() {
			@Override
			public void onResponse(Object response, RequestTag tag) {
				super.onResponse(response, tag);
				GsonResult bean = (GsonResult) response;
				if (bean != null && bean.getCode() == 200) {
					ToastUtil.show(R.string.app_exit);
					SharePreferenceUtil pref = SharePreferenceUtil.getInstance();
					// Token, mobile and password are set to empty strings, the two config keys are
					// removed outright, update_token is saved as false and null is stored as the
					// user info.
					pref.setToken("");
					pref.setMobile("");
					pref.setPassword("");
					ConfigUtil.remove("SecrectKey");
					ConfigUtil.remove("LoginId");
					ConfigUtil.saveValue("update_token", false);
					pref.setuserinformation(null);
					stopMinaService();
					finish();
				}
			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError, RequestTag tag) {
			}
		});
	}

	/**
	 * 退出登录时停止MinaService服务
	 */
	private void stopMinaService() {
		GlobalVariable.getInstance().isNeedRestartService = false;
		stopService(new Intent(context, MinaService.class));
	}

	/**
	 * 拍照
	 */
	private static final int REQUEST_CODE_TAKE_PHOTO = 0;
	/**
	 * 截图
	 */
	private static final int REQUEST_CODE_CLIP_PHOTO = 1;

	/**
	 * 检查设备是否有摄像头
	 * @return 有后置或前置摄像头时为true
	 */
	private boolean hasCarema() {
		// Either feature is enough, so a device with only a front camera still gets the camera
		// path.
		PackageManager pm = getPackageManager();
		return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)
				|| pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
	}

	/**
	 * mOutputFile 拍照保存位置
	 */
	private File mOutputFile;

	/**
	 * 调用相机拍照
	 */
	private void takePhoto() {
		// The photo file is named from the current time in milliseconds, for example
		// 1234567890123.jpg, at the root of external storage, so each capture gets a new file.
		String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		mOutputFile = new File(sdPath, System.currentTimeMillis() + ".jpg");
		Uri uri = Uri.fromFile(mOutputFile);
		Intent newIntent = new Intent("android.media.action.IMAGE_CAPTURE");
		// The output extra makes the camera write the full image to mOutputFile instead of
		// returning it in the result intent, which is why onTakePhotoFinished does not read data.
		newIntent.putExtra("output", uri);
		startActivityForResult(newIntent, REQUEST_CODE_TAKE_PHOTO);
	}

	/**
	 * @param resultCode 返回的结果码
	 * @param data 返回的Intent
	 */
	private void onTakePhotoFinished(int resultCode, Intent data) {
		// A resultCode of 0 is Activity.RESULT_CANCELED, so a cancelled capture stops here; only
		// RESULT_OK goes on to the crop.
		if (resultCode != 0) {
			if (resultCode == Activity.RESULT_OK) {
				clipPhoto(Uri.fromFile(mOutputFile));
			}
		}
	}

	/**
	 * 裁剪图片
	 * @param uri
	 */
	private void clipPhoto(Uri uri) {
		// Asks a crop activity for a 1:1 area scaled to 150 by 150 pixels and written back over
		// mOutputFile, which then holds the cropped image for onClipPhotoFinished.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("output",Uri.fromFile(new File(mOutputFile.getAbsoluteFile()+"")));
		startActivityForResult(intent, REQUEST_CODE_CLIP_PHOTO);
	}

	/**
	 * Gallery variant of clipPhoto. It first points mOutputFile at the picked file, so the crop
	 * output and the later upload both use that file. It also asks the cropper to scale and to
	 * scale up if needed.
	 */
	private void clipPhoto1(Uri uri, File file) {
		mOutputFile = file;
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra("output", Uri.fromFile(new File(file.getAbsoluteFile() + "")));
		startActivityForResult(intent, REQUEST_CODE_CLIP_PHOTO);
	}

	/**
	 * 加载对话框
	 */
	private LoadingDialog mLoadingDialog;

	/**
	 * 裁剪完成后上传头像
	 * @param resultCode 返回的结果码
	 * @param data 返回的Intent
	 */
	@SuppressWarnings("unused")
	private void onClipPhotoFinished(int resultCode, Intent data) {
		// Any result other than 0 proceeds. The upload reads mOutputFile rather than data, so
		// takePhoto or clipPhoto1 must have set mOutputFile earlier in this same activity
		// instance.
		if (resultCode != 0) {
			String path = mOutputFile.getAbsolutePath().toString();
			// The file that PictureUtil.scal returns for the cropped path is the one actually
			// uploaded.
			File file = PictureUtil.scal(path);
			mLoadingDialog = getLodingDialog();
			mLoadingDialog.show();
			RequestTag requestTag = new RequestTag();
			requestTag.setInfo("uploadUserHeadIcon");
			requestTag.setCls(UpLoadUserBean.class);
			// The login id comes from a fresh read of the cache rather than from datas, and is
			// sent as a decimal string.
			int longId = SharePreferenceUtil.getInstance()
					.getuserinformation().getLoginId();
			String lodinid = longId + "";
			// 上传头像
			ApiRequests.uploadUserHeadIcon(requestTag, file, "" + lodinid,
					new BaseListener() {
						@Override
						public void onResponse(Object response, RequestTag tag) {
							super.onResponse(response, tag);
							// The loading dialog is cancelled before the body is checked, so it
							// closes on every response.
							mLoadingDialog.cancel();
							UpLoadUserBean bean = (UpLoadUserBean) response;
							// This check uses getStatusCode, unlike the getCode checks elsewhere.
							// Only 200 with a non-null URL updates datas, the cache and the
							// avatar.
							if (bean != null && bean.getStatusCode() == 200) {
								if (bean.getPicUrl() != null) {
									String picstr = bean.getPicUrl();
									datas.setPicUrl(picstr);
									SharePreferenceUtil.getInstance()
											.setuserinformation(datas);
									// arg1 set to 1 is the one case the handler acts on.
									Message msg = Message.obtain();
									msg.arg1 = 1;
									handler.sendMessage(msg);
									ToastUtil.show(bean.getMessage());
								}
							}
						}
					}, new BaseErrorListener() {
						@Override
						public void onErrorResponse(VolleyError volleyError, RequestTag tag) {
							super.onErrorResponse(volleyError, tag);
							mLoadingDialog.cancel();
						}
					});

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes are 0 for a camera capture, 1 for a crop result and 2 for a gallery pick.
		// For example, a gallery pick arrives with 2, clipPhoto1 starts a crop that returns with
		// 1, and that result is uploaded.
		if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
			onTakePhotoFinished(resultCode, data);
		} else if (requestCode == REQUEST_CODE_CLIP_PHOTO) {
			onClipPhotoFinished(resultCode, data);
		}

		// Checked separately from the chain above. A null data, for instance from a cancelled
		// pick, skips the crop.
		if (requestCode == 2) {
			if (data != null) {
				Uri uri = data.getData();
				// Resolves the content URI to a filesystem path so it can be wrapped in a File and
				// reused as the crop output.
				String path = YGCUriUtils.retrievePath(this, uri);
				File file = new File(path);
				clipPhoto1(Uri.fromFile(file), file);
			}
		}
	}
}
