/*
 * Reads and writes a batch of ResponsePacket items, together with a code, two strings and a String
 * map, under tags 0 to 4; display does nothing.
 */
package app.protocol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class ResponseBatch  extends Struct implements Cloneable {

    public byte code = 0;

    public String name = "";


    public String title = "";


    public ArrayList<ResponsePacket> items = null;


    public Map<String, String> extras = null;

    private static ArrayList<ResponsePacket> defaultItems;

    private static Map<String, String> defaultExtras;

    public ResponseBatch() {
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(InputReader _is) {
        code = _is.readByte(code, 0, true);
        name = _is.readString(1, false);
        title = _is.readString(2, false);
        // Both defaults are built lazily on the first readFrom and then reused by every instance;
        // the list holds one empty ResponsePacket and is passed as readObject's default for tag 3.
        if (null == defaultItems) {
            defaultItems = new ArrayList<>();
            ResponsePacket resInfo = new ResponsePacket();
            defaultItems.add(resInfo);
        }
        items = (ArrayList<ResponsePacket>) _is.readObject(defaultItems, 3, false);
        if (null == defaultExtras) {
            defaultExtras = new HashMap<String, String>();
            String vKey = "";
            String vValue = "";
            defaultExtras.put(vKey, vValue);
        }
        extras = (Map<String, String>) _is.readObject(defaultExtras, 4, false);
    }

    @Override
    public void writeTo(OutputWriter _os) {
        _os.writeByte(code, 0);
        if (name != null) {
            _os.writeString(name, 1);
        }
        if (title != null) {
            _os.writeString(title, 2);
        }
        // items goes out through writeList and extras through writeMap; any null field other than
        // the byte code is omitted.
        if (items != null) {
            _os.writeList(items, 3);
        }
        if (extras != null) {
            _os.writeMap(extras, 4);
        }
    }
}
