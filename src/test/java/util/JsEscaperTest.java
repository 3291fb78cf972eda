/*
 * JsEscaper.escape with true puts a backslash before quotes, double quotes and backslashes, and
 * turns newline and carriage return into backslash-n and backslash-r.
 */
package util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class JsEscaperTest {
    @Test
    public void escapesQuotesBackslashesAndLineBreaks() {
        assertEquals("it\\'s \\\"a\\\" \\\\ b\\nc\\r", JsEscaper.escape("it's \"a\" \\ b\nc\r", true));
    }
}
