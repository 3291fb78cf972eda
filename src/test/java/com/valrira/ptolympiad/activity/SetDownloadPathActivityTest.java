/*
 * Checks SetDownloadPathActivity's storage list. The rows show free and total sizes, and none is
 * marked current until one is tapped. Tapping the last row creates ptolympiad/VideoDownload under
 * the internal card path, points the Polyv download directory there and marks that row. A second,
 * separately built screen shows the same mark, so the choice persists beyond the first activity.
 */
package com.valrira.ptolympiad.activity;

import static com.valrira.ptolympiad.AppDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.easefun.polyvsdk.PolyvDevMountInfo;
import com.easefun.polyvsdk.PolyvSDKClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SetDownloadPathActivityTest {
    @Test
    public void aTappedStorageGetsTheDownloadsAndStaysMarked() {
        SetDownloadPathActivity screen = Robolectric.buildActivity(SetDownloadPathActivity.class).setup().get();
        ListView rows = screen.listViewStorage;
        int last = rows.getCount() - 1;
        // Both sizes must start with a non-zero digit, so a storage reporting zero space fails
        // here.
        assertTrue(texts(screen).matches(".*内部存储 \\| 可用 [1-9].* / 共 [1-9].*"));
        assertFalse(texts(screen).contains("当前"));

        // The position and id passed are both the last index, which is what the list's click
        // handler receives.
        rows.performItemClick(rows.getChildAt(last), last, last);
        // Idling the main looper runs the work the click posted before the directory and mark are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        File dir = new File(PolyvDevMountInfo.getInstance().getInternalSDCardPath() + "/ptolympiad/VideoDownload");
        assertTrue(dir.isDirectory());
        assertEquals(dir, PolyvSDKClient.getInstance().getDownloadDir());
        assertTrue(texts(screen).endsWith(" | 当前"));

        SetDownloadPathActivity again = Robolectric.buildActivity(SetDownloadPathActivity.class).setup().get();
        assertTrue(texts(again).endsWith(" | 当前"));
    }
}
