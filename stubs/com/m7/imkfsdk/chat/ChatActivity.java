// Stand-in for the 7moor kit's ChatActivity (com.m7.imkfsdk.chat, not served; the online service's
// servers cannot be had): a plain screen that says so and names the chat that was asked for.
package com.m7.imkfsdk.chat;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class ChatActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        String peer = getIntent().getStringExtra("PeerId");
        text.setText("在线客服暂不可用" + (peer == null ? "" : "（" + peer + "）"));
        setContentView(text);
    }
}
