/*
 * Shows an invoice request form prefilled from a JSON string in the "info" extra, lets the user
 * change each field on a child screen, and submits the request to the server. initData parses the
 * JSON into a LastInfo and posts a message, and the handler then fills the views. Each row click
 * starts a child activity with a request code, and onActivityResult uses that code to decide which
 * view to update from the returned extras. The submit button checks the visible texts in order
 * before requestCommitReceipt sends them, and the screen closes after a reply with code 200.
 */
package com.ralnoza.client.ui.mine.receipt;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.ralnoza.client.R;
import com.ralnoza.client.model.LastInfo;
import com.ralnoza.client.model.LastInfoBean;
import com.ralnoza.client.network.volley.ApiRequests;
import com.ralnoza.client.network.volley.BaseErrorListener;
import com.ralnoza.client.network.volley.BaseListener;
import com.ralnoza.client.network.volley.GsonResult;
import com.ralnoza.client.network.volley.RequestTag;
import com.ralnoza.client.ui.base.BaseActivity;
import com.ralnoza.client.ui.base.BaseWebViewActivity;
import com.ralnoza.client.ui.instantcar.activity.NewContactChooseActivity;
import com.ralnoza.client.util.ToastUtil;
import com.ralnoza.client.view.LoadingDialog;

/**
 * 发票
 */

public class ReceiptActivity extends BaseActivity implements View
        .OnClickListener {

    private RelativeLayout rl_receipt_head, rl_receipt_content,
            rl_receipt_phone, rl_receipt_detill,rl_na_shui_shi_bie_hao;
    private TextView head, content, detill, phone, history, bt_receipt_commit;

    private TextView head_money, botton_money,tv_na_shui_shi_bie_hao2;
    private LinearLayout ll_rule_receipt;


    /**
     * Despite its name, this holds the raw JSON from the "info" extra, and the same string is
     * passed on to the history screen.
     */
    private String loginid;
    /**
     * Stays null unless initData finds a non-empty extra, and the handler only receives its
     * message after this is set.
     */
    private LastInfo info;

    /**
     * Receiver name and phone are kept separately from the combined text in the phone row, because
     * the submit call and the contact chooser need them as separate values.
     */
    private String name = "", namephone = "";
    /**
     * Request codes for the child screens, which onActivityResult matches against, so each must
     * stay distinct. NASHUIREN's value 5 equals the literal used when the taxpayer screen is
     * started.
     */
    private final int HEADING = 1;
    private final int CONTENT = 2;
    private final int LINK = 3;
    private final int ADRESS = 4;
    private final int NASHUIREN = 5;

    /**
     * Created with no looper argument during activity construction, so it is bound to the main
     * thread and the view updates run there after initData returns.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // arg1 == 1 is the only message sent, and it comes from initData.
            if (msg.arg1 == 1) {
                head.setText("" + info.getTitle());
                content.setText("" + info.getContent());
                phone.setText(info.getReceiverName() + " " + info
                        .getReceiverPhone());
                // Stored so a later tap on the phone row can hand the current receiver to the
                // contact chooser.
                name = info.getReceiverName();
                namephone = info.getReceiverPhone();
                detill.setText("" + info.getReceiverAddress());
                head_money.setText("" + info.getAmount());
                // The amount is shown twice; the bottom copy is the one read on submit and
                // compared with "0".
                botton_money.setText("" + info.getAmount());
                // An empty or null number shows the placeholder text, which the click and submit
                // code recognise by exact comparison.
                tv_na_shui_shi_bie_hao2.setText(TextUtils.isEmpty(info.getTaxpayerNum()) ? "选填" : info.getTaxpayerNum());
            }
        }
    };

    @Override
    public int setLayout() {
        return R.layout.activity_receipt;
    }

    @Override
    public void initView() {
        setupToolbar(true, R.string.title_fapiao);
        rl_receipt_head = (RelativeLayout) findViewById(R.id
                .rl_receipt_head);
        rl_receipt_content = (RelativeLayout) findViewById
                (R.id.rl_receipt_content);
        rl_receipt_phone = (RelativeLayout) findViewById
                (R.id.rl_receipt_phone);
        rl_receipt_detill = (RelativeLayout) findViewById
                (R.id.rl_receipt_detill);
        rl_na_shui_shi_bie_hao = (RelativeLayout) findViewById(R.id.rl_na_shui_shi_bie_hao);

        history = (TextView) findViewById(R.id.tv_receipt_history);

        head = (TextView) findViewById(R.id.tv_receipt_head);
        content = (TextView) findViewById(R.id.tv_receipt_content);
        phone = (TextView) findViewById(R.id.tv_receipt_phone);
        detill = (TextView) findViewById(R.id.tv_receipt_detill);

        head_money = (TextView) findViewById(R.id.head_money);
        botton_money = (TextView) findViewById(R.id.botton_money);

        bt_receipt_commit = (TextView) findViewById
                (R.id.bt_receipt_commit);

        tv_na_shui_shi_bie_hao2 = (TextView) findViewById(R.id.tv_na_shui_shi_bie_hao2);

        ll_rule_receipt = (LinearLayout) findViewById(R
                .id.ll_rule_receipt);
    }

    @Override
    public void initData() {
        loginid = getIntent().getStringExtra("info");
        // TextUtils.isEmpty covers both null and "", so with no extra the form stays blank and
        // info stays null.
        if (!TextUtils.isEmpty(loginid)) {
            info = new Gson().fromJson(loginid, LastInfoBean.class)
                    .getData();
            Message msg = Message.obtain();
            msg.arg1 = 1;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void setListener() {
        rl_receipt_head.setOnClickListener(this);
        rl_receipt_content.setOnClickListener(this);
        rl_receipt_phone.setOnClickListener(this);
        rl_receipt_detill.setOnClickListener(this);
        rl_na_shui_shi_bie_hao.setOnClickListener(this);

        bt_receipt_commit.setOnClickListener(this);
        ll_rule_receipt.setOnClickListener(this);

        history.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_receipt_history:
                Intent in = new Intent(this, 
                        ReceiptHistoryActivity.class);
                // The history screen gets the same JSON string, under the key "loginid".
                in.putExtra("loginid", loginid);
                startActivity(in);
                break;

            case R.id.rl_receipt_head:
                Intent in_head = new Intent(this, 
                        ReceiptHeadActivity.class);
                // Each child screen receives the current text so it can start from it.
                in_head.putExtra("headtext", head.getText().toString()
                        .trim());
                startActivityForResult(in_head, HEADING);
                break;
            case R.id.rl_receipt_content:
                Intent in_content = new Intent(this, 
                        ReceiptContentActivity.class);
                in_content.putExtra("contents", content.getText()
                        .toString().trim());
                startActivityForResult(in_content, CONTENT);

                break;
            case R.id.rl_na_shui_shi_bie_hao:
                Intent intent = new Intent(context,NaShuiRenShiBieHaoActivity.class);
                // The placeholder is not forwarded, so in that case the taxpayer screen opens with
                // an empty box.
                if (!tv_na_shui_shi_bie_hao2.getText().equals("选填")){
                    intent.putExtra("naShuiHao",tv_na_shui_shi_bie_hao2.getText());
                }
                // 5 equals NASHUIREN, which routes the reply to the taxpayer row in
                // onActivityResult.
                startActivityForResult(intent,5);

                break;

            case R.id.rl_receipt_phone:
                Intent in_phone = new Intent(this,
                        NewContactChooseActivity.class);
                // The chooser gets the stored name and phone separately, not the combined row
                // text.
                in_phone.putExtra("linkname", name);
                in_phone.putExtra("linkphone", namephone);
                startActivityForResult(in_phone, LINK);
                break;
            case R.id.rl_receipt_detill:
                Intent in_detill = new Intent(this, 
                        ReceiptAdressActivity.class);
                in_detill.putExtra("adress", detill.getText()
                        .toString().trim());
                startActivityForResult(in_detill, ADRESS);
                break;

            case R.id.ll_rule_receipt:
                Intent in_rule = new Intent(this, 
                        BaseWebViewActivity.class);
                // Opens a web page that explains the invoice rules, titled from this extra.
                in_rule.putExtra("Title", "发票说明");
                in_rule.putExtra("url", "http://api.client" +
                        ".example/Rule/Invoice.html");
                startActivity(in_rule);
                break;

            case R.id.bt_receipt_commit:
                String money = botton_money.getText().toString()
                        .trim();
                String strhead = head.getText().toString().trim();
                String strcontent = content.getText().toString()
                        .trim();
                String strdetill = detill.getText().toString().trim();
                String phonename = phone.getText().toString().trim();
                String naShuiRenShiBieHao = tv_na_shui_shi_bie_hao2.getText().toString().trim();
                // The placeholder means nothing was entered, so an empty string is sent instead.
                naShuiRenShiBieHao = naShuiRenShiBieHao.equals("选填")? "" : naShuiRenShiBieHao;
                // The checks run in this order and stop at the first failure with a toast. For
                // example, with money "0" only the quota message appears, even if every other
                // field is blank. Only the exact text "0" counts as a zero amount here.
                if ("0".equals(money)) {
                    ToastUtil.show("可开发票额度为0");
                    return;
                } else if ("".equals(strhead)) {
                    ToastUtil.show("请输入发票台头");
                    return;
                } else if ("".equals(strcontent)) {
                    ToastUtil.show("请输入发票内容");
                    return;
                } else if ("".equals(phonename)) {
                    ToastUtil.show("请输入收件人");
                    return;
                } else if ("".equals(strdetill)) {
                    ToastUtil.show("请输入详细地址");
                    return;
                }
                requestCommitReceipt(money, strhead, strcontent, name,
                        namephone, strdetill, naShuiRenShiBieHao);
                break;

            default:
                break;
        }

    }

    /**
     * 收集数据跳转之后，返回结果处理
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Backing out of a child screen without a result gives null data, so the form keeps its
        // values. resultCode is never checked, so only requestCode decides which field is updated,
        // whether the child returned 5 or 6.
        if (data == null) {
            return;
        }

        if (requestCode == HEADING) {
            String strheadactivity = data.getStringExtra("heading");
            head.setText(strheadactivity);
        } else if (requestCode == CONTENT) {

            String strcontentactivity = data
                    .getStringExtra("content");
            content.setText(strcontentactivity);
        } else if (requestCode == LINK) {

            // Both stored values are overwritten, so the next submit and the next chooser launch
            // use them.
            name = data.getStringExtra("linkname");
            namephone = data.getStringExtra("linkphone");
            phone.setText(name + " " + namephone);
        }else if (requestCode == ADRESS) {
            String strdetillactivity = data
                    .getStringExtra("adress");
            detill.setText(strdetillactivity);
        }else if (requestCode == NASHUIREN) {
            String naShuiRenString = data.getStringExtra("naShuiHao");
            // An empty returned number resets the row to the placeholder, which a later submit
            // turns back into "".
            if (!TextUtils.isEmpty(naShuiRenString)){
                tv_na_shui_shi_bie_hao2.setText(naShuiRenString);
            }else {
                tv_na_shui_shi_bie_hao2.setText("选填");
            }
        }

    }

    /**
     * Shows a loading dialog and sends the fields through ApiRequests.getCommitReceipt. A reply
     * with code 200 shows the server message and finishes the activity. Any other reply, or an
     * error, only dismisses the dialog and leaves the form open for another try.
     */
    public void requestCommitReceipt(String sprice, String
            heading, String
                                             content, String
                                             receiverName, String
                                             receiverPhone, String
                                             receiverAddress,String naShuiRenString) {

        // Cancelled in the success and error listeners below.
        final LoadingDialog loadingDialog = new LoadingDialog
                (this);
        loadingDialog.show();

        // The tag's class tells the request layer to parse the reply into a GsonResult, which
        // onResponse then casts back.
        RequestTag tag = new RequestTag();
        tag.setInfo("Create");
        tag.setCls(GsonResult.class);
        ApiRequests.getCommitReceipt(tag, sprice, heading, content,
                receiverName, receiverPhone, receiverAddress,
                naShuiRenString,new BaseListener() {
            @Override
            public void onResponse(Object json, RequestTag info) {
                super.onResponse(json, info);
                loadingDialog.cancel();
                GsonResult result = (GsonResult) json;
                // A null result or any code other than 200 leaves the screen open, with only the
                // dialog dismissed above.
                if (result != null && result.getCode() == 200) {
                    ToastUtil.show(result.getMessage());
                    finish();
                }
            }
        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, RequestTag requestTag) {
                super.onErrorResponse(error, requestTag);
                loadingDialog.cancel();
            }
        });

    }




}
