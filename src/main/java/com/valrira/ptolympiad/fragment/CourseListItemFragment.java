/*
 * Shows the chapters of one SubjectData module in a vertical list and opens VideoDetailActivity
 * for a tapped chapter. The module comes in through setModuleData, not through arguments. initView
 * reads its chapter list once to build the adapter, so setModuleData must come before the view is
 * made. Nothing is fetched, because loadData and setListener are empty.
 */
package com.valrira.ptolympiad.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrira.ptolympiad.R;
import com.valrira.ptolympiad.activity.VideoDetailActivity;
import com.valrira.ptolympiad.bean.SubjectData;

import java.util.List;

import base.BaseFragment;

/**
 * One home module's page: its chapters as a list; a chapter opens its course page.
 */
public class CourseListItemFragment extends BaseFragment {
    private SubjectData.ModulesBean module;

    /**
     * Must be called before initView; otherwise module is null when initView asks for its
     * chapters.
     */
    public void setModuleData(SubjectData.ModulesBean module) {
        this.module = module;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_course_list_item, container, false);
    }

    @Override
    public void initView(View view) {
        RecyclerView rvCourse = view.findViewById(R.id.rv_course_list);
        rvCourse.setLayoutManager(new LinearLayoutManager(context));
        // The adapter keeps this list as it was given, so the list's size at each bind is what
        // getItemCount reports.
        rvCourse.setAdapter(new ChapterAdapter(module.getChapters()));
    }

    @Override
    public void loadData() {
    }

    @Override
    public void setListener() {
    }

    private class ChapterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<SubjectData.ModulesBean.ChaptersBean> chapters;

        ChapterAdapter(List<SubjectData.ModulesBean.ChaptersBean> chapters) {
            this.chapters = chapters;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; the views
            // are looked up again on every bind rather than cached.
            return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_hot_course, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Final so the click listener below can capture the chapter at this position.
            final SubjectData.ModulesBean.ChaptersBean chapter = chapters.get(position);
            View view = holder.itemView;
            // This line and the next three fill the image, the title, the price with a ¥ sign in
            // front and the buyer count with a suffix, so 30 buyers reads "30人已购买".
            imageManager.loadImage(chapter.getPic_url(), (ImageView) view.findViewById(R.id.iv_hot_course_img));
            ((TextView) view.findViewById(R.id.tv_hot_course_title)).setText(chapter.getTitle());
            ((TextView) view.findViewById(R.id.tv_hot_course_price)).setText("¥" + chapter.getPrice());
            ((TextView) view.findViewById(R.id.tv_hot_course_buyers)).setText(chapter.getBuyers() + "人已购买");
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, VideoDetailActivity.class);
                    // VideoDetailActivity receives the chapter id under "cid".
                    intent.putExtra("cid", chapter.getId());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // chapters must be non-null; an empty list gives an empty page.
            return chapters.size();
        }
    }
}
