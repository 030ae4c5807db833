package com.ralnoza.client.socket;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.jryghq.framework.providers.YGFBaseProvider;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Bytes of the socket's frames, all big-endian. A frame is a 12-byte header, the body length
 * (every byte after these first 4), the message id and the sequence, then the message's body.
 */
public class ByteUtil {

    public static final int ID_HEART = 1001;
    public static final int ID_ACK = 1003;
    public static final int ID_DRIVER_LOCATION_UPLOAD = 1004;
    public static final int ID_LOGIN = 1006;
    public static final int ID_DRIVER_LOCATION = 1008;
    public static final int ID_OTHER_LOGIN = 2002;
    public static final int ID_JSON_PUSH = 2007;
    /** 乘客端 */
    public static final int USER_TYPE_PASSENGER = 2;

    private static final AtomicInteger sequence = new AtomicInteger();

    public static byte[] subBytes(byte[] src, int begin, int count) {
        byte[] bs = new byte[count];
        System.arraycopy(src, begin, bs, 0, count);
        return bs;
    }

    public static int byteArrayToInt(byte[] b) {
        return ByteBuffer.wrap(b).getInt();
    }

    public static byte[] intToByteArray(int i) {
        return ByteBuffer.allocate(4).putInt(i).array();
    }

    public static double byteArraytoDouble(byte[] b) {
        return ByteBuffer.wrap(b).getDouble();
    }

    public static float byteArraytoFloat(byte[] b) {
        return ByteBuffer.wrap(b).getFloat();
    }

    public static byte[] combineByte(byte[]... parts) {
        int length = 0;
        for (byte[] part : parts) {
            length += part.length;
        }
        ByteBuffer buffer = ByteBuffer.allocate(length);
        for (byte[] part : parts) {
            buffer.put(part);
        }
        return buffer.array();
    }

    /**
     * A frame with the next sequence number.
     */
    public static byte[] frame(int id, byte[] body) {
        return ByteBuffer.allocate(12 + body.length).putInt(8 + body.length).putInt(id)
                .putInt(sequence.incrementAndGet()).put(body).array();
    }

    public static byte[] getHeartBytes() {
        return frame(ID_HEART, new byte[0]);
    }

    /**
     * Login of the passenger app with the access token that its requests carry.
     */
    public static byte[] getLoginBytes() {
        return getLoginBytes(ARouter.getInstance().navigation(YGFBaseProvider.class).getAccessToken(),
                USER_TYPE_PASSENGER);
    }

    /**
     * Login body: the user type (1 driver, 2 passenger) in one byte, then the token's length and
     * its UTF-8 bytes.
     */
    public static byte[] getLoginBytes(String token, int userType) {
        byte[] tokenBytes = (token == null ? "" : token).getBytes(Charset.forName("UTF-8"));
        return frame(ID_LOGIN, ByteBuffer.allocate(5 + tokenBytes.length).put((byte) userType)
                .putInt(tokenBytes.length).put(tokenBytes).array());
    }
}
