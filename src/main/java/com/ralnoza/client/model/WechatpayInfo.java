/*
 * Wraps a payload of three strings, Sig, MchId and PrepareCode, on top of GsonResult; each has a
 * plain getter and setter and toString prints all three.
 */
package com.ralnoza.client.model;

import com.ralnoza.client.network.volley.GsonResult;

public class WechatpayInfo extends GsonResult{

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    @Override
    public String toString() {
        return "WechatpayInfo{" +
                "Data=" + Data +
                '}';
    }

    /**
     * This nested DataBean is unrelated to the nested DataBean types of other beans in this
     * package, so code using several of them must qualify the name with its outer class.
     */
    public static class DataBean {

        private String Sig;
        private String MchId;
        private String PrepareCode;

        public String getSig() {
            return Sig;
        }

        /**
         * this. is required because each parameter carries its field's exact name.
         */
        public void setSig(String Sig) {
            this.Sig = Sig;
        }

        public String getMchId() {
            return MchId;
        }

        public void setMchId(String MchId) {
            this.MchId = MchId;
        }

        public String getPrepareCode() {
            return PrepareCode;
        }

        public void setPrepareCode(String PrepareCode) {
            this.PrepareCode = PrepareCode;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "Sig='" + Sig + '\'' +
                    ", MchId='" + MchId + '\'' +
                    ", PrepareCode='" + PrepareCode + '\'' +
                    '}';
        }
    }
}
