/*
 * Empty payload type; with no fields, any data object mapped into it keeps nothing.
 */
package com.android.jryghq.basicservice.entity.user;

public class YGSForgotPSWData {
}
