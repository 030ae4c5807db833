// The server replacement's socket side: a stand-in for the backend's live channel (Mina), which the
// app's socket logs in to with the user's access token.
package com.ralnoza.backend;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.ProtocolDecoderException;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

/**
 * Listens on the port that the app's socket config names, at the host of the setting ralnoza.server.
 * Frames are big-endian: body length (the bytes after it), id, sequence, then the body. It answers a
 * login (1006: user type byte, token length, token) with the interval, the status (1 logged in, 2
 * refused) and an empty data part; a heartbeat (1001) with a heartbeat; a request for a driver's
 * location (1008: driver id) with the driver's place from the state. Answers carry the request's
 * sequence. A test, a run or another area's server code pushes order messages (2007: json size,
 * json, two empty type names) and driver locations (1008) to a logged-in user.
 */
public class SocketServer {

    public static final int PORT = 9527;
    static final int HEART = 1001;
    static final int LOGIN = 1006;
    static final int DRIVER_LOCATION = 1008;
    static final int JSON_PUSH = 2007;
    /** Heartbeat interval that the login answer gives, in seconds. */
    static final int INTERVAL = 300;
    private static final String USER = "userId";

    private static NioSocketAcceptor acceptor;
    private static State state;
    private static int sequence;

    /**
     * (Re)starts the socket on the state of the server; connected apps are dropped and reconnect.
     */
    public static synchronized void start(State state) throws IOException {
        stop();
        SocketServer.state = state;
        String server = System.getProperty("ralnoza.server", "127.0.0.1");
        acceptor = new NioSocketAcceptor();
        acceptor.setReuseAddress(true);
        acceptor.getFilterChain().addLast("frames", new ProtocolCodecFilter(new ProtocolEncoderAdapter() {
            @Override
            public void encode(IoSession session, Object message, ProtocolEncoderOutput out) {
                out.write(IoBuffer.wrap((byte[]) message));
            }
        }, new FrameDecoder()));
        acceptor.setHandler(new Handler());
        acceptor.bind(new InetSocketAddress(server.replaceAll(":\\d+$", ""), PORT));
    }

    public static synchronized void stop() {
        if (acceptor != null) {
            acceptor.dispose(true);
            acceptor = null;
        }
    }

    public static synchronized boolean isLoggedIn(int userId) {
        return acceptor != null && !sessionsOf(userId).isEmpty();
    }

    /**
     * Pushes an order message (the json that the app's push beans parse) to the user's sessions.
     * Returns whether the user is connected and logged in.
     */
    public static boolean sendOrderMessage(int userId, String json) {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        return push(userId, JSON_PUSH, ByteBuffer.allocate(6 + bytes.length).putInt(bytes.length).put(bytes)
                .put((byte) 0).put((byte) 0).array());
    }

    /**
     * Moves the driver (in the state too, where it is known) and pushes the place to the user.
     */
    public static boolean sendDriverLocation(int userId, int driverId, double lng, double lat, float speed, float bearing) {
        synchronized (state) {
            for (State.Driver driver : state.drivers) {
                if (driver.id == driverId) {
                    driver.lng = lng;
                    driver.lat = lat;
                }
            }
        }
        return push(userId, DRIVER_LOCATION, location(driverId, lng, lat, speed, bearing));
    }

    private static byte[] location(int driverId, double lng, double lat, float speed, float bearing) {
        return ByteBuffer.allocate(28).putInt(driverId).putDouble(lng).putDouble(lat).putFloat(speed)
                .putFloat(bearing).array();
    }

    private static synchronized boolean push(int userId, int id, byte[] body) {
        List<IoSession> sessions = acceptor == null ? Collections.<IoSession>emptyList() : sessionsOf(userId);
        for (IoSession session : sessions) {
            session.write(frame(id, ++sequence, body));
        }
        return !sessions.isEmpty();
    }

    private static List<IoSession> sessionsOf(int userId) {
        List<IoSession> sessions = new ArrayList<>();
        for (IoSession session : acceptor.getManagedSessions().values()) {
            if (Integer.valueOf(userId).equals(session.getAttribute(USER)) && session.isConnected()) {
                sessions.add(session);
            }
        }
        return sessions;
    }

    static byte[] frame(int id, int seq, byte[] body) {
        return ByteBuffer.allocate(12 + body.length).putInt(8 + body.length).putInt(id).putInt(seq).put(body).array();
    }

    /** Cuts whole frames from the stream; a length too short for a header drops the connection. */
    static class FrameDecoder extends CumulativeProtocolDecoder {
        @Override
        protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
            if (in.remaining() < 4) {
                return false;
            }
            int length = in.getInt(in.position());
            if (length < 8) {
                throw new ProtocolDecoderException("bad frame length " + length);
            }
            if (in.remaining() < 4 + length) {
                return false;
            }
            byte[] frame = new byte[4 + length];
            in.get(frame);
            out.write(frame);
            return true;
        }
    }

    static class Handler extends IoHandlerAdapter {
        @Override
        public void messageReceived(IoSession session, Object message) {
            ByteBuffer in = ByteBuffer.wrap((byte[]) message);
            in.getInt();
            int id = in.getInt();
            int seq = in.getInt();
            switch (id) {
                case LOGIN:
                    in.get();
                    byte[] token = new byte[in.getInt()];
                    in.get(token);
                    State.User user = state.userOf(new String(token, StandardCharsets.UTF_8));
                    if (user != null) {
                        session.setAttribute(USER, user.id);
                    } else {
                        session.removeAttribute(USER);
                    }
                    session.write(frame(LOGIN, seq, ByteBuffer.allocate(9).putInt(INTERVAL)
                            .put((byte) (user != null ? 1 : 2)).putInt(0).array()));
                    break;
                case HEART:
                    session.write(frame(HEART, seq, new byte[0]));
                    break;
                case DRIVER_LOCATION:
                    int driverId = in.getInt();
                    synchronized (state) {
                        for (State.Driver driver : state.drivers) {
                            if (driver.id == driverId) {
                                session.write(frame(DRIVER_LOCATION, seq, location(driverId, driver.lng, driver.lat, 0, 0)));
                            }
                        }
                    }
                    break;
            }
        }

        /** A frame that cannot be read closes the connection; the app reconnects. */
        @Override
        public void exceptionCaught(IoSession session, Throwable cause) {
            System.err.println("backend socket: " + cause);
            session.closeNow();
        }
    }
}
