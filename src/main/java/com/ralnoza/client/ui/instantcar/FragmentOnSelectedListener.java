/*
 * Callback that passes a saved-state bundle when a fragment is selected.
 */
package com.ralnoza.client.ui.instantcar;

import android.os.Bundle;

public interface FragmentOnSelectedListener {
    void onSelected(Bundle savedInstanceState);
}
