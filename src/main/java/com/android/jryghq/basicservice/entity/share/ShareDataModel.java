package com.android.jryghq.basicservice.entity.share;

import java.io.Serializable;

/**
 * What a share sends: to whom (msgShareType wxFriend or wxTimeLine), as what (msgShareOpenType web, MinApp
 * or Img), and its page, path, texts and image.
 */
public class ShareDataModel implements Serializable {

    private String msgShareType;
    private String msgShareOpenType;
    private String webpageUrl;
    private String path;
    private String msgTitle;
    private String msgDescription;
    private String msgImgUrl;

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
}
