/*
 * Binds a subject's free courses into item_course rows, loading each picture through the adapter's
 * own ImageManager and setting the title. The list is fixed at construction, and a null list
 * counts as empty. No setter exists, so new data needs a new adapter.
 */
package com.valrira.ptolympiad.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrira.ptolympiad.R;
import com.valrira.ptolympiad.bean.SubjectData;

import java.util.List;

import utils.ImageManager;

/** A subject's free courses: picture and title. */
public class RvFreeCourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final ImageManager imageManager;
    private final List<SubjectData.FreeBean> courses;

    public RvFreeCourseAdapter(Context context, List<SubjectData.FreeBean> courses) {
        this.context = context;
        this.courses = courses;
        imageManager = new ImageManager(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An anonymous ViewHolder is enough here, because the row's views are looked up by id each
        // time it is bound.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_course, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SubjectData.FreeBean course = courses.get(position);
        View v = holder.itemView;
        imageManager.loadImage(course.getImg(), (ImageView) v.findViewById(R.id.iv_course_pic));
        ((TextView) v.findViewById(R.id.tv_course_title)).setText(course.getTitle());
    }

    @Override
    public int getItemCount() {
        return courses == null ? 0 : courses.size();
    }
}
