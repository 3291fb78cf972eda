package util;

/** Makes a value safe inside a quoted JavaScript string literal. */
public final class JsEscaper {
    private JsEscaper() {
    }

    /**
     * Escapes backslashes, double quotes, line breaks and tabs, and single quotes when
     * escapeSingleQuote is set (for a '...' literal). null gives "".
     */
    public static String escape(String value, boolean escapeSingleQuote) {
        if (value == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(value.length() + 8);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '"': sb.append("\\\""); break;
                case '\'': sb.append(escapeSingleQuote ? "\\'" : "'"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
