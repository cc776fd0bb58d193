/*
 * Holds a request ID, message type, result code and an ApaNewAddress body, read and written only
 * through plain accessors with no mapping annotations.
 */
package sg.com.brabera.wos.apa.data;

import java.io.Serializable;

public class APANewMessage implements Serializable {

    private String RequestID;
    /**
     * Primitive ints default to 0, so a message whose type or result code was never set reports 0
     * rather than null.
     */
    private int MessageType;
    private int ResultCode;
    private ApaNewAddress Body;

    public ApaNewAddress getBody() {
        return Body;
    }

    public int getMessageType() {
        return MessageType;
    }

    public String getRequestID() {
        return RequestID;
    }

    public int getResultCode() {
        return ResultCode;
    }

    public void setBody(ApaNewAddress body) {
        Body = body;
    }

    public void setMessageType(int messageType) {
        MessageType = messageType;
    }

    public void setRequestID(String requestID) {
        RequestID = requestID;
    }

    public void setResultCode(int resultCode) {
        ResultCode = resultCode;
    }
}
