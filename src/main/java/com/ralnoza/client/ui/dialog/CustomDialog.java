package com.ralnoza.client.ui.dialog;

import android.content.Context;

/**
 * The loading box of the older screens: the centred 80 × 80 dp dialog of CustomDialogNotCancel,
 * which back and a tap outside close.
 */
public class CustomDialog extends CustomDialogNotCancel {

    public CustomDialog(Context context) {
        super(context);
    }
}
