/*
 * Lists one module's bought courses, fetched with getMyChapter and shown through
 * RvMyCourseAdapter, with a blank view when there are none. The loaded flag keeps to one fetch per
 * view. It is set when a request goes out and cleared when one fails or a new view is built. Both
 * loadData and setUserVisibleHint fetch only while it is false. The module id travels in the
 * arguments under "module_id", so newInstance is the way to make one.
 */
package com.valrira.ptolympiad.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.valrira.ptolympiad.R;
import com.valrira.ptolympiad.adapter.RvMyCourseAdapter;
import com.valrira.ptolympiad.baseclass.BaseResponse;
import com.valrira.ptolympiad.bean.MyChapterBean;
import com.valrira.ptolympiad.callback.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import base.BaseFragment;
import retrofit2.Call;

/**
 * One page of MyCourseFragmentWithTab: the bought courses of one module. It loads when it is
 * first seen (or seen again after setLoaded(false)), on refreshData(), and on result code 5016.
 */
public class CoursePagerItemFragment extends BaseFragment {
    private View tvBlank;
    private RvMyCourseAdapter adapter;
    private boolean loaded;

    public static CoursePagerItemFragment newInstance(int moduleId) {
        CoursePagerItemFragment fragment = new CoursePagerItemFragment();
        Bundle args = new Bundle();
        args.putInt("module_id", moduleId);
        fragment.setArguments(args);
        return fragment;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Clearing it makes the page fetch again the next time it becomes visible; it does not fetch
     * by itself.
     */
    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_course_pager_item, container, false);
    }

    @Override
    public void initView(View view) {
        // A new view starts empty, so it loads again.
        loaded = false;
        tvBlank = view.findViewById(R.id.tv_course_blank);
        RecyclerView rvCourse = view.findViewById(R.id.rv_course_page);
        adapter = new RvMyCourseAdapter(context, new ArrayList<MyChapterBean.CourseBean>(),
                String.valueOf(getArguments().getInt("module_id")));
        rvCourse.setLayoutManager(new LinearLayoutManager(context));
        rvCourse.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        // Covers a page that is already visible when its view is built, a case setUserVisibleHint
        // below skips because getView() is still null then.
        if (getUserVisibleHint() && !loaded) {
            refreshData();
        }
    }

    @Override
    public void setListener() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the view exists. The getView() check guards tvBlank and
        // adapter, and !loaded stops a second fetch when the user swipes back.
        if (isVisibleToUser && getView() != null && !loaded) {
            refreshData();
        }
    }

    /** Loads the module's courses now (once the page has a view). */
    public void refreshData() {
        // Without the shared APIService nothing is sent, and loaded stays as it was.
        if (apiService == null) {
            return;
        }
        // Set before the answer comes, so a visibility change while waiting does not send a
        // duplicate request.
        loaded = true;
        // The module id goes in the sid query, with chapter -1 and client "android".
        apiService.getMyChapter(getArguments().getInt("module_id"), -1, "android").enqueue(new HttpCallback<BaseResponse<MyChapterBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<MyChapterBean>> call, BaseResponse<MyChapterBean> response) {
                List<MyChapterBean.CourseBean> courses = response.getData().getCourse();
                // A missing list counts as empty, so the blank view shows and the adapter is
                // cleared.
                if (courses == null) {
                    courses = new ArrayList<>();
                }
                tvBlank.setVisibility(courses.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.refreshData(courses);
            }

            @Override
            public void onError(int code, String msg) {
                // Lets the next visibility change or loadData try again.
                loaded = false;
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code qualifies: result 5016 from a screen this fragment started reloads the
        // list even when it is already loaded.
        if (resultCode == 5016) {
            refreshData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
