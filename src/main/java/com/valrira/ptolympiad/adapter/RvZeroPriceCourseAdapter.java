/*
 * Lists zero-price courses with a picture, a title and a button whose text depends on have_buy.
 * The click handler is attached once per holder when it is created. It reads the holder's adapter
 * position at tap time, so it stays correct after rows move. It looks up the current listener on
 * each tap, so setOnItemClickListener can be called before or after rows exist.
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
import com.valrira.ptolympiad.bean.ZeroPriceCourseBean;

import java.util.List;

import utils.ImageManager;

/**
 * The zero-price courses of the claim dialog. Each row's button says whether the course is still
 * to be claimed or already taken; a tap on it goes to the OnItemClickListener with the row.
 */
public class RvZeroPriceCourseAdapter extends RecyclerView.Adapter<RvZeroPriceCourseAdapter.Holder> {
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context context;
    private final ImageManager imageManager;
    private List<ZeroPriceCourseBean.DataEntity> courses;
    private OnItemClickListener listener;

    public RvZeroPriceCourseAdapter(Context context, List<ZeroPriceCourseBean.DataEntity> courses) {
        this.context = context;
        this.courses = courses;
        imageManager = new ImageManager(context);
    }

    public void updateData(List<ZeroPriceCourseBean.DataEntity> courses) {
        this.courses = courses;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        final Holder holder = new Holder(LayoutInflater.from(context).inflate(R.layout.item_zero_price_course, parent, false));
        // Attached at creation instead of at bind time, so a reused row does not get a new
        // listener each time. The view passed on is the button, not the whole row.
        holder.tvGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the adapter
                    // is being updated, so the listener can receive -1.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ZeroPriceCourseBean.DataEntity course = courses.get(position);
        imageManager.loadImage(course.getImg(), holder.ivImg);
        holder.tvTitle.setText(course.getTitle());
        // have_buy 1 shows "去学习"; 0 or any other value shows "免费领取".
        holder.tvGet.setText(course.getHave_buy() == 1 ? "去学习" : "免费领取");
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    /**
     * Keeps the picture, title and button views, found once per inflated row.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView ivImg;
        final TextView tvTitle;
        final TextView tvGet;

        Holder(View view) {
            super(view);
            ivImg = view.findViewById(R.id.iv_zero_price_img);
            tvTitle = view.findViewById(R.id.tv_zero_price_title);
            tvGet = view.findViewById(R.id.tv_zero_price_get);
        }
    }
}
