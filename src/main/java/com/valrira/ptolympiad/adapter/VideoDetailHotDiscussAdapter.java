/*
 * Turns a list of comments into rows for a list view. getView inflates item_video_discuss only
 * when no recycled row is offered, then fills the avatar, nick, dateline and content from the
 * comment at that position. The list is the caller's own object and is kept without copying, so
 * after changing it the caller must call notifyDataSetChanged for the rows to follow.
 */
package com.valrira.ptolympiad.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrira.ptolympiad.R;
import com.valrira.ptolympiad.bean.VideoCommentBeanNew;

import java.util.List;

import utils.ImageManager;

/** A video's picked-out comments: avatar, name, time and text. */
public class VideoDetailHotDiscussAdapter extends BaseAdapter {
    private final Context context;
    private final ImageManager imageManager;
    private final List<VideoCommentBeanNew.DataBean> comments;

    public VideoDetailHotDiscussAdapter(Context context, List<VideoCommentBeanNew.DataBean> comments) {
        this.context = context;
        this.comments = comments;
        // One loader is built here and serves every row this adapter binds.
        imageManager = new ImageManager(context);
    }

    /** Comments read the same to buyers and others. */
    public void setBought(boolean bought) {
    }

    @Override
    public int getCount() {
        // Counts the caller's list as it is now; a null list throws here.
        return comments.size();
    }

    @Override
    public VideoCommentBeanNew.DataBean getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing parent with false takes its layout params without attaching the row; the
            // list view attaches it.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_video_discuss, parent, false);
        }
        VideoCommentBeanNew.DataBean comment = comments.get(position);
        imageManager.loadImage(comment.getAvatar(), (ImageView) convertView.findViewById(R.id.iv_avatar));
        ((TextView) convertView.findViewById(R.id.tv_nick)).setText(comment.getNick());
        ((TextView) convertView.findViewById(R.id.tv_dateline)).setText(comment.getDateline());
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(comment.getContent());
        return convertView;
    }
}
