/*
 * Feeds VideoDownloadManager directly and checks that DownloadListActivity lays the records out as
 * an in-progress section followed by a finished section. The blank placeholder shows only when no
 * records exist. Each test builds a new activity, so records added in one test are seen only by
 * the screen built in that test.
 */
package com.valrira.ptolympiad.activity;

import static com.valrira.ptolympiad.AppDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.valrira.ptolympiad.bean.VideoDownloadInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import z3.VideoDownloadManager;

@RunWith(RobolectricTestRunner.class)
public class DownloadListActivityTest {
    private static VideoDownloadInfo video(String vid, String title) {
        // Only the id and title vary between records; every other constructor argument is fixed so
        // rows differ only by those two.
        VideoDownloadInfo info = new VideoDownloadInfo(vid, "07:00", 2048, 0, 1, "/d", "", "2020-01-01");
        info.setTitle(title);
        return info;
    }

    @Test
    public void downloadsFromTheVideoScreenShowInTwoSections() {
        VideoDownloadManager downloads = new VideoDownloadManager(RuntimeEnvironment.getApplication());
        downloads.addDownloading(video("1021", "口诀的由来"));
        // After this update the row for 1021 is expected to render 40%.
        downloads.updateProgress("1021", 1, 40);
        downloads.addDownloading(video("2011", "三角形"));
        // 2011 is removed from the in-progress set before being added as finished, so it must
        // appear only under the finished section.
        downloads.removeDownloading("2011");
        downloads.addDownloaded(video("2011", "三角形"));

        DownloadListActivity list = Robolectric.buildActivity(DownloadListActivity.class).setup().get();
        assertEquals(View.GONE, list.flBlank.getVisibility());
        // texts(list) is also the failure message, so a mismatch prints the whole rendered text.
        // The pattern fixes the order: the in-progress header and row come before the finished
        // header and row.
        assertTrue(texts(list), texts(list).matches(".*正在下载 \\| 口诀的由来 .*40%.*已下载 \\| 三角形 .*已完成.*"));
    }

    @Test
    public void noDownloadsShowTheBlankView() {
        DownloadListActivity list = Robolectric.buildActivity(DownloadListActivity.class).setup().get();
        assertEquals(View.VISIBLE, list.flBlank.getVisibility());
    }
}
