/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.android.jryghq.basicservice.entity.order;

public class YGSCancelNeedToPay {
}
