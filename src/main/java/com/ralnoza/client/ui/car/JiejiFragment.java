/*
 * Pickup tab container: supplies its layout and a fresh child fragment per tab position.
 */
package com.ralnoza.client.ui.car;

import android.support.v4.app.Fragment;

import com.ralnoza.client.R;

/**
 * 接机 fragment
 */
public class JiejiFragment extends OrderCarBaseFragment {


    @Override
    protected int setLayout() {
        return R.layout.fragment_jieji;
    }

    @Override
    protected Fragment setFragment(int position) {
        Fragment jiejiFragment = null;
        // Position 0 gives Jieji1Fragment and 1 gives Jieji2Fragment. Any other position returns
        // null.
        switch (position) {
            case 0:
                jiejiFragment = new Jieji1Fragment();
                break;
            case 1:
                jiejiFragment = new Jieji2Fragment();
                break;
        }
        return jiejiFragment;
    }
}
