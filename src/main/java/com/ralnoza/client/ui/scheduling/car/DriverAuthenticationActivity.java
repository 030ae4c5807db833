/*
 * Displays three certificate photos whose URLs arrive through the launching Intent, and opens a
 * full-screen browser fragment when one is tapped. launchAct stores the URLs under the three key
 * constants; initData reads them back, loads each into its PhotoView and builds two lists, URLs
 * and image infos, in the same order. onClick maps each photo to its index in those lists, and
 * openLargeImg hands the lists and that index to the browser fragment.
 */
package com.ralnoza.client.ui.scheduling.car;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnoza.client.R;
import com.ralnoza.client.ui.base.BaseActivity;
import com.ralnoza.client.view.photoview.ImageBrowseFragment1;
import com.ralnoza.client.view.photoview.ImageInfo;
import com.ralnoza.client.view.photoview.PhotoView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Description: 认证信息
 */
public class DriverAuthenticationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extra keys shared by launchAct and initData; changing one side alone would leave the screen
     * with null URLs.
     */
    private static final String LICENSEIMG_KEY = "licenseImg_key";
    private static final String TRANSPORTIMG_KEY = "transportImg_key";
    private static final String CARIMG_KEY = "carImg_key";
    private PhotoView iv_listence_img;
    private PhotoView iv_transport_img;
    private PhotoView iv_carphoto_img;
    private ImageView backIv;
    private TextView titleTv;
    private String listenceImgUrl;
    private String transportImgUrl;
    private String carphotoImgUrl;

    /**
     * Indices 0, 1 and 2 hold the listence, transport and car photo URLs, matching the positions
     * onClick passes; imgImageInfos keeps the same order.
     */
    private ArrayList<String> imgList = new ArrayList<>();

    private ArrayList<ImageInfo> imgImageInfos=new ArrayList<>();

    @Override
    public int setLayout() {
        return R.layout.activity_orderdetail_driver_info_ca;
    }

    public static void launchAct(Activity act, String listenceImgUrl, String transportImgUrl, String carPhotoImgUrl) {
        Intent intent = new Intent(act, DriverAuthenticationActivity.class);
        intent.putExtra(LICENSEIMG_KEY, listenceImgUrl);
        intent.putExtra(TRANSPORTIMG_KEY, transportImgUrl);
        intent.putExtra(CARIMG_KEY, carPhotoImgUrl);
        act.startActivity(intent);
    }


    @Override
    public void initView() {
        backIv = (ImageView) findViewById(R.id.ygf_toolbar_back);
        titleTv = (TextView) findViewById(R.id.ygf_toolbar_title);
        iv_listence_img = (PhotoView) findViewById(R.id.iv_listence_img);
        iv_transport_img = (PhotoView) findViewById(R.id.iv_transport_img);
        iv_carphoto_img = (PhotoView) findViewById(R.id.iv_carphoto_img);

    }

    @Override
    public void initData() {
        titleTv.setText("认证信息");
        titleTv.setVisibility(View.VISIBLE);
        backIv.setVisibility(View.VISIBLE);
        if (getIntent() != null) {
            listenceImgUrl = getIntent().getStringExtra(LICENSEIMG_KEY);
        }

        transportImgUrl = getIntent().getStringExtra(TRANSPORTIMG_KEY);
        carphotoImgUrl = getIntent().getStringExtra(CARIMG_KEY);
        // The URLs are added to the list below even when null, so imgList always ends up with
        // three entries per call of initData.
        ImageLoader.getInstance().displayImage(listenceImgUrl, iv_listence_img);
        ImageLoader.getInstance().displayImage(transportImgUrl, iv_transport_img);
        ImageLoader.getInstance().displayImage(carphotoImgUrl, iv_carphoto_img);

        imgList.add(listenceImgUrl);
        imgList.add(transportImgUrl);
        imgList.add(carphotoImgUrl);

        // Each PhotoView's info is taken right after its load starts, in the same order as
        // imgList, so one index selects a matching URL and info.
        imgImageInfos.add(iv_listence_img.getInfo());
        imgImageInfos.add(iv_transport_img.getInfo());
        imgImageInfos.add(iv_carphoto_img.getInfo());
    }

    @Override
    public void setListener() {
        backIv.setOnClickListener(this);
        iv_listence_img.setOnClickListener(this);
        iv_transport_img.setOnClickListener(this);
        iv_carphoto_img.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A null view or a view without a positive id is ignored before the id switch.
        if (null == v || v.getId() <= 0) {
            return;
        }
        switch (v.getId()) {
            case R.id.ygf_toolbar_back:
                finish();
                break;
            case R.id.iv_listence_img:
            case R.id.iv_transport_img:
            case R.id.iv_carphoto_img:
                // The three case labels share one branch, so the id is checked again to pick index
                // 0, 1 or 2.
                if(v.getId()==R.id.iv_listence_img){
                    openLargeImg(0);
                }else if(v.getId()==R.id.iv_transport_img){
                    openLargeImg(1);
                }else if(v.getId()==R.id.iv_carphoto_img){
                    openLargeImg(2);
                }

                break;
        }
    }

    private void openLargeImg(int position) {
        Bundle bundle = new Bundle();
        // The fragment receives both full lists plus the tapped index and the info at that index.
        bundle.putStringArrayList("imgs", imgList);
        bundle.putParcelable("info", imgImageInfos.get(position));
        bundle.putInt("position",position);
        bundle.putParcelableArrayList("infos",imgImageInfos);
        // The fragment replaces the whole activity content and is added to the back stack, so Back
        // pops it and returns to the three photos instead of finishing the activity.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, ImageBrowseFragment1.newInstance(bundle), "ViewPagerFragment").addToBackStack(null).commit();
    }
}
