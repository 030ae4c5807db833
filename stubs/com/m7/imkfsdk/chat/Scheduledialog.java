// Stand-in for the 7moor kit's Scheduledialog (com.m7.imkfsdk.chat, not served; the online
// service's servers cannot be had): a plain dialog that says so.
package com.m7.imkfsdk.chat;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

public class Scheduledialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity()).setMessage("在线客服暂不可用").create();
    }
}
