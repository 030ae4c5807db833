/*
 * Collects user feedback: the user checks one of five type buttons, writes a message while a label
 * counts down the characters left, and enters a contact, then taps submit. onClick checks these
 * inputs and passes the checked button's label, the message and the contact to requestBack, which
 * sends them through ApiRequests behind a loading dialog. radiolist is shared by the check
 * listeners, which keep the buttons mutually exclusive, and by the submit handler, which reads the
 * chosen label. A reply with code 200 closes the screen.
 */
package com.ralnoza.client.ui.mine.more;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralnoza.client.R;
import com.ralnoza.client.network.volley.ApiRequests;
import com.ralnoza.client.network.volley.BaseListener;
import com.ralnoza.client.network.volley.GsonResult;
import com.ralnoza.client.network.volley.RequestTag;
import com.ralnoza.client.ui.base.BaseActivity;
import com.ralnoza.client.util.ToastUtil;
import com.ralnoza.client.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈
 */
public class BackActivity extends BaseActivity implements View.OnClickListener {


    private RadioButton rb_gn;
    private RadioButton rb_ym;
    private RadioButton rb_xq;
    private RadioButton rb_bug;
    private RadioButton rb_other;
    private EditText et_back;
    private TextView tv_math;
    private EditText et_number;
    private TextView tv_commit_back;
    /**
     * Holds the five type buttons in a fixed order. It is filled in initData and walked by every
     * check listener and by the submit handler, so it stays empty until initData has run.
     */
    private List<RadioButton> radiolist = new ArrayList<>();




    @Override
    public int setLayout() {
        return R.layout.activity_back;
    }

    @Override
    public void initView() {
        setupToolbar(true, R.string.title_back);
        rb_gn = (RadioButton) findViewById(R.id.rb_gn);
        rb_ym = (RadioButton) findViewById(R.id.rb_ym);
        rb_xq = (RadioButton) findViewById(R.id.rb_xq);
        rb_bug = (RadioButton) findViewById(R.id.rb_bug);
        rb_other = (RadioButton) findViewById(R.id.rb_other);
        et_back = (EditText) findViewById(R.id.et_back);
        tv_math = (TextView) findViewById(R.id.tv_math);
        et_number = (EditText) findViewById(R.id.et_number);
        tv_commit_back = (TextView) findViewById(R.id.tv_commit_back);
    }

    @Override
    public void initData() {
        // This order decides which label wins in onClick if more than one button were checked: the
        // last checked one in this list.
        radiolist.add(rb_gn);
        radiolist.add(rb_ym);
        radiolist.add(rb_xq);
        radiolist.add(rb_bug);
        radiolist.add(rb_other);


    }

    @Override
    public void setListener() {

        // Each type button unchecks the others so only one feedback type stays selected
        rb_gn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Only the checking event acts. The setChecked(false) calls below re-enter the
                // other buttons' listeners with isChecked false, which fall through, so listener
                // calls do not loop.
                if (isChecked) {
                    for (RadioButton rb : radiolist) {
                        if (rb.getId() != R.id.rb_gn) {
                            rb.setChecked(false);
                        }
                    }
                }
            }
        });
        // Same pattern as rb_gn for each remaining button, each sparing only its own id.
        rb_ym.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    for (RadioButton rb : radiolist) {
                        if (rb.getId() != R.id.rb_ym) {
                            rb.setChecked(false);
                        }
                    }
                }
            }
        });
        rb_xq.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    for (RadioButton rb : radiolist) {
                        if (rb.getId() != R.id.rb_xq) {
                            rb.setChecked(false);
                        }
                    }
                }
            }
        });
        rb_bug.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    for (RadioButton rb : radiolist) {
                        if (rb.getId() != R.id.rb_bug) {
                            rb.setChecked(false);
                        }
                    }
                }
            }
        });
        rb_other.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    for (RadioButton rb : radiolist) {
                        if (rb.getId() != R.id.rb_other) {
                            rb.setChecked(false);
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
            public void afterTextChanged(Editable s) {
                // The count is 200 minus the raw length, spaces included. For example, 35
                // characters typed shows 165 left.
                int length = et_back.getText().toString().length();
                tv_math.setText("你还可以输入" + (200 - length) + "字");


            }
        });

        // Only the submit view routes to onClick; the type buttons and the text fields are handled
        // by the listeners above.
        tv_commit_back.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {


            case R.id.tv_commit_back:


                // flag records whether any type is checked. rbtext ends as the trimmed label of
                // the last checked button in radiolist order, and the listeners keep at most one
                // checked.
                boolean flag = false;
                // Trimmed, so a message or contact made only of spaces counts as empty and is
                // rejected below.
                String content = et_back.getText().toString().trim();
                String number = et_number.getText().toString().trim();
                String rbtext = "";
                for (RadioButton rb : radiolist) {
                    if (rb.isChecked()) {
                        flag = true;
                        rbtext = rb.getText().toString().trim();
                    }
                }

                // The checks run in order: type, then message, then contact. Each failure shows
                // its own toast and breaks out of the switch, so at most one prompt appears and
                // nothing is sent.
                if (!flag) {
                    ToastUtil.show("请选择意见反馈类型");
                    break;
                }

                if ("".equals(content)) {
                    ToastUtil.show("请留下您宝贵的意见");
                    break;
                }

                if ("".equals(number)) {
                    ToastUtil.show("请留下您的联系方式");
                    break;
                }


                requestBack(rbtext, content, number);
                break;


        }


    }


    /**
     * Sends the type label, message and contact as TypeName, Remark and Contact, and shows a
     * loading dialog until a response arrives.
     */
    public void requestBack(String TypeName,String Remark,String Contact) {

        final LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        // The tag names the request and carries GsonResult.class, the type the response object is
        // cast to in onResponse.
        RequestTag requestTag = new RequestTag();
        requestTag.setInfo("CommonAddAdvise");
        requestTag.setCls(GsonResult.class);


        ApiRequests.getBacknews(requestTag, TypeName, Remark, Contact, new BaseListener() {
            @Override
            public void onResponse(Object response, RequestTag tag) {
                super.onResponse(response, tag);


                // The dialog is dismissed on any response, before the result is examined.
                loadingDialog.cancel();

                GsonResult bean = (GsonResult) response;
                // Only a non-null result with code 200 closes the screen and thanks the user. Any
                // other response leaves the form as it was and shows nothing.
                if (null != bean) {
                    if (bean.getCode()==200) {

                        finish();
                        ToastUtil.show("提交成功！感谢您提出的宝贵意见");


                    }
                }
            }
        });
    }
}
