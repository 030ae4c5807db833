package com.ralnoza.socket;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ralnoza.client.socket.ByteUtil;
import com.ralnoza.client.socket.filter.ByteArrayCodecFactory;
import com.ralnoza.socket.message.YGMReceiveMessageHandler;
import com.ralnoza.socket.util.Print;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

/**
 * The socket to the server, run by YGMPushService: connects and logs in with the saved token,
 * sends heartbeats and location frames, hands what arrives to YGMReceiveMessageHandler, and
 * reconnects when the connection drops while the service is wanted.
 */
public class YGMSocketManager {

    private static volatile YGMSocketManager instance;

    /**
     * Whether YGMPushService is to run again after it is destroyed; stopService clears it.
     */
    public final AtomicBoolean isNeedRestartService = new AtomicBoolean(false);

    private YGMSocketConfig config;
    private ExecutorService executor;
    private NioSocketConnector connector;
    private volatile IoSession session;
    private volatile boolean isLogin;
    private long reConnectTime = 2000;

    public static YGMSocketManager getInstance() {
        if (instance == null) {
            synchronized (YGMSocketManager.class) {
                if (instance == null) {
                    instance = new YGMSocketManager();
                }
            }
        }
        return instance;
    }

    public void initConfig(YGMSocketConfig config) {
        this.config = config;
        Print.isPrintLog = config.isPrintLog();
    }

    public YGMSocketConfig getConfig() {
        return config;
    }

    public int getUserType() {
        return config == null ? 0 : config.getUserType();
    }

    /**
     * The token of the last login, kept across restarts; empty after loginOut.
     */
    public String getSaveToken() {
        return config == null ? "" : prefs().getString("openToken", "");
    }

    private SharedPreferences prefs() {
        return config.getContext().getSharedPreferences("ygm_socket", Context.MODE_PRIVATE);
    }

    /**
     * Called when the push service is created: the thread that connects.
     */
    public synchronized void init() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    public void handleAction(Intent intent) {
        String action = intent.getAction();
        if (YGMPushService.ACTION_LOGIN.equals(action)) {
            String token = intent.getStringExtra("openToken");
            if (TextUtils.isEmpty(token)) {
                return;
            }
            prefs().edit().putString("openToken", token).commit();
            if (isConnected()) {
                write(ByteUtil.getLoginBytes(token, getUserType()));
            } else {
                connect();
            }
        } else if (YGMPushService.ACTION_PING.equals(action)) {
            if (isConnected()) {
                write(ByteUtil.getHeartBytes());
            } else {
                connect();
            }
        } else if (YGMPushService.ACTION_REQUEST_LOCATION.equals(action)) {
            write(ByteUtil.frame(ByteUtil.ID_DRIVER_LOCATION, ByteUtil.intToByteArray(intent.getIntExtra("driver_id", 0))));
        } else if (YGMPushService.ACTION_SEND_LAOTION.equals(action)) {
            write(ByteUtil.frame(ByteUtil.ID_DRIVER_LOCATION_UPLOAD, ByteBuffer.allocate(44)
                    .putDouble(intent.getDoubleExtra("lng", 0)).putDouble(intent.getDoubleExtra("lat", 0))
                    .putFloat(intent.getFloatExtra("speed", 0)).putFloat(intent.getFloatExtra("bearing", 0))
                    .putFloat(intent.getFloatExtra("altitude", 0)).putLong(intent.getLongExtra("time", 0))
                    .putFloat(intent.getFloatExtra("accuracy", 0)).putInt(intent.getIntExtra("loc_type", 0)).array()));
        }
    }

    private boolean isConnected() {
        IoSession s = session;
        return s != null && s.isConnected();
    }

    private void write(byte[] frame) {
        IoSession s = session;
        if (s != null && s.isConnected()) {
            s.write(IoBuffer.wrap(frame));
        }
    }

    /**
     * Connects on the service's thread, retrying as long as the service is wanted and a token is
     * saved; the wait between tries goes 2, 4, 2, 4 seconds. Logs in once connected.
     */
    private synchronized void connect() {
        if (executor == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    while (isNeedRestartService.get() && !TextUtils.isEmpty(getSaveToken()) && !isConnected()) {
                        if (openSession()) {
                            reConnectTime = 2000;
                            write(ByteUtil.getLoginBytes(getSaveToken(), getUserType()));
                            return;
                        }
                        Thread.sleep(reConnectTime);
                        reConnectTime = reConnectTime + 2000 > 5000 ? 2000 : reConnectTime + 2000;
                    }
                } catch (InterruptedException e) {
                    Print.log("socket 连接线程结束");
                }
            }
        });
    }

    private boolean openSession() {
        NioSocketConnector c;
        synchronized (this) {
            if (connector == null) {
                connector = new NioSocketConnector();
                connector.getSessionConfig().setReadBufferSize(config.getReadBufferSize());
                connector.getFilterChain().addLast("mycoder", new ProtocolCodecFilter(new ByteArrayCodecFactory()));
                connector.setHandler(new DefaultHandler());
                connector.setConnectTimeoutMillis(config.getConnectionTimeout());
            }
            c = connector;
        }
        try {
            ConnectFuture future = c.connect(new InetSocketAddress(config.getIp(), config.getPort()));
            future.awaitUninterruptibly();
            session = future.getSession();
            Print.log("socket 连接成功");
            return true;
        } catch (RuntimeException e) {
            Print.log("socket 连接失败 " + e);
            return false;
        }
    }

    /**
     * Set by the server's answer to the login.
     */
    public void setLogin(boolean login) {
        isLogin = login;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void loginOut() {
        prefs().edit().remove("openToken").commit();
        isLogin = false;
        IoSession s = session;
        if (s != null) {
            s.closeNow();
        }
    }

    /**
     * Closes the connection and stops the connecting thread; the next init starts afresh. The
     * connector is disposed outside the lock, since its threads may call connect while closing.
     */
    public void onDestory() {
        IoSession s;
        NioSocketConnector c;
        synchronized (this) {
            s = session;
            c = connector;
            session = null;
            connector = null;
            isLogin = false;
            if (executor != null) {
                executor.shutdownNow();
                executor = null;
            }
        }
        if (s != null) {
            s.closeNow();
        }
        if (c != null) {
            c.dispose();
        }
    }

    private class DefaultHandler extends IoHandlerAdapter {

        @Override
        public void messageReceived(IoSession s, Object message) {
            if (s != session) {
                return;
            }
            IoBuffer buffer = (IoBuffer) message;
            byte[] content = new byte[buffer.remaining()];
            buffer.get(content);
            YGMReceiveMessageHandler.getInstance().handleMessage(s, content);
        }

        @Override
        public void sessionClosed(IoSession s) {
            Print.log("socket 连接关闭");
            if (s != session) {
                return;
            }
            session = null;
            isLogin = false;
            if (isNeedRestartService.get()) {
                connect();
            }
        }

        /**
         * A broken connection or a frame that cannot be cut from the stream closes the session,
         * and the connection starts over.
         */
        @Override
        public void exceptionCaught(IoSession s, Throwable cause) {
            Print.log("socket 异常 " + cause);
            s.closeNow();
        }
    }
}
