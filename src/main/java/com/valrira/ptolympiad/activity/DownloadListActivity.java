/*
 * Lists video downloads from VideoDownloadDao in a RecyclerView, or shows a blank-state frame when
 * there are none. initView creates the list and the adapter that shares it. initData then fills
 * that same list: a flagged header item, the downloading entries, a second flagged header, then
 * the finished entries.
 */
package com.valrira.ptolympiad.activity;

import utils.DensityUtil;
import utils.SpaceItemDecoration;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.valrira.ptolympiad.R;
import com.valrira.ptolympiad.adapter.RvDownloadListAdapter;
import com.valrira.ptolympiad.baseclass.BaseActivity;
import com.valrira.ptolympiad.bean.VideoDownloadInfo;

import java.util.LinkedList;

import dao.VideoDownloadDao;

public class DownloadListActivity extends BaseActivity {

    public RvDownloadListAdapter adapter;
    @BindView(R.id.rv_download)
    public RecyclerView rvDownload;
    @BindView(R.id.fl_blank)
    public FrameLayout flBlank; //空白页提示
    /**
     * Passed to the adapter in initView; initData appends to this same list and passes it to
     * setData again.
     */
    private LinkedList<VideoDownloadInfo> videoList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_download_list;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        VideoDownloadDao downloadDao = new VideoDownloadDao(this);
        LinkedList<VideoDownloadInfo> downloadingVideoList = downloadDao.getDownloadingVideos();
        LinkedList<VideoDownloadInfo> finishedVideoList = downloadDao.getFinishedVideos();
        // The blank frame shows only when both queries are empty. If either has items, both header
        // items are still added, so one group can show its header with no entries under it.
        if (downloadingVideoList.size() == 0 && finishedVideoList.size() == 0) {
            flBlank.setVisibility(View.VISIBLE);
        } else {
            flBlank.setVisibility(View.GONE);
            // Header items carry only a flag: 0 before the downloading entries, 2 before the
            // finished ones. With 2 downloading and 3 finished videos the list holds 7 items:
            // header, 2 entries, header, 3 entries.
            VideoDownloadInfo declarationInfo = new VideoDownloadInfo();
            declarationInfo.setFlag(0);
            videoList.add(declarationInfo);
            videoList.addAll(downloadingVideoList);
            VideoDownloadInfo declarationInfo2 = new VideoDownloadInfo();
            declarationInfo2.setFlag(2);
            videoList.add(declarationInfo2);
            videoList.addAll(finishedVideoList);
            adapter.setData(videoList);
        }
    }

    @Override
    public void initView() {
        // videoList must exist before initData appends to it.
        videoList = new LinkedList<>();
        adapter = new RvDownloadListAdapter(mContext, videoList, rvDownload);
        rvDownload.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // The 10dp spacing is converted to pixels for the device density and drawn in the divider
        // color between vertical items.
        rvDownload.addItemDecoration(new SpaceItemDecoration(mContext, LinearLayoutManager.VERTICAL, DensityUtil.dpToPx(mContext, 10.0f), ContextCompat.getColor(mContext, R.color.divider_ededed)));
        rvDownload.setAdapter(adapter);
    }
}
