package com.ralnoza.client.network.volley;

import java.lang.reflect.Type;

/**
 * 请求标识：随请求一起交给 volley，回调时原样带回。info 区分请求，cls 或 dataType 决定响应解析成什么类型
 * （dataType 设置时优先，见 GsonUtils.json2Bean），id 区分同一接口的不同调用。
 */
public class RequestTag {

    private String info;
    private Class cls;
    private Type dataType;
    private int id;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public Class getCls() {
        return cls;
    }

    public void setCls(Class cls) {
        this.cls = cls;
    }

    public Type getDataType() {
        return dataType;
    }

    public void setDataType(Type dataType) {
        this.dataType = dataType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return info;
    }
}
