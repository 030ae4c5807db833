package com.android.jryghq.basicservice.entity.order;

import java.io.Serializable;

/**
 * The data of the order-status answer.
 */
public class YGSOrderStatusModel implements Serializable {


}
