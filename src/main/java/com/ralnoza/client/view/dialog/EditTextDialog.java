package com.ralnoza.client.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ralnoza.client.R;

/**
 * 输入一段文字的对话框：建好即显示，确定时把文字交给回调
 */
public class EditTextDialog extends Dialog {

    public EditTextDialog(Context context, final EditCallBack callBack) {
        super(context);
        setContentView(R.layout.dialog_edit_text);
        final EditText editText = (EditText) findViewById(R.id.et_fee);
        Button confirm = (Button) findViewById(R.id.btn_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.callBackText(editText.getText().toString());
                }
                dismiss();
            }
        });
        show();
    }
}
