/*
 * Response body for the frequent-address request, adding the saved address list to BaseBean.
 */
package com.ralnoza.client.ui.mine.more;

import com.ralnoza.client.ui.instantcar.bean.BaseBean;
import com.ralnoza.client.ui.instantcar.bean.FrequentAddressModel;

import java.util.List;

public class FrequentAddressBean extends BaseBean {
    public List<FrequentAddressModel> data;
}
