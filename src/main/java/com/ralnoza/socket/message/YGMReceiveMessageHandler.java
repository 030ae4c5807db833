package com.ralnoza.socket.message;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.ralnoza.client.socket.ByteUtil;
import com.ralnoza.socket.YGMSocketConfig;
import com.ralnoza.socket.YGMSocketManager;
import com.ralnoza.socket.util.Print;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;

/**
 * Turns the frames that the server sends into local broadcasts (the app's YGASocketMessageReceiver
 * takes them, with the text in the extra yg_json_data) and acknowledges the server's pushes. A frame
 * whose parts do not fit in it is dropped.
 */
public class YGMReceiveMessageHandler {

    public static final String ACTION_LOGIN_SUCCESS = "com.ralnoza.socket.login_success";
    public static final String ACTION_LOGIN_FAILE = "com.ralnoza.socket.loggin_faile";
    public static final String ACTION_JSON_MESSAGE = "com.ralnoza.socket.json_message";
    public static final String ACTION_DRIVER_LOCATION = "com.ralnoza.socket.driver_location";
    public static final String ACTION_OTHER_LOGIN = "com.ralnoza.socket.other_login";

    private static volatile YGMReceiveMessageHandler instance;
    /** The message log, open while the config asks to save messages. */
    private PrintWriter messageLog;

    public static YGMReceiveMessageHandler getInstance() {
        if (instance == null) {
            synchronized (YGMReceiveMessageHandler.class) {
                if (instance == null) {
                    instance = new YGMReceiveMessageHandler();
                }
            }
        }
        return instance;
    }

    /**
     * One whole frame: the 12-byte header (body length, id, sequence), then the body.
     */
    public void handleMessage(IoSession session, byte[] content) {
        if (content.length < 12) {
            return;
        }
        int id = ByteUtil.byteArrayToInt(ByteUtil.subBytes(content, 4, 4));
        byte[] sequence = ByteUtil.subBytes(content, 8, 4);
        switch (id) {
            case ByteUtil.ID_LOGIN:
                // interval at 12-15, status at 16 (1: logged in), data size at 17-20
                if (content.length < 21) {
                    return;
                }
                boolean success = content[16] == 1;
                YGMSocketManager.getInstance().setLogin(success);
                if (success) {
                    send(ACTION_LOGIN_SUCCESS, String.valueOf(((InetSocketAddress) session.getLocalAddress()).getPort()));
                } else {
                    send(ACTION_LOGIN_FAILE, null);
                }
                break;
            case ByteUtil.ID_DRIVER_LOCATION:
                // driver id, longitude and latitude (doubles), speed and bearing (floats)
                if (content.length < 40) {
                    return;
                }
                JSONObject location = new JSONObject();
                location.put("driverId", ByteUtil.byteArrayToInt(ByteUtil.subBytes(content, 12, 4)));
                location.put("driverLng", ByteUtil.byteArraytoDouble(ByteUtil.subBytes(content, 16, 8)));
                location.put("driverLat", ByteUtil.byteArraytoDouble(ByteUtil.subBytes(content, 24, 8)));
                location.put("speed", ByteUtil.byteArraytoFloat(ByteUtil.subBytes(content, 32, 4)));
                location.put("bearing", ByteUtil.byteArraytoFloat(ByteUtil.subBytes(content, 36, 4)));
                send(ACTION_DRIVER_LOCATION, location.toJSONString());
                break;
            case ByteUtil.ID_OTHER_LOGIN:
                ack(session, sequence);
                send(ACTION_OTHER_LOGIN, null);
                break;
            case ByteUtil.ID_JSON_PUSH:
                ack(session, sequence);
                // the json's size at 12-15, the json, then the two type bytes that follow it
                if (content.length < 16) {
                    return;
                }
                int size = ByteUtil.byteArrayToInt(ByteUtil.subBytes(content, 12, 4));
                if (size < 0 || size > content.length - 17) {
                    return;
                }
                send(ACTION_JSON_MESSAGE, new String(content, 16, size, Charset.forName("UTF-8")));
                break;
        }
    }

    private void ack(IoSession session, byte[] sequence) {
        session.write(IoBuffer.wrap(ByteUtil.combineByte(ByteUtil.intToByteArray(8),
                ByteUtil.intToByteArray(ByteUtil.ID_ACK), sequence)));
    }

    private void send(String action, String data) {
        YGMSocketConfig config = YGMSocketManager.getInstance().getConfig();
        Context context = config.getContext();
        Print.log(action + " " + data);
        if (config.isSaveMessageLog()) {
            saveMessageLog(context, action + " " + data);
        }
        Intent intent = new Intent(action);
        intent.putExtra("yg_json_data", data);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private synchronized void saveMessageLog(Context context, String line) {
        try {
            if (messageLog == null) {
                messageLog = new PrintWriter(new FileWriter(new File(context.getFilesDir(), "ygm_socket_message.log"), true), true);
            }
            messageLog.println(System.currentTimeMillis() + " " + line);
        } catch (IOException e) {
            Print.log("消息日志写入失败 " + e);
        }
    }

    public synchronized void onDestroy() {
        if (messageLog != null) {
            messageLog.close();
            messageLog = null;
        }
    }
}
