/*
 * Shows a comment list with exactly the row layout and binding of VideoDetailHotDiscussAdapter,
 * adding nothing of its own; only the list passed in differs.
 */
package com.valrira.ptolympiad.adapter;

import android.content.Context;

import com.valrira.ptolympiad.bean.VideoCommentBeanNew;

import java.util.List;

/** All of a video's comments, newest first, in the same rows as the picked-out ones. */
public class VideoDetailNormalDiscussAdapter extends VideoDetailHotDiscussAdapter {
    public VideoDetailNormalDiscussAdapter(Context context, List<VideoCommentBeanNew.DataBean> comments) {
        super(context, comments);
    }
}
