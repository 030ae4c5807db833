package com.ralnoza.client.socket;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;

/**
 * Holds the connected session that frames are written to.
 */
public class SessionManager {

    private static final SessionManager instance = new SessionManager();
    private IoSession mSession;

    public static SessionManager getInstance() {
        return instance;
    }

    public void setSeesion(IoSession session) {
        mSession = session;
    }

    /**
     * Frames written while no session is connected are dropped.
     */
    public void writeToServer(byte[] msg) {
        IoSession session = mSession;
        if (session != null && session.isConnected()) {
            session.write(IoBuffer.wrap(msg));
        }
    }

    public void closeSession() {
        if (mSession != null) {
            mSession.closeNow();
        }
    }

    public void removeSession() {
        mSession = null;
    }
}
