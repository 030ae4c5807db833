/*
 * Shows the details of one invoice without letting the user edit them. initData parses JSON from
 * the "infodetill" extra into a ReceiptDetill and posts a message. The handler then copies each
 * field into its text view. No click listeners are set.
 */
package com.ralnoza.client.ui.mine.receipt;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralnoza.client.R;
import com.ralnoza.client.model.ReceiptDetill;
import com.ralnoza.client.model.ReceiptDetillBean;
import com.ralnoza.client.ui.base.BaseActivity;

public class ReceiptDetillActivity extends BaseActivity{

	

	/**
	 * All bound in initView; the handler writes to them, so initView must run before the posted
	 * message is handled.
	 */
	private TextView deill_date,deill_money,deill_heading,deill_content,deill_email,deill_recipients,deill_link,detill_arec,detill_work,detill_number,detill_feel;
	private String id, infostr;
	/**
	 * Stays null when the extra is missing or empty; the message is sent only after this is set.
	 */
	private ReceiptDetill data;
	
	private TextView tv_na_shui_shi_bie_hao;

	/**
	 * Created during activity construction with no looper argument, so the field copying runs on
	 * the main thread after initData returns.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.arg1 == 1) {
				deill_date.setText("" + data.getCreateTime());
				// Appends the unit 元 to the amount; for example, an amount of 35 shows as "35元".
				deill_money.setText(data.getAmount() + "元");
				deill_heading.setText("" + data.getTitle());
				deill_content.setText("" + data.getContent());
				// The status value is shown in the view bound to deill_email.
				deill_email.setText("" + data.getStatus());
				deill_recipients.setText(data.getReceiverName());
				deill_link.setText(data.getReceiverPhone());
				detill_arec.setText(data.getReceiverAddress());
				detill_work.setText(data.getExpressCompany());
				detill_number.setText(data.getExpressNumber());
				// This row always shows the fixed text "10元" rather than a value from the model.
				detill_feel.setText("10元");
				tv_na_shui_shi_bie_hao.setText(data.getTaxpayerNum());
			}
		}

	};

	@Override
	public int setLayout() {
		return R.layout.activity_receipt_deitll;
	}

	@Override
	public void initView() {

		setupToolbar(true, R.string.title_receiptdetlii);

		deill_date = (TextView) findViewById(R.id.deill_date);
		deill_money = (TextView) findViewById(R.id.deill_money);
		deill_heading = (TextView) findViewById(R.id.deill_heading);
		deill_content = (TextView) findViewById(R.id.deill_content);
		deill_email = (TextView) findViewById(R.id.deill_email);
		deill_recipients = (TextView) findViewById(R.id.deill_recipients);

		deill_link = (TextView) findViewById(R.id.deill_link);
		detill_arec = (TextView) findViewById(R.id.detill_arec);
		detill_work = (TextView) findViewById(R.id.detill_work);
		detill_number = (TextView) findViewById(R.id.detill_number);
		detill_feel = (TextView) findViewById(R.id.detill_feel);
		tv_na_shui_shi_bie_hao = (TextView) findViewById(R.id.tv_na_shui_shi_bie_hao);
	}

	@Override
	public void initData() {
		infostr = getIntent().getStringExtra("infodetill");
		// Both null and "" skip parsing, so the views keep their layout defaults.
		if(infostr !=null && !"".equals(infostr)){
			data = new Gson().fromJson(infostr,
					ReceiptDetillBean.class).getData();
			Message msg = Message.obtain();
			msg.arg1 = 1;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void setListener() {

	}

}
