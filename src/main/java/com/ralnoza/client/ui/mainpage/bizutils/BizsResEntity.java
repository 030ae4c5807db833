package com.ralnoza.client.ui.mainpage.bizutils;

import com.ralnoza.client.ui.instantcar.bean.BaseBean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 各城市开通的业务：按城市id存放，每个城市有其业务列表（类型见 {@link ServiceType}）
 */
public class BizsResEntity extends BaseBean {
    private Map<Integer, CityBizBean> data;

    public Map<Integer, CityBizBean> getData() {
        return data;
    }

    public static class CityBizBean implements Serializable {
        private int cityId;
        private String cityName;
        private List<ServicesBean> services;

        public int getCityId() {
            return cityId;
        }

        public String getCityName() {
            return cityName;
        }

        public List<ServicesBean> getServices() {
            return services;
        }

        public static class ServicesBean implements Serializable {
            private String type;
            private String name;
            /** 1：可即时用车 */
            private int isCall;
            /** 1：可预约用车 */
            private int isPre;

            public String getType() {
                return type;
            }

            public String getName() {
                return name;
            }

            public int getIsCall() {
                return isCall;
            }

            public int getIsPre() {
                return isPre;
            }
        }
    }
}
