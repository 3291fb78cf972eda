/*
 * Feeds a BaseAdapter-backed list with hot courses from HostDataBean: one row per course showing
 * the picture, the title, the price with a ¥ prefix, and the buyer count. setCourses swaps in a
 * new list and redraws. getItem returns the bean, so a click listener can read the course by
 * position, and positions also serve as item ids. The list must not be null, because getCount
 * reads its size directly.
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
import com.valrira.ptolympiad.bean.HostDataBean;

import java.util.List;

import utils.ImageManager;

/** The find page's hot courses; row clicks go to the list's OnItemClickListener. */
public class RecycleHotCourseAdapter extends BaseAdapter {
    private final Context context;
    private final ImageManager imageManager;
    private List<HostDataBean.HotsBean> courses;

    public RecycleHotCourseAdapter(Context context, List<HostDataBean.HotsBean> courses) {
        this.context = context;
        this.courses = courses;
        imageManager = new ImageManager(context);
    }

    public void setCourses(List<HostDataBean.HotsBean> courses) {
        this.courses = courses;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return courses.size();
    }

    @Override
    public HostDataBean.HotsBean getItem(int position) {
        return courses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is offered. A reused view is refilled in
        // full, so every field must be set on each call, or it keeps the previous course's value.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hot_course, parent, false);
        }
        HostDataBean.HotsBean course = courses.get(position);
        // The image load is handed to ImageManager with this row's ImageView. For example, price
        // "99" shows as "¥99", and 12 buyers shows as "12人已购买".
        imageManager.loadImage(course.getImg(), (ImageView) convertView.findViewById(R.id.iv_hot_course_img));
        ((TextView) convertView.findViewById(R.id.tv_hot_course_title)).setText(course.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_hot_course_price)).setText("¥" + course.getPrice());
        ((TextView) convertView.findViewById(R.id.tv_hot_course_buyers)).setText(course.getBuyers() + "人已购买");
        return convertView;
    }
}
