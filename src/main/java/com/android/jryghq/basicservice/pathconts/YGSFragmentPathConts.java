/*
 * Holds the ARouter route path under which the fragment is registered.
 */
package com.android.jryghq.basicservice.pathconts;

public interface YGSFragmentPathConts {
    String PATH_YGU_MY_FRAGMENT = "/ygu/YGUMyFragment";
}
