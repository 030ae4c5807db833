/*
 * Supplies the two child pages to OrderCarBaseFragment: index 0 builds a Quanri1Fragment, index 1
 * a Quanri2Fragment.
 */
package com.ralnoza.client.ui.car;

import android.support.v4.app.Fragment;

import com.ralnoza.client.R;

public class QuanriFragment extends OrderCarBaseFragment
{

    @Override
    protected int setLayout()
    {
        return R.layout.fragment_quanri;
    }


    @Override
    protected Fragment setFragment(int index)
    {
        Fragment fragment = null;
        switch (index)
        {
            case 0:
                fragment = new Quanri1Fragment();
                break;

            case 1:
                fragment = new Quanri2Fragment();
                break;

            // Any other index yields null.
            default:
                break;
        }

        return fragment;
    }

}
