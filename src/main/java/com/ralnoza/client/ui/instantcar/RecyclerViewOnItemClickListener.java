/*
 * Callback that reports the clicked view and its position in a list.
 */
package com.ralnoza.client.ui.instantcar;

import android.view.View;

public interface RecyclerViewOnItemClickListener {
    void onItemClick(View view, int position);
}
