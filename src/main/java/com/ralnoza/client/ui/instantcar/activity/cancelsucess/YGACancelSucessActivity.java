/*
 * Shows the page after a trip is cancelled, where the user picks one reason from a list, can type
 * a reason of their own, and submits it for the order id passed in through
 * stattCancelSucessActivity. The presenter owns the reason list and the selection logic and drives
 * this view through setEditTextVisible, setBtnEnable and ShowCommitSuccessDialog. Leaving by the
 * toolbar arrow, the system back key or the success dialog each goes through toOrderFinishTab,
 * which posts a sticky YGSOrderFinishEvent and finishes.
 */
package com.ralnoza.client.ui.instantcar.activity.cancelsucess;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jryghq.basicservice.entity.order.YGSCancelOrderReasonModel;
import com.android.jryghq.basicservice.entity.order.YGSOrderFinishEvent;
import com.android.jryghq.framework.mvp.YGFAbsBaseActivity;
import com.android.jryghq.framework.ui.selectdialog.YGFSelectDialog;
import com.android.jryghq.framework.ui.selectdialog.interfaces.YGFOnDialogClickListener;
import com.ralnoza.client.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 行程取消后的提示页面
 */
public class YGACancelSucessActivity extends YGFAbsBaseActivity<YGACancelSuccessPresenter> implements YGACancelSucessContract.CancelSucessView {


    private ImageView ygf_toolbar_back;
    private TextView ygf_toolbar_title;
    private RecyclerView recycler_view;
    private EditText et_cancel_reason;
    private TextView tv_reason_lenght;
    private Button btn_commit;
    private View et_cancel_reason_layout;
    /**
     * Read from the "orderId" extra, 0 when missing, and sent with the submitted reason.
     */
    private int orderId;

    /**
     * Puts the order id under the same key that initData reads.
     */
    public static void stattCancelSucessActivity(Activity activity, int orderId) {
        Intent intent = new Intent(activity, YGACancelSucessActivity.class);
        intent.putExtra("orderId", orderId);
        activity.startActivity(intent);
    }

    @Override
    protected YGACancelSuccessPresenter getImpPresenter() {
        return new YGACancelSuccessPresenter(this);
    }

    @Override
    protected int setLayout() {
        return R.layout.yga_activity_cancel_sucess;
    }

    @Override
    protected void initView() {
        ygf_toolbar_back = (ImageView) findViewById(R.id.ygf_toolbar_back);
        ygf_toolbar_title = (TextView) findViewById(R.id.ygf_toolbar_title);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        et_cancel_reason = (EditText) findViewById(R.id.et_cancel_reason);
        et_cancel_reason_layout = findViewById(R.id.et_cancel_reason_layout);
        tv_reason_lenght = (TextView) findViewById(R.id.tv_reason_lenght);
        btn_commit = (Button) findViewById(R.id.btn_commit);
    }

    @Override
    protected void initData() {
        ygf_toolbar_title.setText("行程取消成功");

        orderId = getIntent().getIntExtra("orderId", 0);
        //列表布局
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycler_view.setLayoutManager(linearLayoutManager);
        // getAdapter creates the adapter that the presenter refreshes when the reason list
        // arrives.
        recycler_view.setAdapter(mBasePresenter.getAdapter(mContext));
    }

    @Override
    protected void initAction() {
        et_cancel_reason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Example: typing "abc" while the box is visible enables the button and shows 97
                // characters left (100 minus 3); clearing the text resets the count to 100 and
                // disables the button.
                if (!TextUtils.isEmpty(editable.toString()) && et_cancel_reason.getVisibility() == View.VISIBLE) {
                    setBtnEnable(true);
                    tv_reason_lenght.setText("还可输入" + (100 - editable.toString().length()) + "字");
                } else {//处于不显示状态或则其他的
                    tv_reason_lenght.setText("还可输入100字");
                    setBtnEnable(false);
                }
            }
        });

        //提交
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //获取到当前选中的对象
                List<YGSCancelOrderReasonModel> list = mBasePresenter.getReasonList();
                // Sent as they are when nothing is checked or the list is empty: reason id 0 and
                // empty text.
                int checkId = 0;
                String reason = "";
                // Takes the id of the checked item, and reads the typed text once at the last
                // index whatever item is checked.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isChecked) {
                        checkId = list.get(i).reason_id;
                    }
                    if (i == list.size() - 1) {
                        reason = et_cancel_reason.getText().toString();
                    }

                }
                mBasePresenter.commitReason(checkId, reason, orderId);
            }
        });
        ygf_toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toOrderFinishTab();
            }
        });
        // The button starts disabled until a reason is picked or text is typed.
        setBtnEnable(false);
    }


    @Override
    public void setEditTextVisible(boolean isVisible) {
        et_cancel_reason_layout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setBtnEnable(boolean buttonEd) {
        // Enabling toggles only clickability and the background; the text color is white in both
        // states.
        btn_commit.setClickable(buttonEd);
        if (buttonEd) {
            btn_commit.setBackgroundResource(R.drawable.ygu_bg_common_btn_selected);
            btn_commit.setTextColor(getResources().getColor(R.color.ygf_white));
        } else {
            btn_commit.setBackgroundResource(R.drawable.ygu_bg_common_btn_unselect);
            btn_commit.setTextColor(getResources().getColor(R.color.ygf_white));
        }
    }

    @Override
    public String getEditTextStr() {
        // Trimmed, so whitespace-only input counts as empty in the presenter's button check.
        return et_cancel_reason.getText().toString().trim();
    }

    @Override
    public void ShowCommitSuccessDialog() {
        showSelectDialog("已收到您的反馈",
                "感谢您的支持，我们将努力为您提供更好的服务．",
                "我知道了",
                new YGFOnDialogClickListener() {
                    @Override
                    public void onDialogButtonClicked(YGFSelectDialog dialog) {
                        //去往订单完成tab页
                        toOrderFinishTab();
                    }
                },
                null,
                null);
    }

    /**
     * The event is posted sticky, so EventBus keeps it for subscribers that register later with
     * sticky delivery, and then this page finishes.
     */
    @Override
    public void toOrderFinishTab() {
        //去往订单完成tab页
        EventBus.getDefault().postSticky(new YGSOrderFinishEvent());
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed through toOrderFinishTab instead of the default
        // finish; other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            toOrderFinishTab();//屏蔽返回键
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
