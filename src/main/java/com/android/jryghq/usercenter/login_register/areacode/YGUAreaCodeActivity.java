/*
 * Screen that lists countries with their dialling codes and returns the chosen one to the caller.
 * initData first shows any cached JSON from local storage, then always asks the server for fresh
 * data. The server callback compares an MD5 of the new JSON with one of the cached JSON, and only
 * if they differ and the new list is non-empty does it rewrite the cache and refill the list in
 * place. Each update posts a message whose handler builds the adapter the first time and then only
 * notifies it. A tap returns the code, its mobile regex and the country name with result code 4.
 */
package com.android.jryghq.usercenter.login_register.areacode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.jryghq.basicservice.entity.user.YGSCountryAreaCodeData;
import com.android.jryghq.basicservice.entity.user.YGSCountryAreaCodeResult;
import com.android.jryghq.basicservice.netapi.user.YGSLoginRegisterServiceIml;
import com.android.jryghq.framework.log.YGFLogger;
import com.android.jryghq.framework.mvp.YGFAbsBaseActivity;
import com.android.jryghq.framework.mvp.presenter.YGFIPresenter;
import com.android.jryghq.framework.network.YGFNetworkLibraryUtils;
import com.android.jryghq.framework.network.callback.YGFRequestCallBack;
import com.android.jryghq.framework.network.entity.YGFBaseResult;
import com.android.jryghq.framework.quickadapter.BaseAdapterHelper;
import com.android.jryghq.framework.quickadapter.QuickAdapter;
import com.android.jryghq.framework.utils.YGFMD5;
import com.android.jryghq.framework.utils.YGFShareDataUtils;
import com.android.jryghq.usercenter.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import static com.android.jryghq.usercenter.global.YGUConstants.KEY_COUNTRY_CODE;

public class YGUAreaCodeActivity extends YGFAbsBaseActivity {
    private final String TAG = YGUAreaCodeActivity.class.getSimpleName();

    /**
     * The adapter keeps a reference to this list, so later server updates clear and refill it in
     * place rather than replacing it.
     */
    private List<YGSCountryAreaCodeData> countryCodeList = new ArrayList<YGSCountryAreaCodeData>() {
    };
    private ListView lv_areacode;
    private QuickAdapter adapter;
    /**
     * True until the first update message builds the adapter; later messages only refresh it.
     */
    private boolean flag = true;
    /**
     * Created while the activity is built on the main thread, so adapter changes run on the UI
     * thread even when posted from network callbacks.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == 1) {
                if (flag) {
                    flag = false;
                    adapter = new QuickAdapter<YGSCountryAreaCodeData>(YGUAreaCodeActivity.this, R.layout.ygu_item_lv_areacode, countryCodeList) {
                        @Override
                        protected void convert(BaseAdapterHelper helper, YGSCountryAreaCodeData item) {
                            TextView tv_country = helper.getView(R.id.tv_country);
                            TextView tv_areacode = helper.getView(R.id.tv_areacode);
                            tv_country.setText(item.getName());
                            // Leading '0's in the code are removed before display. For example, "0086"
                            // shows as "+86".
                            tv_areacode.setText("+" + item.getCode().replaceFirst("^0+", ""));
                        }
                    };
                    lv_areacode.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    protected int setLayout() {
        return R.layout.ygu_activity_areacode;
    }

    /**
     * The picked country comes back through onActivityResult of the given activity with result
     * code 4.
     */
    public static void startAreaCodeActivityForRuesult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, YGUAreaCodeActivity.class);
        activity.startActivityForResult(intent,requestCode);
    }

    @Override
    protected void initView() {
        setupToolbar(true, R.string.ygu_title_areacode);
        lv_areacode = findViewById(R.id.lv_areacode);
    }

    @Override
    protected void initData() {
        String countryCodeResult = YGFShareDataUtils.getString(KEY_COUNTRY_CODE, "");
        // An empty string means nothing has been cached yet.
        if (!"".equals(countryCodeResult)) {
            YGSCountryAreaCodeResult result = new Gson().fromJson(countryCodeResult, YGSCountryAreaCodeResult.class);
            if (result.getData() != null && result.getData().size() > 0) {
                // The list is swapped before the message is sent, so the adapter built by the
                // handler wraps the cached list, and later server updates refill this same object.
                countryCodeList = result.getData();
                Message msg = Message.obtain();
                msg.arg1 = 1;
                handler.sendMessage(msg);
                // The server is queried even when the cache is shown, so stale cached data is
                // refreshed.
                requestAreCode();
            } else {
                requestAreCode();
            }
        } else {
            requestAreCode();
        }

    }

    @Override
    protected void initAction() {
        lv_areacode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list the adapter shows, so the clicked row and the
                // returned data match.
                YGSCountryAreaCodeData data = countryCodeList.get(position);
                String code = data.getCode();
                String mobile_rex = data.getMobile_rex();
                Intent intent = YGUAreaCodeActivity.this.getIntent();
                Bundle bundle = new Bundle();
                // The code gets the same leading-zero stripping and "+" prefix as the list rows.
                bundle.putString("code", "+" + code.replaceFirst("^0+", ""));
                bundle.putString("mobilerex", mobile_rex);
                bundle.putString("countryName", data.getName());
                intent.putExtras(bundle);
                // The result code is always 4, not RESULT_OK, so callers must test for 4.
                setResult(4,intent);
                finish();
            }
        });
    }

    private void requestAreCode() {
        YGSLoginRegisterServiceIml.getInstance().getAreaCodeData(new YGFRequestCallBack(TAG) {
            @Override
            public void onSuccess(YGFBaseResult baseResult) {
                super.onSuccess(baseResult);
                YGFLogger.i("baseResult=" + baseResult.getCode());
                // Only code 10000 is handled as data; any other code shows the server's message
                // instead.
                if (baseResult != null && baseResult.getCode() == 10000) {
                    YGSCountryAreaCodeResult result = (YGSCountryAreaCodeResult) baseResult;
                    //与本地缓存的key值做对比
                    String resultJson = new Gson().toJson(result).toString().trim();
                    String resultMD5 = YGFMD5.MD5(resultJson);
                    String cacheJson = YGFShareDataUtils.getString(KEY_COUNTRY_CODE, "");
                    String cacheMD5 = YGFMD5.MD5(cacheJson);
                    // Both hashes are lowercased so only the digest value, not its hex letter
                    // case, decides whether the data changed.
                    if (!resultMD5.toLowerCase().equals(cacheMD5.toLowerCase())) {
                        // The cache is only overwritten and the list only replaced when the new
                        // data is non-empty.
                        if (result.getData() != null && result.getData().size() > 0) {
                            YGFShareDataUtils.put(KEY_COUNTRY_CODE, resultJson);
                            countryCodeList.clear();
                            countryCodeList.addAll(result.getData());
                            Message msg = Message.obtain();
                            msg.arg1 = 1;
                            handler.sendMessage(msg);
                        }
                    }
                } else {
                    showToast(baseResult.getCodeMessage());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling by TAG stops a late server callback from touching this activity, and clearing
        // the handler drops any queued list updates.
        YGFNetworkLibraryUtils.getInstance().cancelRequestWithTag(TAG);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected YGFIPresenter getImpPresenter() {
        // No presenter is used; data loading is done directly in this activity.
        return null;
    }
}
