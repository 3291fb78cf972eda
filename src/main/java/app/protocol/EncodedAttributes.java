/*
 * Stores named attributes either through AttributeBase or, once encodedValues exists, as per-name
 * encoded bytes that get decodes lazily and memoizes in decodedCache. enableEncoding, or a decode
 * whose parent parse throws, switches to the encoded mode, and put, get and encode then branch on
 * whether encodedValues is null. One InputReader serves both decode and get, so each read first
 * resets its buffer and encoding.
 */
package app.protocol;

import java.util.HashMap;
import java.util.Set;

/**
 * 属性集合，重写了put方法，新增了get方法，字段既可编码后存到encodedValues中，也可以交由父类保存。
 * <p>
 *
 */
public class EncodedAttributes extends AttributeBase {

    /**
     * 保存了解码后的对象map
     */
    private HashMap<String, Object> decodedCache = new HashMap<>();

    /**
     * key对应编码后的字节
     */
    public HashMap<String, byte[]> encodedValues = null;

    /**
     * 用于解码字段的值
     */
    private InputReader reader = new InputReader();

    @Override
    public <T> void put(String name, T value) {
        decodedCache.remove(name);
        if (encodedValues == null) {
            super.put(name, value);
        } else {
            if (name == null) {
                throw new IllegalArgumentException("put key can not is null");
            }
            if (value == null) {
                throw new IllegalArgumentException("put value can not is null");
            }
            // Sets are refused before anything is written; any other value is written alone under
            // tag 0 with the current encoding and stored as wrapped bytes under its name.
            if (value instanceof Set) {
                throw new IllegalArgumentException("can not support Set");
            }
            final OutputWriter writer = new OutputWriter();
            writer.setEncoding(this.encoding);
            writer.writeObject(value, 0);
            this.encodedValues.put(name, Codec.wrap(writer.toByteArray()));
        }
    }

    /**
     * 1、若encodedValues不为空，将encodedValues编码为字节数组
     * 2、若encodedValues为空，由AttributeBase.encode()编码
     *
     * @return 编码后的字节数组
     */
    @Override
    public byte[] encode() {
        // Only encodedValues is written, under tag 0; values stored in the parent before encoding
        // was enabled are left out.
        if (this.encodedValues != null) {
            final OutputWriter encWriter = new OutputWriter(0);
            encWriter.setEncoding(this.encoding);
            encWriter.writeMap(this.encodedValues, 0);
            return Codec.wrap(encWriter.toByteArray());
        }
        return super.encode();
    }

    /**
     * 先调用AttributeBase.decode()进行解码，失败时按<String, byte[]>读取到encodedValues
     *
     * @param buf
     */
    @Override
    public void decode(byte[] buf) {
        try {
            // If the parent parse throws, the same buffer is reread as a map of names to byte
            // arrays, which sets encodedValues and so moves later put, get and encode into encoded
            // mode.
            super.decode(buf);
        } catch (Exception ex) {
            this.reader.setBuffer(buf);
            this.reader.setEncoding(this.encoding);
            HashMap<String, byte[]> defValue = new HashMap(1);
            defValue.put("", new byte[0]);
            this.encodedValues = this.reader.readMap(defValue, 0, false);
        }

    }

    /**
     * 1、若encodedValues不为空，从decodedCache取值，没有则解码encodedValues中的内容并放入decodedCache。
     * 2、若encodedValues为空，从父类保存的值中解码
     * @param name
     * @param defValue
     * @return
     */
    final public <T> T get(String name, T defValue)
            throws com.tencent.bugly.proguard.b_2 {

        if (this.encodedValues != null) {
            // A missing name returns null rather than defValue; defValue is only handed to
            // readObject.
            if (!this.encodedValues.containsKey(name)) {
                return null;
            }

            // put drops the name's cached object, so get decodes a value put since then anew.
            if (this.decodedCache.containsKey(name)) {
                return (T) this.decodedCache.get(name);
            }

            byte[] vEncode = this.encodedValues.get(name);
            try {
                this.reader.setBuffer(vEncode);
                this.reader.setEncoding(this.encoding);
                T tmpResult = (T) this.reader.readObject(defValue, 0, true);
                // Only non-null results are memoized here, so a null decode is repeated on the
                // next get.
                if (tmpResult != null) {
                    this.decodedCache.put(name, tmpResult);
                }
                return tmpResult;
            } catch (Exception e) {
                throw new com.tencent.bugly.proguard.b_2(e);
            }
        }

        // The parent's entry for a name is cast to a map, and only the bytes of its first entry in
        // HashMap iteration order are decoded; an empty map leaves vEncode as a zero-length array.
        // This branch caches the result even when it is null.
        if (!this.values.containsKey(name)) {
            return null;
        }

        if (this.decodedCache.containsKey(name)) {
            return (T) this.decodedCache.get(name);
        }
        HashMap vTypeName2Value = (HashMap) this.values.get(name);
        byte[] vEncode = new byte[0];
        for (Object o : vTypeName2Value.entrySet()) {
            java.util.Map.Entry entry = (java.util.Map.Entry) o;
            vEncode = (byte[]) entry.getValue();
            break;
        }

        try {
            this.reader.setBuffer(vEncode);
            this.reader.setEncoding(this.encoding);
            T tmpResult = (T) this.reader.readObject(defValue, 0, true);
            this.decodedCache.put(name, tmpResult);
            return tmpResult;
        } catch (Exception e) {
            throw new com.tencent.bugly.proguard.b_2(e);
        }
    }

    /**
     * 启用编码模式，之后put的值将编码后存入encodedValues
     */
    public void enableEncoding() {
        // Replaces the map with an empty one, so earlier encoded entries are dropped and values
        // held by the parent are no longer visible to get.
        this.encodedValues = new HashMap();
    }
}
