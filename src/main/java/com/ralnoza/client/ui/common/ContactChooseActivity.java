/*
 * Lets the user type or pick a contact name and phone number, then returns them to the caller as a
 * result. The launching intent may carry "linkname" and "linkphone" to prefill the two fields. The
 * list button asks for READ_CONTACTS and opens the system contact picker, and onActivityResult
 * fills both fields from the chosen contact. Save checks that both trimmed fields are non-empty,
 * then returns them under the same two keys with RESULT_OK and closes.
 */
package com.ralnoza.client.ui.common;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.jryghq.framework.permission.YGFPermissionManager;
import com.android.jryghq.usercenter.view.edittext.YGUClearEditText;
import com.ralnoza.client.R;
import com.ralnoza.client.ui.base.BaseActivity;
import com.ralnoza.client.util.ToastUtil;

public class ContactChooseActivity extends BaseActivity implements View.OnClickListener {

    private YGUClearEditText et_name;
    private YGUClearEditText et_phone;
    private TextView tv_phone_list;
    private TextView tv_phone_save;

    /**
     * These hold the values read from the launching intent and are used only to prefill the
     * fields; save reads the fields again instead.
     */
    private String name;
    private String phone;


    @Override
    public int setLayout() {
        return R.layout.activity_phone;
    }

    @Override
    public void initView() {
        setupToolbar(true, R.string.title_phone);
        et_name = (YGUClearEditText) findViewById(R.id.et_name);
        et_phone = (YGUClearEditText) findViewById(R.id.et_phone);
        tv_phone_list = (TextView) findViewById(R.id.tv_phone_list);
        tv_phone_save = (TextView) findViewById(R.id.tv_phone_save);

        name = getIntent().getStringExtra("linkname");
        phone = getIntent().getStringExtra("linkphone");

        // A missing extra comes back as null, so it is turned into an empty string before it is
        // shown.
        et_name.setText(TextUtils.isEmpty(name) ? "" : name);
        et_phone.setText(TextUtils.isEmpty(phone) ? "" : phone);
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {
        tv_phone_list.setOnClickListener(this);
        tv_phone_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_phone_list:
                // The picker opens only from onContinue, that is, once the permission manager lets
                // the request go on; its result comes back to onActivityResult.
                YGFPermissionManager.getInstance().requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, new YGFPermissionManager.CallBack() {
                    @Override
                    public void onContinue() {
                        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI); // 打开系统的通讯簿
                        startActivityForResult(intent, 0);
                    }

                    @Override
                    public void onInterrupt(String arg0) {

                    }
                });


                break;

            case R.id.tv_phone_save:
                // These locals shadow the fields, so the checks below use the current trimmed
                // field contents and not the prefilled extras.
                String name = et_name.getText().toString().trim();
                String phone = et_phone.getText().toString().trim();

                // Name is checked first, so when both fields are empty only the name prompt shows.
                if ("".equals(name)) {
                    ToastUtil.show("请输入联系人");
                } else if ("".equals(phone)) {
                    ToastUtil.show("请输入联系人电话");
                } else {
                    // The launching intent is reused as the result, so any extras the caller put
                    // on it go back too, with linkname and linkphone overwritten by the trimmed
                    // values.
                    Intent i = getIntent();
                    Bundle bundle = new Bundle();
                    bundle.putString("linkname", et_name.getText().toString().trim());
                    bundle.putString("linkphone", et_phone.getText().toString().trim());
                    i.putExtras(bundle);
                    setResult(RESULT_OK, i);
                    finish();
                }
                break;
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK is handled, so a cancelled pick leaves both fields unchanged.
        if (resultCode == Activity.RESULT_OK) {
            ContentResolver reContentResolverol = getContentResolver();
            Uri contactData = intent.getData();
            // 查询选中的联系人
            @SuppressWarnings("deprecation")
            Cursor cursor = managedQuery(contactData, null, null, null, null);
            cursor.moveToFirst();
            // 获得联系人的名字
            String username = cursor
                    .getString(cursor
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            et_name.setText("" + username);
            // 获得联系人的ID号
            String contactId = cursor
                    .getString(cursor
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
            // 查询联系人的电话号码的游标
            Cursor phone = reContentResolverol.query(Phone.CONTENT_URI, null,
                    "contact_id = " + contactId, null, null);
            // 可能存在有多个电话号码
            while (phone.moveToNext()) {
                // 联系人的电话号码
                String usernumber = phone.getString(phone.getColumnIndex(Phone.NUMBER));
                // Each number overwrites the field, so when a contact has several numbers the last
                // row returned is the one that stays.
                et_phone.setText(usernumber);
            }
            phone.close();
        }
    }
}
