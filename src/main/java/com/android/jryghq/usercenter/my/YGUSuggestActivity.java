/*
 * A feedback form that gathers a feedback type, free text and a contact number, and submits them
 * through the login/register service. The five type radio buttons are kept mutually exclusive by
 * hand through radiolist, which initData fills and every checked-change listener walks. As the
 * text changes, a label shows how many of 200 characters remain. On submit, the input is checked
 * for a type, then content, then contact, before requestBack sends it. A result code of 10000
 * closes the screen. Requests carry TAG, and onDestroy cancels requests under that tag.
 */
package com.android.jryghq.usercenter.my;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.jryghq.basicservice.netapi.user.YGSLoginRegisterServiceIml;
import com.android.jryghq.framework.mvp.YGFAbsBaseActivity;
import com.android.jryghq.framework.mvp.presenter.YGFIPresenter;
import com.android.jryghq.framework.network.YGFNetworkLibraryUtils;
import com.android.jryghq.framework.network.callback.YGFRequestCallBack;
import com.android.jryghq.framework.network.entity.YGFBaseResult;
import com.android.jryghq.usercenter.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:我的意见反馈页面
 */
public class YGUSuggestActivity extends YGFAbsBaseActivity {
    /**
     * Passed to the request callback and to cancelRequestWithTag in onDestroy; the two must match
     * for the cancel to reach this screen's request.
     */
    private final String TAG = YGUSuggestActivity.class.getSimpleName();

    private RadioButton rb_gn; //功能建议
    private RadioButton rb_ym;
    private RadioButton rb_xq; //需求
    private RadioButton rb_bug; //程序BUG
    private RadioButton rb_other; //其他
    private EditText et_back; //意见反馈
    /**
     * Label for the remaining-character count.
     */
    private TextView tv_math;
    private EditText et_number; //联系方式
    private TextView tv_commit_back;
    /**
     * The buttons that listeners uncheck and that submit scans. It stays empty until initData
     * runs, and a listener firing before then would uncheck nothing.
     */
    private List<RadioButton> radiolist = new ArrayList<RadioButton>();

    @Override
    protected int setLayout() {
        return R.layout.ygu_activity_suggest;
    }


    @Override
    protected void initView() {
        setupToolbar(true, R.string.ygu_title_back);
        rb_gn =  findViewById(R.id.rb_gn);
        rb_ym =  findViewById(R.id.rb_ym);
        rb_xq =  findViewById(R.id.rb_xq);
        rb_bug =  findViewById(R.id.rb_bug);
        rb_other =  findViewById(R.id.rb_other);
        et_back =  findViewById(R.id.et_back);
        tv_math =  findViewById(R.id.tv_math);
        et_number = findViewById(R.id.et_number);
        tv_commit_back =  findViewById(R.id.tv_commit_back);
    }

    @Override
    protected void initData() {
        // The list order matters only if several buttons were checked at once: the submit loop
        // keeps the text of the last checked one in this order.
        radiolist.add(rb_gn);
        radiolist.add(rb_ym);
        radiolist.add(rb_xq);
        radiolist.add(rb_bug);
        radiolist.add(rb_other);
    }

    @Override
    protected void initAction() {
        rb_gn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // When this button becomes checked, every other button in the list is unchecked,
                // skipping itself by id. Those unchecks fire the other listeners with isChecked
                // false, which do nothing, so the calls do not cascade. The four listeners below
                // follow the same pattern for their own ids.
                if (isChecked) {
                    for (RadioButton radioButton : radiolist) {
                        if (radioButton.getId() == R.id.rb_gn) {
                            continue;
                        } else {
                            radioButton.setChecked(false);
                        }
                    }
                }
            }
        });
        rb_ym.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    for (RadioButton radioButton : radiolist) {
                        if (radioButton.getId() == R.id.rb_ym) {
                            continue;
                        } else {
                            radioButton.setChecked(false);
                        }
                    }
                }
            }
        });
        rb_xq.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    for (RadioButton radioButton : radiolist) {
                        if (radioButton.getId() == R.id.rb_xq) {
                            continue;
                        } else {
                            radioButton.setChecked(false);
                        }
                    }
                }
            }
        });
        rb_bug.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    for (RadioButton radioButton : radiolist) {
                        if (radioButton.getId() == R.id.rb_bug) {
                            continue;
                        } else {
                            radioButton.setChecked(false);
                        }
                    }
                }
            }
        });
        rb_other.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    for (RadioButton radioButton : radiolist) {
                        if (radioButton.getId() == R.id.rb_other) {
                            continue;
                        } else {
                            radioButton.setChecked(false);
                        }
                    }
                }
            }
        });
        et_back.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //最大200字;
                int length = et_back.getText().toString().length();
                // The remaining count is 200 minus the current length, so 150 characters show
                // "你还可以输入50字". It is computed from the whole text each time rather than from the
                // change deltas.
                tv_math.setText("你还可以输入"+(200-length)+"字");
            }
        });
        tv_commit_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields are trimmed, so input made only of spaces counts as empty in the
                // checks below.
                String content = et_back.getText().toString().trim();
                String number = YGUSuggestActivity.this.et_number.getText().toString().trim();
                String ch_type = "";
                boolean isCheck = false;//是否勾选单选
                // The visible label text of the checked button is what gets sent as the feedback
                // type, not its id.
                for (RadioButton rb : radiolist) {
                    if (rb.isChecked()) {
                        ch_type = rb.getText().toString().trim();
                        isCheck = true;
                    }
                }
                // Checks run in order: type, then content, then contact. The first one missing
                // shows its toast, and nothing is sent.
                if (isCheck) {
                    if ("".equals(content)) {
                        showToast("请留下您宝贵的意见");
                    } else if ("".equals(number)) {
                        showToast("请留下您的联系方式");
                    } else {
                        requestBack(ch_type, content, number);
                    }
                } else {
                    showToast("请选择意见反馈类型");
                }
            }
        });
    }

    /**
     * Shows the loading indicator before sending; both callbacks dismiss it, so every outcome
     * clears it.
     */
    private void requestBack(String proSelf, String proContent, String mobile) {
        showLoading();
        YGSLoginRegisterServiceIml.getInstance().requestBack(proSelf, proContent, mobile, new YGFRequestCallBack(TAG) {
            @Override
            public void onSuccess(YGFBaseResult code) {
                super.onSuccess(code);
                dismissLoading();
                // A null result only dismisses the loading indicator. Code 10000 finishes the
                // screen and shows a thank-you toast; any other code shows the server's message
                // and keeps the form open for another try.
                if (code != null) {
                    if (code.getCode() == 10000) {
                        YGUSuggestActivity.this.finish();
                        showToast("提交成功！感谢您提出的宝贵意见");
                    } else {
                        showToast(code.getCodeMessage());
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, String errMsg) {
                // A failure only dismisses the loading indicator here; the form stays filled so
                // the user can submit again.
                super.onFailed(errorCode, errMsg);
                dismissLoading();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests registered under TAG when the screen is destroyed.
        YGFNetworkLibraryUtils.getInstance().cancelRequestWithTag(TAG);
    }


    @Override
    protected YGFIPresenter getImpPresenter() {
        return null;
    }
}
