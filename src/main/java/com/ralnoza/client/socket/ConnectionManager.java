/*
 * Keeps one long-lived TCP link to a push server through a MINA connector and decodes the binary
 * frames it sends. init builds the connector with a byte-array codec and the DefaultHandler, and
 * connnect opens a session and registers it with SessionManager. Incoming frames go from
 * messageReceived to parseData, which switches on the id in the 12-byte header and fills the
 * shared GlobalVariable and GlobalDriverMessage singletons. It then notifies screens through local
 * broadcasts, EventBus events or dialogs. messageSent and parseData together keep
 * GlobalVariable.timeOutMap, where each outgoing request waits, keyed by sequence, until a reply
 * with the same sequence arrives.
 */
package com.ralnoza.client.socket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.amap.api.maps.model.LatLng;
import com.android.jryghq.basicservice.entity.user.YGSDataCollection;
import com.android.jryghq.framework.base.YGFAppManager;
import com.android.jryghq.framework.base.YGFBaseGlobalStroe;
import com.android.jryghq.framework.providers.YGFBaseProvider;
import com.ralnoza.client.R;
import com.ralnoza.client.app.GlobalDriverMessage;
import com.ralnoza.client.app.GlobalVariable;
import com.ralnoza.client.model.BaseBeanMainPush;
import com.ralnoza.client.model.DriverReceiveOrderBean;
import com.ralnoza.client.socket.filter.ByteArrayCodecFactory;
import com.ralnoza.client.ui.instantcar.activity.RightNowUseCarActivity;
import com.ralnoza.client.ui.instantcar.bean.CancelDataBean;
import com.ralnoza.client.ui.instantcar.bean.YGACancelOrderPushEvent;
import com.ralnoza.client.ui.taxi.TaxiActivity;
import com.ralnoza.client.view.MessageAlertDialog;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;
import org.greenrobot.eventbus.EventBus;

/**
 * Owns one connector per instance; once disContect has run the instance cannot connect again and a
 * new ConnectionManager must be built.
 */
public class ConnectionManager {

    /**
     * Source of host, port, buffer size, timeout and Context, read once in the constructor and
     * init.
     */
    private ConnectionConfig mConfig;
    /**
     * Set to null by disContect, after which connnect fails inside its try block and returns
     * false.
     */
    private NioSocketConnector mConnection;
    /**
     * Latest session from connnect; SessionManager holds the same session for writes such as
     * backToServer.
     */
    private IoSession mSession;
    private InetSocketAddress mAddress;
    /**
     * Context used by every local broadcast in parseData and its helpers; disContect sets it to
     * null.
     */
    private Context mContext;
    /**
     * Flat pairs read by readLatLngs, even index first and odd index second in each pair.
     */
    private double[] coords = new double[]{116.348267, 39.976753, 116.348267, 39.976582, 116.348244, 39.97644, 116.35009, 39.976463,
            116.350349, 39.976463, 116.350418, 39.976463, 116.350708, 39.976467, 116.351753, 39.976475, 116.352997,
            39.976471, 116.353363, 39.976475, 116.354309, 39.976486, 116.354546, 39.976498, 116.354668, 39.976498,
            116.355362, 39.976505, 116.356148, 39.976532, 116.356476, 39.976532, 116.356895, 39.976536, 116.35717,
            39.97654, 116.358994, 39.976559, 116.359512, 39.976562, 116.35955, 39.976562, 116.359985, 39.97657,
            116.360176, 39.97657, 116.360954, 39.97657, 116.362358, 39.976582, 116.364426, 39.976604, 116.365677,
            39.976604, 116.367188, 39.976624, 116.367439, 39.976627, 116.368111, 39.976631, 116.368423, 39.976639,
            116.368904, 39.976646, 116.369827, 39.976639, 116.37001, 39.976646, 116.370102, 39.976646, 116.37149,
            39.976677, 116.372772, 39.976681, 116.37381, 39.976696, 116.373924, 39.976696, 116.374069, 39.976696,
            116.374184, 39.976696, 116.376427, 39.976719, 116.376961, 39.976723, 116.378128, 39.976738, 116.378235,
            39.976738, 116.379372, 39.976753, 116.379425, 39.976753, 116.380936, 39.976753, 116.381134, 39.976753,
            116.381134, 39.976753, 116.381134, 39.976753, 116.381134, 39.976753, 116.381134, 39.976753, 116.381134,
            39.976753, 116.381134, 39.976753, 116.381134, 39.976753, 116.381134, 39.976753, 116.381134, 39.976753,
            116.381134, 39.976753, 116.381134, 39.976753, 116.381134, 39.976753, 116.381134, 39.976753, 116.381134,
            39.976753, 116.381134, 39.976753, 116.381134, 39.976753, 116.381134, 39.976753, 116.381134, 39.976753,
            116.381134, 39.976753, 116.381233, 39.976746, 116.381317, 39.976742, 116.381508, 39.97673, 116.381599,
            39.97673, 116.381859, 39.97673, 116.383125, 39.976742, 116.384338, 39.976753, 116.384827, 39.976757,
            116.386703, 39.976765, 116.388069, 39.97678, 116.388069, 39.97678, 116.388069, 39.976128, 116.388084,
            39.975815, 116.388039, 39.975578, 116.388023, 39.975266, 116.388107, 39.974873, 116.388092, 39.974731,
            116.388046, 39.974632, 116.388054, 39.97438, 116.388039, 39.973705, 116.388039, 39.973351, 116.388039,
            39.973248, 116.388054, 39.972916, 116.388062, 39.972801, 116.388092, 39.971668, 116.388092, 39.971436,
            116.388107, 39.970665, 116.388107, 39.970619, 116.388107, 39.970257, 116.388115, 39.969948, 116.388123,
            39.969891, 116.388123, 39.969608, 116.38813, 39.968914, 116.388145, 39.968548, 116.388145, 39.968548,
            116.387344, 39.968525, 116.386543, 39.968502, 116.386543, 39.968502, 116.386528, 39.969032, 116.38652,
            39.969349, 116.38652, 39.969349, 116.386597, 39.969437, 116.386612, 39.96954, 116.386612, 39.969788,
            116.386612, 39.969788, 116.387291, 39.96981, 116.387291, 39.96981, 116.387291, 39.969959};

    public ConnectionManager(ConnectionConfig config) {
        mConfig = config;
        mContext = config.getContext();
        // init must run here because connnect relies on the connector, handler and address it sets
        // up.
        init();
    }

    private void init() {
        mAddress = new InetSocketAddress(mConfig.getIp(), mConfig.getPort());
        try {
            mConnection = new NioSocketConnector();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Filter and handler are set before any connect call, so the first session already decodes
        // frames into the IoBuffer objects the handler casts to.
        mConnection.getSessionConfig().setReadBufferSize(mConfig.getReadBufferSize());
        // The codec filter sits last in the chain, so handler callbacks receive its decoded output
        // and not raw network reads.
        mConnection.getFilterChain().addLast("mycoder",
                new ProtocolCodecFilter(new ByteArrayCodecFactory()));
        mConnection.setHandler(new DefaultHandler(mContext));
        mConnection.setDefaultRemoteAddress(mAddress);
        mConnection.setConnectTimeoutMillis(mConfig.getConnectionTimeout());
    }

    /**
     * Synchronized so that two callers cannot open sessions at once and register them in
     * SessionManager out of order.
     */
    public synchronized boolean connnect() {
        Print.i("MINA", "准备连接");
        boolean canConnect = false;
        try {
            ConnectFuture future = mConnection.connect();
            // Blocks the calling thread until the attempt succeeds, fails or hits the configured
            // timeout, so this must not run on the UI thread.
            future.awaitUninterruptibly();
            // If the attempt failed, getSession throws, and the catch below reports false without
            // touching SessionManager.
            mSession = future.getSession();
            // Any session registered earlier is closed and removed before the new one is stored,
            // so SessionManager never holds two live sessions.
            SessionManager.getInstance().closeSession();
            SessionManager.getInstance().removeSession();
            SessionManager.getInstance().setSeesion(mSession);
        } catch (Exception e) {
            e.printStackTrace();
            Print.i("MINA", "连接失败");
            canConnect = false;
            return canConnect;
        }
        if (mSession != null) {
            canConnect = true;
        }
        return canConnect;
    }

    /**
     * Disposing the connector ends every session it manages, not only the current one, and the
     * nulled fields make this manager unusable afterwards.
     */
    public void disContect() {
        if (mConnection != null) {
            mConnection.dispose();
            mConnection = null;
        }
        mSession = null;
        mAddress = null;
        mContext = null;
        Print.i("MINA", "主动调用断开连接");
    }

    /**
     * Receives the MINA I/O events for every session of this connector; each callback wraps its
     * work in try/catch so an error is printed and never reaches the I/O thread.
     */
    private class DefaultHandler extends IoHandlerAdapter {

        /**
         * Copy of the Context taken at construction, so it is not affected when disContect clears
         * the outer field.
         */
        private Context mContext;

        private DefaultHandler(Context context) {
            this.mContext = context;
        }

        @Override
        public void sessionOpened(IoSession session) {
            try {
                super.sessionOpened(session);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void inputClosed(IoSession session) {
            try {
                super.inputClosed(session);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void sessionCreated(IoSession session) {
            try {
                super.sessionCreated(session);
                // Marks the link as up as soon as the socket exists, before any login reply;
                // isLogin turns true only on a 1006 reply with status 1.
                GlobalVariable.getInstance().isConnect = true;
                Print.i("MINA", "当一个IO连接建立时被调用sessionCreated");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void sessionClosed(IoSession session) {
            try {
                super.sessionClosed(session);
                Print.i("MINA", "当IO连接被关闭时被调用sessionClosed");
                // Clears the shared session and both flags first, so code that checks them during
                // the reconnect does not see the old state.
                SessionManager.getInstance().closeSession();
                SessionManager.getInstance().removeSession();
                GlobalVariable.getInstance().isConnect = false;
                GlobalVariable.getInstance().isLogin = false;
                // Reconnects through MinaService only while a restart is wanted and the service
                // has not been torn down; otherwise the link stays closed.
                if (GlobalVariable.getInstance().isNeedRestartService && !GlobalVariable.getInstance()
                        .isServiceDestroy) {
                    MinaService.connect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void sessionIdle(IoSession session, IdleStatus status) {
            try {
                super.sessionIdle(session, status);
                Print.i("MINA", "当在远程实体和用户程序之间没有数据传输的时候被调用sessionIdle");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void exceptionCaught(IoSession session, Throwable cause) {
            try {
                super.exceptionCaught(session, cause);
                Print.i("MINA", "请求异常" + cause);
                // A null cause returns early without disconnecting; only a non-null cause leads to
                // disContect.
                if (cause == null) {
                    return;
                }
                Print.i("MINA", "请求异常信息:" + cause.getMessage());
                Print.i("MINA", "请求异常原因:" + cause.getCause());
                // Tears down the whole connector, not just this session, because the outer
                // disContect is called.
                disContect();
            } catch (Exception e) {
                e.printStackTrace();

            }
        }

        @Override
        public void messageSent(IoSession session, Object message) {
            try {
                super.messageSent(session, message);
                // Outgoing messages are expected to be IoBuffers whose header matches the inbound
                // one: bytes 4 to 7 hold the id and bytes 8 to 11 hold the sequence.
                IoBuffer buffer = (IoBuffer) message;
                byte[] content = new byte[buffer.limit()];
                buffer.get(content);
                byte[] idLenBytes = ByteUtil.subBytes(content, 4, 4);
                byte[] sequenceLenBytes = ByteUtil.subBytes(content, 8, 4);
                int id = ByteUtil.byteArrayToInt(idLenBytes);
                // Id 1003 frames are acknowledgements built by backToServer and expect no reply,
                // so they are not tracked for time-outs.
                if (id != 1003) {
                    if (session.isActive()) {
                        int sequence = ByteUtil.byteArrayToInt(sequenceLenBytes);
                        // The send time is stored under the sequence number, and parseData removes
                        // it when any reply with that sequence arrives.
                        GlobalVariable.getInstance().timeOutMap.put(sequence, System.currentTimeMillis());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void messageReceived(IoSession session, Object message) {
            try {
                Print.i("MINA", "接收到服务器端消息：" + message.toString());
                IoBuffer buffer = (IoBuffer) message;
                // Copies the buffer up to its limit and hands the bytes to parseData; a message
                // that is not an IoBuffer throws here and is only printed.
                byte[] content = new byte[buffer.limit()];
                buffer.get(content);
                parseData(content, session);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Every frame starts with three 4-byte fields: length at 0, id at 4 and sequence at 8; frames
     * shorter than 12 bytes are dropped, and each id case reads its own body after byte 12.
     */
    private void parseData(byte[] content, IoSession session) {
        if (content.length < 12) {
            return;
        }
        byte[] lenBytes = ByteUtil.subBytes(content, 0, 4);
        byte[] idLenBytes = ByteUtil.subBytes(content, 4, 4);
        byte[] sequenceLenBytes = ByteUtil.subBytes(content, 8, 4);
        int contentLen = ByteUtil.byteArrayToInt(lenBytes);
        int id = ByteUtil.byteArrayToInt(idLenBytes);
        int sequence = ByteUtil.byteArrayToInt(sequenceLenBytes);
        Print.i("MINA", "移除前map大小：" + GlobalVariable.getInstance().timeOutMap.size() + "===id===" + id
                + "====sequence===" + sequence);
        // Any reply clears its pending entry in timeOutMap, whatever its id, before the id is
        // checked.
        GlobalVariable.getInstance().timeOutMap.remove(sequence);
        Print.i("MINA", "移除后map大小：" + GlobalVariable.getInstance().timeOutMap.size());
        Print.i("MINA", "接收到服务器端包体长度：" + contentLen);
        Print.i("MINA", "接收到服务器端id：" + id);
        Print.i("MINA", "接收到服务器端Sequence：" + sequence);
        switch (id) {
            //心跳事件返回
            case 1001:
                Print.i("MINA", "心跳返回成功");
                break;

            //login事件返回
            case 1006:
                // The login body holds timeInterval at 12 to 15, a status byte at 16, dataSize at
                // 17 to 20 and data from 21, so 21 bytes is the minimum.
                if (content.length < 21) {
                    return;
                }
                byte[] timeIntervalBytes = ByteUtil
                        .subBytes(content, 12, 4);
                byte status = content[16];
                byte[] dataSizeBytes = ByteUtil.subBytes(content, 17, 4);
                int timeInterval = ByteUtil.byteArrayToInt(timeIntervalBytes);
                int dataSize = ByteUtil.byteArrayToInt(dataSizeBytes);
                GlobalVariable.getInstance().timeInterval = timeInterval;
                String data = "";
                if (dataSize > 0) {
                    // The declared data must fit in the frame: with dataSize 10 the frame needs at
                    // least 31 bytes, or nothing after this point is stored.
                    if (dataSize > content.length - 21) {
                        return;
                    }
                    byte[] dataDatas = ByteUtil.subBytes(content, 21, dataSize);
                    data = new String(dataDatas);
                }
                // Status 1 marks login done and records the local port; status 3 stores the data
                // string as the ip and drops the connection; any other status only logs.
                switch (status) {
                    case 1:
                        GlobalVariable.getInstance().isLogin = true;
                        String localAddress = session.getLocalAddress().toString();
                        YGFBaseGlobalStroe.getInstance().PORT = trimProt(localAddress);
                        Print.i("MINA", "地址端口号:" + localAddress);
                        Print.i("MINA", "长连接登录成功");
                        break;
                    case 3:
                        GlobalVariable.getInstance().ip = data;
                        // ip is written first so that whatever reconnects after this disconnect
                        // can read the new value.
                        disContect();
                        break;
                }
                Print.i("MINA", "接入接收到服务器端timeInterval：" + timeInterval);
                Print.i("MINA", "接入接收到服务器端Status：" + status);
                Print.i("MINA", "接入接收到服务器端dataSize：" + dataSize);
                Print.i("MINA", "接入接收到服务器端data：" + data);
                break;

            //接受主推事件返回
            case 1008:
                // Location body: int at 12 to 15, longitude double at 16 to 23, latitude double at
                // 24 to 31, speed float at 32 to 35 and bearing float at 36 to 39.
                byte[] orderIdDatas = ByteUtil.subBytes(content, 12, 4);
                byte[] longitudeDatas = ByteUtil.subBytes(content, 16, 8);
                byte[] latitudeDatas = ByteUtil.subBytes(content, 24, 8);
                byte[] speedDatas = ByteUtil.subBytes(content, 32, 4);
                byte[] bearingDatas = ByteUtil.subBytes(content, 36, 4);
                int driverIdInfo = ByteUtil.byteArrayToInt(orderIdDatas);
                double longitudeInfo = ByteUtil.byteArraytoDouble(longitudeDatas);
                double latitudeInfo = ByteUtil.byteArraytoDouble(latitudeDatas);
                float speedInfo = ByteUtil.byteArraytoFloat(speedDatas);
                float bearingInfo = ByteUtil.byteArraytoFloat(bearingDatas);
                // The values go into the shared driverMessage; the broadcast carries no data, so
                // receivers read this singleton.
                GlobalDriverMessage.getInstance().driverMessage.driverLng = longitudeInfo;
                GlobalDriverMessage.getInstance().driverMessage.driverLat = latitudeInfo;
                GlobalDriverMessage.getInstance().driverMessage.driverSpeed = speedInfo;
                GlobalDriverMessage.getInstance().driverMessage.driverBearing = bearingInfo;
                GlobalDriverMessage.getInstance().driverMessage.driverId = driverIdInfo;
                // The broadcast is sent only when the top activity's simple class name matches,
                // but the shared fields are updated every time.
                if (isActivity(RightNowUseCarActivity.class)) {
                    sendLocationBroadCast();
                }
                Print.i("MINA", "接入接收到服务器端主推driverId：" + driverIdInfo);
                Print.i("MINA", "接入接收到服务器端主推driverLng：" + GlobalDriverMessage.getInstance().driverMessage
                        .driverLng);
                Print.i("MINA", "接入接收到服务器端主推driverLat：" + GlobalDriverMessage.getInstance().driverMessage
                        .driverLat);
                Print.i("MINA", "接入接收到服务器端主推driverSpeed：" + GlobalDriverMessage.getInstance().driverMessage
                        .driverSpeed);
                Print.i("MINA", "接入接收到服务器端主推driverBearing：" + GlobalDriverMessage.getInstance().driverMessage
                        .driverBearing);
                break;

            //taxi接受主推事件返回
            case 1009:
                // Same body layout as 1008; only the screen that gets the broadcast differs.
                byte[] orderIdDataT = ByteUtil.subBytes(content, 12, 4);
                byte[] longitudeDataT = ByteUtil.subBytes(content, 16, 8);
                byte[] latitudeDataT = ByteUtil.subBytes(content, 24, 8);
                byte[] speedDataT = ByteUtil.subBytes(content, 32, 4);
                byte[] bearingDataT = ByteUtil.subBytes(content, 36, 4);
                int driverIdInfoT = ByteUtil.byteArrayToInt(orderIdDataT);
                GlobalDriverMessage.getInstance().driverMessage.driverId = driverIdInfoT;
                GlobalDriverMessage.getInstance().driverMessage.driverLng = ByteUtil.byteArraytoDouble(longitudeDataT);
                GlobalDriverMessage.getInstance().driverMessage.driverLat = ByteUtil.byteArraytoDouble(latitudeDataT);
                GlobalDriverMessage.getInstance().driverMessage.driverSpeed = ByteUtil.byteArraytoFloat(speedDataT);
                GlobalDriverMessage.getInstance().driverMessage.driverBearing = ByteUtil.byteArraytoFloat(bearingDataT);
                if (isActivity(TaxiActivity.class)) {
                    sendLocationBroadCast();
                }
                Print.i("MINA", "接入接收到服务器端主推driverId：" + driverIdInfoT);
                Print.i("MINA", "接入接收到服务器端主推driverLng：" + GlobalDriverMessage.getInstance().driverMessage
                        .driverLng);
                Print.i("MINA", "接入接收到服务器端主推driverLat：" + GlobalDriverMessage.getInstance().driverMessage
                        .driverLat);
                Print.i("MINA", "接入接收到服务器端主推driverSpeed：" + GlobalDriverMessage.getInstance().driverMessage
                        .driverSpeed);
                Print.i("MINA", "接入接收到服务器端主推driverBearing：" + GlobalDriverMessage.getInstance().driverMessage
                        .driverBearing);
                break;

            //异地登录--服务器主推
            case 2002:
                // 像服务端返回收到主推
                backToServer(sequenceLenBytes);
                Print.i("MINA", "异地登录--服务器主推断开连接信号");
                // Hands the forced logout to the app-wide provider looked up through ARouter.
                ARouter.getInstance().navigation(YGFBaseProvider.class).authenException();
                break;

            case 2007:
                // 像服务端返回收到主推
                backToServer(sequenceLenBytes);
                if (content.length < 16) {
                    return;
                }
                // Body layout: JSON length at 12 to 15, JSON from 16, then a length byte and a
                // name, then another length byte and a name.
                int bodyByteSize = ByteUtil.byteArrayToInt(ByteUtil.subBytes(content, 12, 4));
                // Rejects negative lengths and leaves at least one byte after the JSON for the
                // next length byte: a 40-byte frame allows at most 23 JSON bytes.
                if (bodyByteSize < 0 || bodyByteSize > content.length - 17) {
                    return;
                }
                //1、获取主推json数据信息
                byte[] jsonMainPush = ByteUtil.subBytes(content, 16, bodyByteSize);
                // Index of the first length byte right after the JSON: with bodyByteSize 20 the
                // JSON fills 16 to 35 and this index is 36.
                int type2Index = 4 + 12 + bodyByteSize;
                Byte type2Length = content[type2Index];
                // Byte is signed, so lengths above 127 read as negative and are rejected; with
                // index 36 and length 3 the name fills 37 to 39.
                if (type2Length < 0 || type2Length >= content.length - type2Index - 1) {
                    return;
                }
                byte[] type2Name = ByteUtil.subBytes(content, type2Index + 1, type2Length);
                // Continuing the example, the second length byte sits at 36 + 3 + 1 = 40 and its
                // name starts at 41.
                Byte type3Length = content[type2Index + type2Length + 1];
                if (type3Length < 0 || type3Length > content.length - (type2Index + type2Length + 2)) {
                    return;
                }
                byte[] type3Name = ByteUtil.subBytes(content, type2Index + type2Length + 2,
                        type3Length);
                String jsonMainPushStr = new String(jsonMainPush);
                // The whole JSON is parsed into BaseBeanMainPush only to read its type; handlers
                // below get the raw string again.
                BaseBeanMainPush beanMainPushData = JSON.parseObject(jsonMainPushStr, BaseBeanMainPush.class);
                String type2Str = new String(type2Name);
                String type3Str = new String(type3Name);

                Print.i("MINA", "PHP主推json数据:" + jsonMainPushStr);

                //2、主推类型判断
                int type = -1;
                // A type string not listed leaves type at -1, which matches no case below, so the
                // push is ignored after its acknowledgement.
                switch (beanMainPushData.type) {
                    //出租车业务
                    case "taxi_driver_confirm_order":
                        type = 0;
                        break;
                    case "taxi_driver_arrive_order":
                        type = 1;
                        break;
                    case "taxi_driver_receive_user":
                        type = 2;
                        break;
                    case "receive_order_success":
                        type = 3;
                        break;
                    case "taxi_receive_order_success":
                        type = 4;
                        break;
                    case "driver_confirm_order":
                        type = 5;
                        break;
                    case "driver_arrive_order":
                        type = 6;
                        break;
                    case "driver_receive_user":
                        type = 7;
                        break;
                    case "taxi_inner_cancle_order":
                        type = 8;
                        break;
                    case "inner_cancle_order":
                        type = 9;
                        break;
                    case "expire_auto_cancel_order":
                        type = 10;
                        break;
                    case "taxi_driver_finish_order":
                        type = 11;
                        break;
                    case "taxi_driver_confirm_offorder":
                        type = 12;
                        break;
                }

                //3、业务处理
                switch (type) {
                    // Taxi updates go only to TaxiActivity and only while it is on top; otherwise
                    // the push is dropped.
                    case 0:
                    case 1:
                    case 2:
                    case 4:
                    case 11:
                    case 12:
                        if (isActivity(TaxiActivity.class)) {
                            refreshMessage(jsonMainPushStr, beanMainPushData.type);
                        }
                        break;
                    case 3:
                    case 5:
                    case 6:
                    case 7:
                        // The screen refresh depends on the top activity, but dataCollection runs
                        // for all four types either way.
                        if (isActivity(RightNowUseCarActivity.class)) {
                            refreshMessage(jsonMainPushStr, beanMainPushData.type);
                        }
                        dataCollection(beanMainPushData.type, jsonMainPushStr);
                        break;
                    case 8:
                        // Nothing is shown if no activity is on top; the push has already been
                        // acknowledged.
                        final Activity topActivity = YGFAppManager.getAppManager().getTopActivity();
                        if (topActivity != null) {
                            final CancelDataBean cancelDataBean = JSON.parseObject(jsonMainPushStr,
                                    CancelDataBean.class);
                            final String message = cancelDataBean.data.msg;
                            // MINA callbacks run off the main thread, so building and showing the
                            // dialog is posted to the activity's UI thread.
                            topActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showMessageDialog(message, topActivity, new MessageAlertDialog.OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            // Confirming closes the taxi screen, so the dialog is
                                            // the only notice the user gets of the cancel.
                                            YGFAppManager.getAppManager().killActivity(TaxiActivity.class);
                                        }
                                    });
                                }
                            });
                        }
                        break;
                    case 9:
                        if (YGFAppManager.getAppManager().getTopActivity() != null) {
                            CancelDataBean cancelDataBean = JSON.parseObject(jsonMainPushStr, CancelDataBean.class);
                            // A missing data object falls back to a fixed text, so subscribers
                            // always receive a message string.
                            String cancelPushStr = cancelDataBean.data != null ? cancelDataBean.data.msg : "订单已取消";
                            EventBus.getDefault().post(new YGACancelOrderPushEvent(cancelPushStr));
                        }
                        break;
                    case 10:
                        Activity activity = YGFAppManager.getAppManager().getTopActivity();
                        // Checked with instanceof here, so subclasses of RightNowUseCarActivity
                        // also get this broadcast, unlike the name match in isActivity.
                        if (activity != null && activity instanceof RightNowUseCarActivity) {
                            Intent intent = new Intent("com.ralnoza.socket.instance.Push");
                            intent.putExtra("broadcastType", "expire_auto_cancel_order");
                            LocalBroadcastManager.getInstance(mContext)
                                    .sendBroadcast(intent);
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Maps the four order-flow push types to collection codes 1 to 4, for example
     * driver_arrive_order to 2, and sends them with the order id taken from the JSON.
     */
    private void dataCollection(String mainPushType, String jsonMainPushStr) {
        int collectionType = 0;
        int orderId = 0;
        switch (mainPushType) {
            case "receive_order_success":
                collectionType = 1;
                break;
            case "driver_arrive_order":
                collectionType = 2;
                break;
            case "driver_receive_user":
                collectionType = 3;
                break;
            case "driver_confirm_order":
                collectionType = 4;
                break;
        }
        // An empty string reports order id 0; a JSON without a data object reports nothing.
        if (TextUtils.isEmpty(jsonMainPushStr)) {
            orderId = 0;
        } else {
            DriverReceiveOrderBean data = JSON.parseObject(jsonMainPushStr, DriverReceiveOrderBean.class);
            if (data.data == null) {
                return;
            }
            orderId = data.data.orderId;
        }
        YGSDataCollection.requestDataCollection(collectionType, orderId);
    }

    /**
     * 截取用户登陆端口
     */
    private String trimProt(String localAddress) {
        // Keeps the stored port when the address has no colon; otherwise everything after the
        // first colon is taken, so a string ending in ':40321' gives '40321'.
        String prot = YGFBaseGlobalStroe.getInstance().PORT;
        if (localAddress.contains(":")) {
            prot = localAddress.substring(localAddress.indexOf(":") + 1, localAddress.length());
        }
        return prot;
    }

    /**
     * 发送司机位置信息
     */
    private void sendLocationBroadCast() {
        // All pushes use the same action, and receivers tell them apart by the broadcastType
        // extra.
        Intent intent = new Intent("com.ralnoza.socket.instance.Push");
        intent.putExtra("broadcastType", "typeDriverLocation");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        Print.i("MINA", "发送司机位置广播：");
    }

    /**
     * Forwards the push JSON untouched, together with its type string, so the receiving screen
     * parses it.
     */
    public void refreshMessage(String jsonData, String type) {
        Intent intent1 = new Intent("com.ralnoza.socket.instance.Push");
        intent1.putExtra("broadcastType", type);
        intent1.putExtra("mainPushJsonData", jsonData);
        LocalBroadcastManager.getInstance(mContext)
                .sendBroadcast(intent1);
        Print.i("MINA", "发送广播json数据：" + jsonData);
    }

    /**
     * 判断某个界面是否在前台
     */
    private boolean isActivity(Class cls) {
        // Compares simple class names only, so any activity with the same simple name in another
        // package also counts as on top.
        Activity topActivity = YGFAppManager.getAppManager().getTopActivity();
        if (topActivity == null) {
            return false;
        }
        String actName = topActivity.getClass().getSimpleName();
        if (TextUtils.equals(actName, cls.getSimpleName())) {
            return true;
        }
        return false;
    }

    // 像服务端返回收到主推
    private void backToServer(byte[] sequenceLenBytes) {
        // The acknowledgement echoes the received sequence bytes under id 1003, which messageSent
        // skips when it tracks time-outs.
        byte[] backDatas = ByteUtil.combineByte(ByteUtil.intToByteArray(8), ByteUtil.intToByteArray(1003),
                sequenceLenBytes);
        SessionManager.getInstance().writeToServer(backDatas);
    }

    private List<LatLng> readLatLngs() {
        List<LatLng> points = new ArrayList<LatLng>();
        // Builds one LatLng from each pair, passing the odd-index value as the first argument; the
        // array length must be even or the last step reads past its end.
        for (int i = 0; i < coords.length; i += 2) {
            points.add(new LatLng(coords[i + 1], coords[i]));
        }
        return points;
    }

    /**
     * 显示dialog
     */
    public void showMessageDialog(String messageString, final Activity activity,
                                  MessageAlertDialog.OnConfirmListener confirmListener) {
        // Not cancelable, so back or an outside tap cannot close it; only the confirm action can,
        // and it runs the given listener.
        final MessageAlertDialog appointmentIsDoneDialog = new MessageAlertDialog(activity, R.style.dialog);
        appointmentIsDoneDialog.setCancelable(false);
        appointmentIsDoneDialog.setMessage(messageString);
        appointmentIsDoneDialog.setOnConfirmListener(confirmListener);
        appointmentIsDoneDialog.show(false);
    }

}
