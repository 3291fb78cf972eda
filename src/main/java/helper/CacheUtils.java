/*
 * Measures and empties the internal and external cache folders by walking them recursively.
 */
package helper;

import android.content.Context;
import android.text.format.Formatter;

import java.io.File;

/** The app's cache folders (internal and external): their size as text, and clearing them. */
public final class CacheUtils {
    private CacheUtils() {
    }

    public static String getCacheSize(Context context) {
        long size = size(context.getCacheDir()) + size(context.getExternalCacheDir());
        return Formatter.formatFileSize(context, size);
    }

    public static void clearCache(Context context) {
        delete(context.getCacheDir());
        delete(context.getExternalCacheDir());
    }

    private static long size(File f) {
        if (f == null) {
            return 0;
        }
        // listFiles gives null for a plain file, whose length is then its size; a missing external
        // cache counts as 0.
        File[] children = f.listFiles();
        if (children == null) {
            return f.length();
        }
        long sum = 0;
        for (File c : children) {
            sum += size(c);
        }
        return sum;
    }

    /** Deletes what lies inside dir, keeping dir itself. */
    private static void delete(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File c : children) {
            // Children are emptied first because a folder is deleted only when it is empty: for
            // cache/a/b.txt, b.txt goes first, then a. Failed deletes are not reported.
            delete(c);
            c.delete();
        }
    }
}
