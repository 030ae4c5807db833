package com.android.jryghq.basicservice.entity.share;

/**
 * What to share to WeChat: msgShareType "wxFriend" or "wxTimeLine"; msgShareOpenType "web",
 * "MinApp" (a mini program at path) or "Img".
 */
public class ShareDataModel {

    private String msgShareType;
    private String msgShareOpenType;
    private String msgTitle;
    private String msgDescription;
    private String msgImgUrl;
    private String webpageUrl;
    private String path;

    public String getMsgShareType() {
        return msgShareType;
    }

    public void setMsgShareType(String msgShareType) {
        this.msgShareType = msgShareType;
    }

    public String getMsgShareOpenType() {
        return msgShareOpenType;
    }

    public void setMsgShareOpenType(String msgShareOpenType) {
        this.msgShareOpenType = msgShareOpenType;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public String getMsgDescription() {
        return msgDescription;
    }

    public void setMsgDescription(String msgDescription) {
        this.msgDescription = msgDescription;
    }

    public String getMsgImgUrl() {
        return msgImgUrl;
    }

    public void setMsgImgUrl(String msgImgUrl) {
        this.msgImgUrl = msgImgUrl;
    }

    public String getWebpageUrl() {
        return webpageUrl;
    }

    public void setWebpageUrl(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
