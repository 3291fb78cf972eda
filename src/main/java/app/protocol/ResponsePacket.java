/*
 * Carries one response's fields and maps them to tags 0 to 7 in readFrom and writeTo, which must
 * use matching tag numbers.
 */
package app.protocol;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据响应封装
 */

public final class ResponsePacket extends Struct {

    /**
     * Static one-entry String map handed to readObject as the default when reading extInfo at tag
     * 5.
     */
    private static Map<String, String> defaultExtInfo = new HashMap<>();

    static {
        defaultExtInfo.put("", "");
    }

    /**
     * 服务调用时序
     */
    public long requestId = 0L;
    /**
     * 处理结果
     */
    public byte resultCode = 0;

    /**
     * 响用结果描述
     */
    public String message = "";

    /**
     * 服务端主机地址
     */
    public String host = "";

    /**
     * 客户端会话标示
     */
    public String sessionId = "";


    /**
     * 扩展信息
     */
    public Map<String, String> extInfo = null;

    /**
     * user ticket
     */
    public String replyTicket = "";

    /**
     * 响应状态
     */
    public boolean success = true;


    public ResponsePacket() {
    }


    @Override
    public void readFrom(InputReader is) {
        // Only requestId and resultCode are read with the last argument true; success at tag 7 is
        // read without a fallback value, unlike the other primitive fields.
        this.requestId = is.readLong(this.requestId, 0, true);
        this.resultCode = is.readByte(this.resultCode, 1, true);
        this.message = is.readString(2, false);
        this.host = is.readString(3, false);
        this.sessionId = is.readString(4, false);
        this.extInfo = (Map<String, String>) is.readObject(defaultExtInfo, 5, false);
        this.replyTicket = is.readString(6, false);
        this.success = is.readBoolean(7, false);
    }

    @Override
    public void writeTo(OutputWriter os) {
        os.writeLong(this.requestId, 0);
        os.writeByte(this.resultCode, 1);
        if (this.message != null) {
            os.writeString(this.message, 2);
        }
        if (this.host != null) {
            os.writeString(this.host, 3);
        }
        if (this.sessionId != null) {
            os.writeString(this.sessionId, 4);
        }
        if (this.extInfo != null) {
            os.writeMap(this.extInfo, 5);
        }
        if (this.replyTicket != null) {
            os.writeString(this.replyTicket, 6);
        }
        // success is always written, like tags 0 and 1, whereas null strings and a null extInfo
        // are left out.
        os.writeBoolean(this.success, 7);
    }
}
