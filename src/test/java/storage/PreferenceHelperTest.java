/*
 * Stores a VideoDownloadInfo under USER_DATA with PreferenceHelper and reads it back as the same
 * type, checking that its fields survive the round trip.
 */
package storage;

import android.content.Context;

import com.valrira.ptolympiad.bean.VideoDownloadInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PreferenceHelperTest {
    @Test
    public void keepsABean() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceHelper.putObject(context, "USER_DATA", new VideoDownloadInfo("v1", "00:10", 5L, 3, 2, "/p", "", "d"));
        VideoDownloadInfo kept = PreferenceHelper.getObject(context, "USER_DATA", VideoDownloadInfo.class);
        assertEquals("v1", kept.getVid());
        // The fifth constructor argument, 2, is the value getBitrate returns.
        assertEquals(2, kept.getBitrate());
    }
}
