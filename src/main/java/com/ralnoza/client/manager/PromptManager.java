package com.ralnoza.client.manager;

import android.content.Context;
import android.widget.Toast;

/**
 * Short prompts to the user.
 */
public class PromptManager {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
