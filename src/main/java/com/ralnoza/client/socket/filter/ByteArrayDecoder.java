/*
 * Splits the accumulated MINA byte stream into frames made of a 4-byte length header followed by
 * that many body bytes. Each complete frame, header included, is passed downstream as its own
 * IoBuffer. CumulativeProtocolDecoder keeps any bytes left unconsumed. It calls doDecode again
 * after a true return, and after a false return it waits for more data.
 */
package com.ralnoza.client.socket.filter;

import com.ralnoza.client.socket.ByteUtil;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderException;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

public class ByteArrayDecoder extends CumulativeProtocolDecoder {

    @Override
    public boolean doDecode(IoSession session, IoBuffer in,
                            ProtocolDecoderOutput out) throws Exception {
        //4个字节组成的头

        if(in.remaining()>=4){//大于等于4肯定不为决定粘包
            in.mark();
            //头消息：
            byte[] bodyLengthHead = new byte[4]; in.get(bodyLengthHead);

            //bodyLength为消息体的长度  毫无疑问 它等于(数据包总大小-4)
            int bodyLength = ByteUtil.byteArrayToInt(bodyLengthHead);
            // A negative length would make packSize smaller than the header, so decoding stops
            // with an exception instead.
            if (bodyLength < 0) {
                throw new ProtocolDecoderException("Invalid body length: " + bodyLength);
            }

            //判断一下是否收到了完整包，  数据包总大小 = (bodyLength+4);
            if(in.remaining()<bodyLength){
                //手动标记上面  in.mark();
                in.reset();
                return false;
            } else {
                // Rewinding to the mark puts the header back in front, so the copied frame starts
                // with its own length bytes.
                in.reset();
                // For example, a header decoding to 10 copies 14 bytes: 4 header bytes plus 10
                // body bytes.
                int packSize = bodyLength + 4;
                byte[]answer = new byte[packSize];
                in.get(answer, 0, packSize);

                IoBuffer buff = IoBuffer.allocate(packSize);
                buff.put(answer);
                buff.flip();
                out.write(buff);

                buff.free();
                //粘包情况：
                if(in.remaining()>0){
                    // Returning true makes the base decoder call again for the next frame already
                    // in the buffer.
                    return true;
                }
            }
        }
        return false;

    }

}
