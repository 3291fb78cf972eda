/*
 * Shows download entries from a single list of VideoDownloadInfo in two kinds of rows. Entries
 * whose vid is null get view type 0 and a section layout whose root is a TextView; the rest get
 * type 1 and a title/size/state row. Rows appear in list order, so section entries must sit where
 * their headings belong. setData replaces the list and redraws.
 */
package com.valrira.ptolympiad.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrira.ptolympiad.R;
import com.valrira.ptolympiad.bean.VideoDownloadInfo;

import java.util.List;

/**
 * The download list: an entry with no vid is a section title (flag 0 downloading, flag 2
 * finished); the others show title, size and percent.
 */
public class RvDownloadListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private List<VideoDownloadInfo> videos;

    public RvDownloadListAdapter(Context context, List<VideoDownloadInfo> videos, RecyclerView recyclerView) {
        this.context = context;
        this.videos = videos;
    }

    public void setData(List<VideoDownloadInfo> videos) {
        this.videos = videos;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The same null-vid test decides both the layout inflated and the way the row is bound, so
        // the two checks must stay in agreement.
        return videos.get(position).getVid() == null ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(viewType == 0
                ? R.layout.item_download_section : R.layout.item_info_row, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoDownloadInfo info = videos.get(position);
        View v = holder.itemView;
        if (info.getVid() == null) {
            ((TextView) v).setText(info.getFlag() == 0 ? R.string.downloading : R.string.downloaded);
            return;
        }
        ((TextView) v.findViewById(R.id.tv_row_title)).setText(info.getTitle());
        ((TextView) v.findViewById(R.id.tv_row_desc)).setText(Formatter.formatFileSize(context, info.getFilesize()));
        ((TextView) v.findViewById(R.id.tv_row_state)).setText(info.getPercent() >= 100
                ? context.getString(R.string.download_done) : info.getPercent() + "%");
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }
}
