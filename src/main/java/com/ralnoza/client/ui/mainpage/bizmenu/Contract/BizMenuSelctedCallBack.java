/*
 * Callback through which the menu fragment reports the service behind a tapped tab or popup item.
 */
package com.ralnoza.client.ui.mainpage.bizmenu.Contract;

import com.ralnoza.client.ui.mainpage.bizutils.BizsResEntity;

public interface BizMenuSelctedCallBack {
    /**
     * 菜单切换回调，service对应菜单元数
     * @param service 当前选中菜单
     */
    void onBizMenuSelect(BizsResEntity.CityBizBean.ServicesBean service);
}
