/*
 * Binds bought courses from MyChapterBean into item_course rows, each with a picture, a title and
 * a progress line built from completed and total video counts. Tapping a row starts
 * VideoDetailActivity for a result with request code 1, so the context must be an Activity;
 * otherwise the cast throws ClassCastException. The module id from the three-argument constructor,
 * or null from the two-argument one, is sent with every course.
 */
package com.valrira.ptolympiad.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrira.ptolympiad.R;
import com.valrira.ptolympiad.activity.VideoDetailActivity;
import com.valrira.ptolympiad.bean.MyChapterBean;

import java.util.List;

import utils.ImageManager;

/**
 * The user's bought courses with their progress. A tap opens the course (VideoDetailActivity, extras
 * "cid" and "module_id") for a result, so that the activity's 5016 reaches the course tab.
 */
public class RvMyCourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final ImageManager imageManager;
    private final String moduleId;
    /**
     * Replaced as a whole by refreshData. It must not be null when the list is measured or bound.
     */
    private List<MyChapterBean.CourseBean> courses;

    public RvMyCourseAdapter(Context context, List<MyChapterBean.CourseBean> courses) {
        this(context, courses, null);
    }

    public RvMyCourseAdapter(Context context, List<MyChapterBean.CourseBean> courses, String moduleId) {
        this.context = context;
        this.courses = courses;
        this.moduleId = moduleId;
        imageManager = new ImageManager(context);
    }

    public void refreshData(List<MyChapterBean.CourseBean> courses) {
        this.courses = courses;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_course, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MyChapterBean.CourseBean course = courses.get(position);
        View v = holder.itemView;
        imageManager.loadImage(course.getPic_url(), (ImageView) v.findViewById(R.id.iv_course_pic));
        ((TextView) v.findViewById(R.id.tv_course_title)).setText(course.getTitle());
        ((TextView) v.findViewById(R.id.tv_course_desc)).setText(context.getString(R.string.course_progress,
                course.getComplete_video(), course.getTotal_videos()));
        // The lambda captures the course bound to this row, and each rebind sets a new listener,
        // so a tap always opens the course currently shown.
        v.setOnClickListener(view -> ((Activity) context).startActivityForResult(new Intent(context, VideoDetailActivity.class)
                .putExtra("cid", course.getId()).putExtra("module_id", moduleId), 1));
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }
}
