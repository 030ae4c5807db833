/*
 * Shows a full-screen dialog with a pager of web pages. The pages come from the serialized
 * AlertControllerBean passed in the "advertisement" argument, and a dot indicator appears only
 * when there are two or more pages. The adapter calls onHtmlNeedLoginId when a page inside the
 * pager reaches a URL with "LoginId" while no user is stored. The fragment then asks the server
 * whether the phone number in that URL is registered, and opens the login or register screen for a
 * result. Each onResume checks whether a login now exists and, once, opens the remembered URL with
 * the real login id in a web view activity. A later resume, or result code 1 from the login flow,
 * dismisses the dialog.
 */
package com.ralnoza.client.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralnoza.client.R;
import com.ralnoza.client.model.AlertControllerBean;
import com.ralnoza.client.model.IsRegisterBean;
import com.ralnoza.client.model.UserData;
import com.ralnoza.client.network.volley.ApiRequests;
import com.ralnoza.client.network.volley.BaseListener;
import com.ralnoza.client.network.volley.RequestTag;
import com.ralnoza.client.ui.base.BaseWebViewActivity;
import com.ralnoza.client.ui.login_register.LoginRegisterActivity;
import com.ralnoza.client.ui.login_register.RegisterActivity;
import com.ralnoza.client.util.SharePreferenceUtil;
import com.ralnoza.client.view.autoscroll.AutoScrollViewPager;
import com.ralnoza.client.view.autoscroll.ImagePagerAdapter1;
import com.ralnoza.client.view.autoscroll.ViewPagerIndicator;

public class AdvertisementDialogFragment extends DialogFragment implements ImagePagerAdapter1.AdapterCallback {
    private AutoScrollViewPager autoScrollViewPager;
    private AlertControllerBean alertControllerBean;
    /**
     * Last URL handed over by the adapter callback; onResume reads it to decide whether to open it
     * with the stored login id.
     */
    private String urlOfNextHtml;
    /**
     * Cleared once the web view activity has been started, so the next resume dismisses the dialog
     * instead of opening the page again.
     */
    private boolean isFirstGoWebView = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreateView reads this bean's Data field right away, so the arguments must carry the
        // bean under the "advertisement" key before the fragment is created.
        alertControllerBean = (AlertControllerBean) getArguments().getSerializable("advertisement");
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Holo);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A window feature has to be requested before content is attached, which is why this comes
        // before inflating and returning the view.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparency_30);
        View view = inflater.inflate(R.layout.alert_advertisement, container, false);
        autoScrollViewPager = (AutoScrollViewPager) view.findViewById(R.id.advertisement_autoscrollviewpager);
        ViewPagerIndicator viewPagerIndicator = (ViewPagerIndicator) view.findViewById(R.id.advertisement_viewpagerindicator);
        ImagePagerAdapter1 imagePagerAdapter = new ImagePagerAdapter1(getActivity(), alertControllerBean, this, autoScrollViewPager, this);
        autoScrollViewPager.setAdapter(imagePagerAdapter);

        // With one page or none, no page listener is set and the indicator is hidden. It still
        // receives the page count, which is 0 when Data is null.
        if (alertControllerBean.Data != null && alertControllerBean.Data.size() > 1) {
            autoScrollViewPager.setOnPageChangeListener(new ViewPagerOnPageChangeListener(viewPagerIndicator));
            viewPagerIndicator.setVisibility(View.VISIBLE);
            viewPagerIndicator.setDianCount(alertControllerBean.Data.size());
        } else {
            viewPagerIndicator.setVisibility(View.GONE);
            viewPagerIndicator.setDianCount(alertControllerBean.Data == null ? 0 : alertControllerBean.Data.size());
        }
        ImageView close = (ImageView) view.findViewById(R.id.alert_advertisement_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on first display and again each time the user comes back from an activity started
        // here, so the check below sees any login made in the meantime.
        JudjeIfGoToWebViewActivity();
    }

    public SharePreferenceUtil sp;
    /**
     * Has three outcomes. If a stored user has a non-zero login id and the remembered URL contains
     * "LoginId=0", that URL is opened once in BaseWebViewActivity. After that has happened, any
     * later call dismisses the dialog. Otherwise nothing changes. For example, with login id 42,
     * "...LoginId=0&x=1" becomes "...LoginId=42&x=1".
     */
    private void JudjeIfGoToWebViewActivity() {
        sp = SharePreferenceUtil.getInstance();
        UserData userData = sp.getuserinformation();
        if (userData != null && userData.getLoginId() != 0
                && !TextUtils.isEmpty(urlOfNextHtml) && urlOfNextHtml.contains("LoginId=0") && isFirstGoWebView) {
            String urlHasLoginId = urlOfNextHtml.replace("LoginId=0", "LoginId=" + sp.getuserinformation().getLoginId());
            Intent intent = new Intent(getActivity(), BaseWebViewActivity.class);
            intent.putExtra("url", urlHasLoginId);
            intent.putExtra("isFromYouHuiQuan", true);
            startActivity(intent);
            isFirstGoWebView = false;
        } else if (!isFirstGoWebView) {
            dismiss();
        }
    }

    /**
     * Forwards scroll offsets and the selected position to the dot indicator, so the highlighted
     * dot follows the visible page.
     */
    public class ViewPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {
        private ViewPagerIndicator viewPagerIndicator;

        public ViewPagerOnPageChangeListener(ViewPagerIndicator viewPagerIndicator) {
            this.viewPagerIndicator = viewPagerIndicator;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            viewPagerIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            viewPagerIndicator.setSelectPosition(position);
        }

    }

    /**
     * Set from the server's IsExist answer and used only to pick which screen to open.
     */
    boolean isRegister = true;
    String phoneNumber = "";

    @Override
    public void onHtmlNeedLoginId(String urlOfNextHtml) {
        this.urlOfNextHtml = urlOfNextHtml;
        // Takes everything after the first "userName=" up to the end of the URL, so any later
        // parameters are included; for example, "...?userName=abc" gives "abc". If the key is
        // absent, the previous phoneNumber is sent, which starts out empty.
        if (urlOfNextHtml.contains("userName=")) {
            int index1 = urlOfNextHtml.indexOf("userName=");
            int length = urlOfNextHtml.length();
            phoneNumber = urlOfNextHtml.substring(index1 + "userName=".length(), length);
        }

        RequestTag tag = new RequestTag();
        tag.setInfo("IsRegisterBean");
        tag.setCls(IsRegisterBean.class);
        // Only a response with code 200 leads anywhere. IsExist 1 opens LoginRegisterActivity and
        // any other value opens RegisterActivity, both with the phone number and request code 1.
        // Code 500, any other code and network errors leave the dialog as it is.
        ApiRequests.getIsRegister(tag, phoneNumber, new BaseListener() {
            @Override
            public void onResponse(Object obj, RequestTag tag) {
                super.onResponse(obj, tag);
                IsRegisterBean isRegisterBean = (IsRegisterBean) obj;
                if (isRegisterBean != null && isRegisterBean.getCode() == 200) {
                    if (isRegisterBean.getIsExist() == 1) {
                        isRegister = true;
                    } else {
                        isRegister = false;
                    }
                    Intent intent = new Intent();
                    if (isRegister) {
                        intent.setClass(getActivity(), LoginRegisterActivity.class);
                    } else {
                        intent.setClass(getActivity(), RegisterActivity.class);
                    }
                    intent.putExtra("phoneNumber", phoneNumber);
                    intent.putExtra("isFromYouHuiQuan", true);
                    startActivityForResult(intent, 1);
                } else if (isRegisterBean != null && isRegisterBean.getCode() == 500) {

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError, RequestTag tag) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 for request 1 closes the dialog. Any other result keeps it open, and the
        // following onResume decides what happens next.
        if (requestCode == 1 && resultCode == 1) {
            dismiss();
        }
    }
}
