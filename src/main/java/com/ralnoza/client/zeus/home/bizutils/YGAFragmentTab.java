/*
 * Source-retained annotation whose int constants 0, 1 and 2 label tab kinds; it leaves nothing
 * behind after compilation.
 */
package com.ralnoza.client.zeus.home.bizutils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface YGAFragmentTab {
    //接机
    int JIEJI = 0;
    //接站
    int JIEZHAN = 1;
    //包车
    int BAOCHE = 2;
    //现在先有三种
}
