package com.android.jryghq.framework.ui.timepicker.bigkoo.newpickerview.listener;

/**
 * A wheel was turned: the positions on the three wheels now.
 */
public interface OnOptionsSelectChangeListener {

    void onOptionsSelectChanged(int options1, int options2, int options3);
}
