/*
 * An empty class with no fields; only its type carries meaning.
 */
package com.android.jryghq.basicservice.entity.order;

public class YGSWeiXinPaySucess {}
