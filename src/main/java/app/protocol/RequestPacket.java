/*
 * Serializes a request's fields to and from numbered tags 0 to 7 through InputReader and
 * OutputWriter. readFrom and writeTo must keep the same tag for each field so that a written
 * packet reads back.
 */
package app.protocol;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据请求封装
 */
public final class RequestPacket extends Struct {

    private static byte[] cacheBuffer = new byte[1];

    /**
     * One-entry String-to-String map passed as readObject's default when reading context at tag 7;
     * it is static and shared by all instances.
     */
    private static Map<String, String> defaultContext;

    static {
        cacheBuffer[0] = 0;
        defaultContext = new HashMap<>();
        defaultContext.put("", "");
    }

    /**
     * 版本号
     */
    public byte version = 0;

    /**
     * 请求ID
     */
    public int requestId = 0;


    public byte[] buffer = null;


    public String servantName = "";

    public long timeout = 0L;

    private String ticket = "";

    public String methodName = "";

    public Map<String, String> context = null;

    public RequestPacket() {
    }

    @Override
    public final void readFrom(InputReader input) {
        // Tags 0 and 1 are read with the last argument true, and tags 2 to 7 with false.
        version = input.readByte(version, 0, true);
        requestId = input.readInt(requestId, 1, true);
        buffer = input.readBytes(2, false);
        servantName = input.readString(3, false);
        timeout = input.readLong(timeout, 4, false);
        ticket = input.readString(5, false);
        methodName = input.readString(6, false);
        context = (Map<String, String>) input.readObject(defaultContext, 7, false);
    }

    @Override
    public final void writeTo(OutputWriter output) {
        output.writeByte(version, 0);
        output.writeInt(requestId, 1);
        // Null strings, bytes and maps are skipped, while version, requestId and timeout are
        // written every time.
        if (buffer != null) {
            output.writeBytes(buffer, 2);
        }
        if (servantName != null) {
            output.writeString(servantName, 3);
        }
        output.writeLong(timeout, 4);
        if (ticket != null) {
            output.writeString(ticket, 5);
        }
        if (methodName != null) {
            output.writeString(methodName, 6);
        }
        if (context != null) {
            output.writeMap(context, 7);
        }
    }
}
