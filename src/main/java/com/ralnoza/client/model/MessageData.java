/*
 * One message stored as public fields; sendTime stays a raw string and readed is a plain boolean.
 */
package com.ralnoza.client.model;

public class MessageData {
    public int id;
    public String title;
    public String sendTime;
    public String url;
    public String imageUrl;
    public String brief;
    public boolean readed;
}
