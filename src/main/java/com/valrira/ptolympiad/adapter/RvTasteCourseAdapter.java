/*
 * Shows the home page's free taste videos, each row being a picture loaded through ImageManager
 * and a title. Holder looks up its two views once, when the row is inflated, so binding only sets
 * their contents. updateData swaps the list and redraws. The list must not be null, because
 * getItemCount reads its size.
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
import com.valrira.ptolympiad.bean.HomeDataBean;

import java.util.List;

import utils.ImageManager;

/** The free taste videos in a row: picture and title. Callers listen for taps on the list. */
public class RvTasteCourseAdapter extends RecyclerView.Adapter<RvTasteCourseAdapter.Holder> {
    private final Context context;
    private final ImageManager imageManager;
    private List<HomeDataBean.FreesEntity> courses;

    public RvTasteCourseAdapter(Context context, List<HomeDataBean.FreesEntity> courses) {
        this.context = context;
        this.courses = courses;
        imageManager = new ImageManager(context);
    }

    public void updateData(List<HomeDataBean.FreesEntity> courses) {
        this.courses = courses;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_taste_course, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        HomeDataBean.FreesEntity course = courses.get(position);
        imageManager.loadImage(course.getImg(), holder.ivImg);
        holder.tvTitle.setText(course.getTitle());
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    /**
     * The image and title views are found once per inflated row and reused every time that holder
     * is rebound.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView ivImg;
        final TextView tvTitle;

        Holder(View view) {
            super(view);
            ivImg = view.findViewById(R.id.iv_taste_course_img);
            tvTitle = view.findViewById(R.id.tv_taste_course_title);
        }
    }
}
