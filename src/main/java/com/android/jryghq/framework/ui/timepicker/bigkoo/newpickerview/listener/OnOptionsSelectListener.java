package com.android.jryghq.framework.ui.timepicker.bigkoo.newpickerview.listener;

import android.view.View;

/**
 * Confirmed choice: the positions on the three wheels, and the button that confirmed it.
 */
public interface OnOptionsSelectListener {

    void onOptionsSelect(int options1, int options2, int options3, View v);
}
