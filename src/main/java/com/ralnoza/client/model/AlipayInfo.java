/*
 * Response that carries the parameters of a payment order in a nested DataBean, each field with a
 * getter and setter. No field has a serialized-name annotation, so under Gson's default naming the
 * JSON keys are the field names as written, such as Data and OutTradeNo. Renaming a field changes
 * which key it reads.
 */
package com.ralnoza.client.model;

import com.ralnoza.client.network.volley.GsonResult;

public class AlipayInfo extends GsonResult {

    /**
     * Null when the response has no Data; getData returns it unchanged.
     */
    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    /**
     * Delegates to DataBean.toString; an absent Data prints as Data=null.
     */
    @Override
    public String toString() {
        return "AlipayInfo{" +
                "Data=" + Data +
                '}';
    }

    /**
     * Static nested, so it can be built without an AlipayInfo instance.
     */
    public static class DataBean {

        private String Sig;
        private String MchId;
        private String Seller;
        private String OutTradeNo;
        private String Title;
        /**
         * The only numeric field; the other eight are strings.
         */
        private double Amount;
        private String Body;
        private String NotifyUrl;
        private String SignStr;

        public String getSig() {
            return Sig;
        }

        public void setSig(String Sig) {
            this.Sig = Sig;
        }

        public String getMchId() {
            return MchId;
        }

        public void setMchId(String MchId) {
            this.MchId = MchId;
        }

        public String getSeller() {
            return Seller;
        }

        public void setSeller(String Seller) {
            this.Seller = Seller;
        }

        public String getOutTradeNo() {
            return OutTradeNo;
        }

        public void setOutTradeNo(String OutTradeNo) {
            this.OutTradeNo = OutTradeNo;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public double getAmount() {
            return Amount;
        }

        public void setAmount(double Amount) {
            this.Amount = Amount;
        }

        public String getBody() {
            return Body;
        }

        public void setBody(String Body) {
            this.Body = Body;
        }

        public String getNotifyUrl() {
            return NotifyUrl;
        }

        public void setNotifyUrl(String NotifyUrl) {
            this.NotifyUrl = NotifyUrl;
        }

        public String getSignStr() {
            return SignStr;
        }

        public void setSignStr(String SignStr) {
            this.SignStr = SignStr;
        }

        /**
         * Lists all nine fields in declaration order, each string in single quotes. A null string
         * shows as Sig='null', while Amount prints without quotes, for example Amount=0.0.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "Sig='" + Sig + '\'' +
                    ", MchId='" + MchId + '\'' +
                    ", Seller='" + Seller + '\'' +
                    ", OutTradeNo='" + OutTradeNo + '\'' +
                    ", Title='" + Title + '\'' +
                    ", Amount=" + Amount +
                    ", Body='" + Body + '\'' +
                    ", NotifyUrl='" + NotifyUrl + '\'' +
                    ", SignStr='" + SignStr + '\'' +
                    '}';
        }
    }
}
