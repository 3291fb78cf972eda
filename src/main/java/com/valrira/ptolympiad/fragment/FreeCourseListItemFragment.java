/*
 * Shows a vertical list of free-course entries in a RecyclerView. The owner must call setFreeList
 * before the view is built, because initView hands the list stored at that moment to the adapter.
 * loadData and setListener do nothing.
 */
package com.valrira.ptolympiad.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.valrira.ptolympiad.R;
import com.valrira.ptolympiad.adapter.RvFreeCourseAdapter;
import com.valrira.ptolympiad.bean.SubjectData;

import java.util.List;

import base.BaseFragment;

public class FreeCourseListItemFragment extends BaseFragment {

    @BindView(R.id.rv_free_course)
    public    RecyclerView        rvFreeCourse;
    private   RvFreeCourseAdapter adapter;
    private   List<SubjectData.FreeBean> freeList;

    @Override
    public void loadData() {

    }

    @Override
    public void initView(View view) {
        // If setFreeList has not been called by now, the adapter is created with null.
        adapter = new RvFreeCourseAdapter(context, freeList);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvFreeCourse.setLayoutManager(manager);
        rvFreeCourse.setAdapter(adapter);
    }

    @Override
    public void setListener() {

    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_free_course_list_layout, container, false);
    }

    /**
     * Only stores the reference, so a list set after initView is not seen by the adapter already
     * created.
     */
    public void setFreeList(List<SubjectData.FreeBean> freeList) {
        this.freeList = freeList;
    }
}
