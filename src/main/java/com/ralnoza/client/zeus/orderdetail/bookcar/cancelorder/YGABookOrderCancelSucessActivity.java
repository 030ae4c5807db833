/*
 * Shows the screen that follows a successful booking cancellation, listing cancel reasons from the
 * intent's model and letting the user submit one with optional text. initData and initAction rely
 * on the views bound in initView. The presenter owns the reason list and its adapter, and the
 * commit handler reads the checked reason back from that list. The back arrow, system back and the
 * success dialog all hand off to the presenter's order-detail lookup, using the order id from the
 * intent model.
 */
package com.ralnoza.client.zeus.orderdetail.bookcar.cancelorder;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jryghq.basicservice.entity.order.YGSBookOrderCancelModel;
import com.android.jryghq.basicservice.entity.order.YGSBookOrderCancelReasonModel;
import com.android.jryghq.framework.mvp.YGFAbsBaseActivity;
import com.android.jryghq.framework.ui.selectdialog.YGFSelectDialog;
import com.android.jryghq.framework.ui.selectdialog.interfaces.YGFOnDialogClickListener;
import com.ralnoza.client.R;

import java.util.List;

public class YGABookOrderCancelSucessActivity extends YGFAbsBaseActivity<YGABookOrderCancelSuccessPresenter> implements YGABookOrderCancelSucessContract.CancelSucessView {
    private EditText et_cancel_reason;
    private TextView tv_reason_lenght;
    private Button btn_commit;
    private RecyclerView recycler_view;
    private View et_cancel_reason_layout;
    private ImageView ygf_toolbar_back;
    private TextView ygf_toolbar_title;

    /**
     * Cancellation model read from the intent in initData. It supplies the reason list and the
     * order id used on commit, on back and when the dialog is dismissed, and it stays null until
     * initData runs.
     */
    YGSBookOrderCancelModel data;

    /**
     * Launch helper. The extra key must match the one read in initData, where the model is read
     * back with getSerializableExtra.
     */
    public static void startCancelReasonActivity(Activity activity, YGSBookOrderCancelModel reasonModel) {
        Intent mIntent=new Intent(activity,YGABookOrderCancelSucessActivity.class);
        mIntent.putExtra("cancel_reason",reasonModel);
        activity.startActivity(mIntent);
    }

    @Override
    protected YGABookOrderCancelSuccessPresenter getImpPresenter() {
        return new YGABookOrderCancelSuccessPresenter(this);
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

        // Expects the extra set by startCancelReasonActivity; without it, data is null.
        data= (YGSBookOrderCancelModel) getIntent().getSerializableExtra("cancel_reason");

        LinearLayoutManager mLayoutManager=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false);
        recycler_view.setLayoutManager(mLayoutManager);
        // The presenter builds the adapter from the model's reasons, and the commit handler later
        // reads the checked state from the presenter's list.
        recycler_view.setAdapter(mBasePresenter.getAdapter(mContext,data.getReason_list()));
    }

    @Override
    protected void initAction() {


        et_cancel_reason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int
                    after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows 100 minus the current length, so typing 12 characters gives
                // 还可输入88字. Empty text, or a field whose own visibility is not VISIBLE, resets the
                // counter to 100 and disables commit.
                if (!TextUtils.isEmpty(s.toString()) && et_cancel_reason.getVisibility() == View.VISIBLE) {
                    YGABookOrderCancelSucessActivity.this.setBtnEnable(true);
                    tv_reason_lenght.setText("还可输入" + (100 - s.toString().length()) + "字");
                } else {
                    tv_reason_lenght.setText("还可输入100字");
                    YGABookOrderCancelSucessActivity.this.setBtnEnable(false);
                }
            }
        });
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This local list shadows the activity's data field, which is why the qualified
                // YGABookOrderCancelSucessActivity.this.data is used below.
                List<YGSBookOrderCancelReasonModel> data = mBasePresenter.getReasonList();

                // reason_id starts at 0 and resons at empty, and these are sent when the list is
                // empty or nothing is checked. If several items are checked, the last one wins.
                int reason_id=0;
                String resons = "";
                for (int i = 0; i < data.size(); i++) {
                if (data.get(i).isChecked){
                    reason_id=data.get(i).getReason_id();
                }
                    // The free text is read once, on the last pass, so it is the full untrimmed
                    // field content whichever reason is checked.
                    if(i==data.size()-1){
                        resons = YGABookOrderCancelSucessActivity.this.et_cancel_reason.getText().toString();
                    }
                }
                // reason_id goes out as a decimal string, so 3 becomes "3".
                mBasePresenter.commitReason(reason_id+"",resons,YGABookOrderCancelSucessActivity.this.data.getOrder_id());

            }
        });

        ygf_toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // setOnClickListener marks a view clickable, so this call must come after the listener is
        // attached for the button to start unclickable. It stays that way until the text watcher
        // sees non-empty input.
        setBtnEnable(false);
    }


    @Override
    protected int setLayout() {
        return R.layout.yga_activity_cancel_sucess;
    }

    @Override
    public void setEditTextVisible(boolean isOthers) {
        // Toggles the container around the text field; GONE also removes its space from the
        // layout.
        et_cancel_reason_layout.setVisibility(isOthers ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setBtnEnable(boolean isClickable) {
        // Disabling only uses setClickable, so the button stops handling clicks but keeps its
        // enabled state. The two branches differ only in background, and the text stays white in
        // both.
        btn_commit.setClickable(isClickable);
        if (isClickable) {
            btn_commit.setBackgroundResource(R.drawable.ygu_bg_common_btn_selected);
            btn_commit.setTextColor(getResources().getColor(R.color.ygf_white));
        } else {
            btn_commit.setBackgroundResource(R.drawable.ygu_bg_common_btn_unselect);
            btn_commit.setTextColor(getResources().getColor(R.color.ygf_white));
        }

    }

    @Override
    public String getEditTextStr() {

        // Returns the field's text with surrounding whitespace trimmed.
        return et_cancel_reason.getText().toString().trim();
    }

    @Override
    public void ShowCommitSuccessDialog() {
        showSelectDialog("已收到您的反馈", "感谢您的支持，我们将努力为您提供更好的服务．", "我知道了", new YGFOnDialogClickListener() {
            @Override
            public void onDialogButtonClicked(YGFSelectDialog selectDialog) {
                // Dismissing the confirmation moves on to the order detail, the same route as back
                // navigation.
                mBasePresenter.getOrderDetail(data.getOrder_id(), YGABookOrderCancelSucessActivity.this);
            }
        }, null, null);
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so back is handed entirely to the presenter's order-detail lookup
        // for this order instead of finishing the activity.
        mBasePresenter.getOrderDetail(data.getOrder_id(), this);
    }

}
