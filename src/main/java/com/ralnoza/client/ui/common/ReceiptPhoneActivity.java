/*
 * Edits a contact name and phone number, prefilled from the "linkname" and "linkphone" extras.
 * Both fields can also be filled from a contact chosen in the device address book once the
 * contacts read permission is granted. Saving requires both trimmed fields to be non-empty and
 * returns them under the same keys with result code 6.
 */
package com.ralnoza.client.ui.common;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import com.android.jryghq.framework.permission.YGFPermissionManager;
import com.android.jryghq.usercenter.view.edittext.YGUClearEditText;
import com.ralnoza.client.R;
import com.ralnoza.client.ui.base.BaseActivity;
import com.ralnoza.client.util.ToastUtil;

public class ReceiptPhoneActivity extends BaseActivity implements View.OnClickListener{
	private YGUClearEditText et_name, et_phone;
	private TextView tv_phone_list, tv_phone_save;
	private String name;
	private String phone;

	@Override
	public void initView() {
		setupToolbar(true,R.string.title_phone);
		et_name = (YGUClearEditText) findViewById(R.id.et_name);
		et_phone = (YGUClearEditText) findViewById(R.id.et_phone);
		tv_phone_list = (TextView) findViewById(R.id.tv_phone_list);
		tv_phone_save = (TextView) findViewById(R.id.tv_phone_save);

		name = getIntent().getStringExtra("linkname");
		phone = getIntent().getStringExtra("linkphone");
		// When an extra is missing, "" + null puts the text "null" in the field.
		et_name.setText("" + name);
		et_phone.setText("" + phone);
	}
	

	@Override
	public void setListener() {
		tv_phone_list.setOnClickListener(this);
		tv_phone_save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_phone_list:	// 联系人
			// Once the permission is granted, the contact picker starts with request code 0. A
			// refusal does nothing and leaves the fields as they were.
			YGFPermissionManager.getInstance().requestPermissions(new String[]{
					"android.permission.READ_CONTACTS"
					}, new YGFPermissionManager.CallBack() {
				@Override
				public void onContinue() {
					Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
					startActivityForResult(intent, 0);
				}

				@Override
				public void onInterrupt(String unGrantedPermissions) {

				}
			});
			break;
		case R.id.tv_phone_save:
			String str_name = et_name.getText().toString().trim();
			String str_phone = et_phone.getText().toString().trim();

			// If a trimmed field is empty, a prompt is shown and the screen stays open.
			if ("".equals(str_name)) {
				ToastUtil.show("请输入联系人");
				return;
			}
			if ("".equals(str_phone)) {
				ToastUtil.show("请输入联系人电话");
				return;
			}
			// The launching intent is reused as the result, so its other extras go back too, and
			// the two keys are overwritten with the edited values.
			Intent intent = this.getIntent();
			Bundle bundle = new Bundle();
			bundle.putString("linkname", et_name.getText().toString().trim());
			bundle.putString("linkphone", et_phone.getText().toString().trim());
			intent.putExtras(bundle);
			// The result code is 6 rather than RESULT_OK, so the caller must check for 6.
			this.setResult(6, intent);
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode is not checked, so any OK result is read as a picked contact URI.
		if (resultCode == RESULT_OK) {
			ContentResolver reContentResolverol = getContentResolver();
			// The first row of the picked contact gives its display name and the _ID used for the
			// phone lookup.
			Cursor cursor = managedQuery(data.getData(), null, null, null, null);
			cursor.moveToFirst();

			String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
			et_name.setText("" + name);

			String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
			Cursor phone = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);

			// Each phone row overwrites the field, so a contact with several numbers leaves the
			// last one shown. With no numbers, the field keeps its old text.
			while (phone.moveToNext()) {
				String strPhoneNumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				et_phone.setText(strPhoneNumber);
			}
			// The phone cursor is closed here; the managedQuery cursor is tied to the activity's
			// lifecycle instead.
			phone.close();

		}
	}

	@Override
	public void initData() {
	}

	@Override
	public int setLayout() {
		return R.layout.activity_phone;
	}
}
