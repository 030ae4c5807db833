/*
 * Lets the user type in or pick a contact name and phone number, then returns them to the caller.
 * The fields start from the "linkname" and "linkphone" extras. Picking asks for READ_CONTACTS,
 * opens the system contact picker, and onActivityResult fills the name and phone from the chosen
 * contact. Saving requires exactly 11 characters once spaces are removed, then writes both values
 * back into the launching intent and finishes with RESULT_OK.
 */
package com.ralnoza.client.ui.instantcar.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.jryghq.framework.mvp.YGFAbsBaseActivity;
import com.android.jryghq.framework.mvp.presenter.YGFIPresenter;
import com.android.jryghq.framework.permission.YGFPermissionManager;
import com.android.jryghq.usercenter.view.edittext.YGUClearEditText;
import com.ralnoza.client.R;

public class NewContactChooseActivity extends YGFAbsBaseActivity implements View.OnClickListener {

    private YGUClearEditText et_name;
    private YGUClearEditText et_phone;
    private TextView tv_phone_save;
    private TextView tv_phone_list;
    private String name;
    private String phone;

    @Override
    public int setLayout() {
        return R.layout.activity_contact_choose;
    }

    @Override
    public void initView() {
        setupToolbar(true, R.string.change_people);

        et_name = (YGUClearEditText) findViewById(R.id.et_name);
        et_phone = (YGUClearEditText) findViewById(R.id.et_phone);
        tv_phone_list = (TextView) findViewById(R.id.tv_phone_list);
        tv_phone_save = (TextView) findViewById(R.id.tv_phone_save);
    }

    @Override
    public void initData() {
        // Missing extras come back as null, and the checks below turn them into empty fields.
        name = getIntent().getStringExtra("linkname");
        phone = getIntent().getStringExtra("linkphone");

        et_name.setText(TextUtils.isEmpty(name)?"":name);
        et_phone.setText(TextUtils.isEmpty(phone)?"":phone);
    }

    @Override
    protected YGFIPresenter getImpPresenter() {
        // No presenter is used; all logic stays in this activity.
        return null;
    }

    @Override
    protected void initAction() {
        tv_phone_list.setOnClickListener(this);
        tv_phone_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_phone_list:
                // If the permission is refused, onInterrupt does nothing, so the picker simply
                // does not open.
                YGFPermissionManager.getInstance().requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, new YGFPermissionManager.CallBack() {
                    @Override
                    public void onContinue() {
                        Intent intent = new Intent(Intent.ACTION_PICK,
                                ContactsContract.Contacts.CONTENT_URI);
                        // The request code is 0, but onActivityResult does not check it, so any
                        // RESULT_OK is handled as a contact pick.
                        startActivityForResult(intent, 0);
                    }

                    @Override
                    public void onInterrupt(String rationale) {

                    }
                });
                break;
            case R.id.tv_phone_save:
                // Spaces are stripped only for the check. For example, "138 0013 8000" becomes 11
                // characters and passes, yet the value saved below is only trimmed at the ends and
                // keeps its inner spaces.
                String ch_phone = et_phone.getText().toString().replace(" ", "");
                if (!TextUtils.isEmpty(ch_phone) && ch_phone.length()==11) {
                    // The launching intent is reused, so its other extras go back too, with
                    // linkname and linkphone overwritten.
                    Intent intent = getIntent();
                    Bundle bundle = new Bundle();
                    bundle.putString("linkname", et_name.getText().toString().trim());
                    bundle.putString("linkphone", et_phone.getText().toString().trim());
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    showToast("请输入11位手机号");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            ContentResolver cr = getContentResolver();
            Uri contactData = data.getData();
            Cursor cursor = managedQuery(contactData, null, null, null, null);
            // The picked contact URI points to a single contact, so the first row holds its data.
            cursor.moveToFirst();
            String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            // Concatenating with "" turns a null display name into the text "null".
            et_name.setText(""+name);

            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            // Loads every phone row that belongs to the picked contact's id.
            Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                    new String[]{contactId},
                    null);
            // Each number overwrites the field, so the last row wins; a contact with two numbers
            // ends up showing the second one.
            while (phones.moveToNext()) {
                String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                phoneNumber = phoneNumber.replace(" ", "");
                et_phone.setText(phoneNumber);
            }
            // Only the phone cursor is closed here; the contact cursor from managedQuery is left
            // to the activity.
            phones.close();
        }
    }
}
