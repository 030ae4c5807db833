/*
 * Station tab container: supplies its layout and a fresh child fragment per tab position.
 */
package com.ralnoza.client.ui.car;

import android.support.v4.app.Fragment;

import com.ralnoza.client.R;

/**
 * 接站 fragment
 */
public class JiezhanFragment extends OrderCarBaseFragment {


    @Override
    protected int setLayout() {
        return R.layout.fragment_jiezhan;
    }

    @Override
    protected Fragment setFragment(int position) {
        Fragment jiezhanFragment = null;
        // Position 0 gives Jiezhan1Fragment and 1 gives Jiezhan2Fragment. Any other position
        // returns null.
        switch (position) {
            case 0:
                jiezhanFragment = new Jiezhan1Fragment();
                break;
            case 1:
                jiezhanFragment = new Jiezhan2Fragment();
                break;
        }
        return jiezhanFragment;
    }
}
