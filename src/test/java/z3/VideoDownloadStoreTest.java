/*
 * Records downloads through VideoDownloadManager and reads them back through a separate
 * VideoDownloadDao on the same context, so the two must share one store. a stays in the
 * downloading list with its progress, while b leaves that list and moves to the finished one.
 */
package z3;

import android.content.Context;

import com.valrira.ptolympiad.bean.VideoDownloadInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedList;

import dao.VideoDownloadDao;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class VideoDownloadStoreTest {
    private static VideoDownloadInfo info(String vid) {
        return new VideoDownloadInfo(vid, "00:10", 5L, 3, 2, "/p", "", "d");
    }

    @Test
    public void downloadsFromTheVideoScreenShowInTheList() {
        Context context = RuntimeEnvironment.getApplication();
        VideoDownloadManager manager = new VideoDownloadManager(context);
        manager.addDownloading(info("a"));
        manager.addDownloading(info("b"));
        // The last argument, 40, is the value getPercent later returns for a.
        manager.updateProgress("a", 2, 40);
        manager.removeDownloading("b");
        manager.addDownloaded(info("b"));

        VideoDownloadDao dao = new VideoDownloadDao(context);
        LinkedList<VideoDownloadInfo> downloading = dao.getDownloadingVideos();
        assertEquals(1, downloading.size());
        assertEquals("a", downloading.get(0).getVid());
        assertEquals(40, downloading.get(0).getPercent());
        assertEquals("b", dao.getFinishedVideos().get(0).getVid());
        // b was built with the same values as a, yet it reads back at 100, so adding it as
        // downloaded sets its percent to 100.
        assertEquals(100, dao.getFinishedVideos().get(0).getPercent());
    }
}
