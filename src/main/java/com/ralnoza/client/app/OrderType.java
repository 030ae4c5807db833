/*
 * Lists five order-type codes, 1 to 5, as an IntDef so lint flags any other int where @OrderType
 * is applied. SOURCE retention keeps the annotation out of the compiled classes.
 */
package com.ralnoza.client.app;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({OrderType.CAR_YUYUE,
        OrderType.GUIDE, OrderType.GUIDE_CAR
        , OrderType.CAR_INSTANT, OrderType.CAR_TAXI})
@Retention(RetentionPolicy.SOURCE)
public @interface OrderType {
    int CAR_YUYUE = 1;  // 约车
    int GUIDE = 2;      //导游
    int GUIDE_CAR = 3;  // 导游包车
    int CAR_INSTANT = 4;  // 即时打车
    int CAR_TAXI = 5;  // 出租车
}
