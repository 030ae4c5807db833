/*
 * Holds no fields, so only its type carries any meaning.
 */
package com.android.jryghq.basicservice.entity.order;

public class YGSOrderFinishEvent {
}
