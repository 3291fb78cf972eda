/*
 * Holds a key and a value string, which readFrom and writeTo map to tags 0 and 1.
 */
package app.protocol;

/**
 * 描述字符串字段。<br/>
 * <p/>
 * <key,value>
 * <p/>
 *
 */
public final class StringPair extends Struct implements Cloneable {

    public String key = "";
    private String value = "";

    public StringPair() {

    }


    @Override
    public void display(StringBuilder sb, int level) {

    }

    @Override
    public void readFrom(InputReader inputReader) {
        // Both tags are read with the last argument true, and writeTo writes each one without the
        // null checks that the other structs use.
        this.key = inputReader.readString(0, true);
        this.value = inputReader.readString(1, true);
    }

    @Override
    public void writeTo(OutputWriter outputWriter) {
        outputWriter.writeString(this.key, 0);
        outputWriter.writeString(this.value, 1);
    }
}
