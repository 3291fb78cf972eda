/*
 * Shows the user's course modules as tabs over a ViewPager, with one CoursePagerItemFragment per
 * module, fetched from the chapter endpoint in loadData. The lists moduleIds, titles and fragments
 * stay index-aligned: the same index always means the same module, and the pager adapter is built
 * over titles and fragments. A request to select a module comes from the fragment arguments, a
 * RefreshEvent on the EventBus or selectModules. If the module is not loaded yet, the request sets
 * needSelect and calls loadData, and the success callback switches pages after a 200 ms delay.
 * needsReload, set through RefreshStateListener, makes the next reveal of this fragment clear all
 * three lists and rebuild them from the server.
 */
package com.valrira.ptolympiad.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.ptolympiad.R;
import com.valrira.ptolympiad.activity.DownloadListActivity;
import com.valrira.ptolympiad.activity.VideoHistoryActivity;
import com.valrira.ptolympiad.baseclass.BaseResponse;
import com.valrira.ptolympiad.bean.MyChapterBean;
import com.valrira.ptolympiad.callback.HttpCallback;
import com.valrira.ptolympiad.view.TabLayout.TabLayout;

import bus.EventBus;
import bus.EventSubscriber;
import bus.Event;

import event.RefreshEvent;

import android.support.annotation.Nullable;

import statusbar.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import pager.CourseFragmentAdapter;

import base.BaseFragment;

import listener.RefreshStateListener;

public class MyCourseFragmentWithTab extends BaseFragment implements EventSubscriber<RefreshEvent>, RefreshStateListener {
    private List<String> titles = new ArrayList<>();
    private List<Integer> moduleIds = new ArrayList<>();
    /**
     * Ancestor module ids left over from selectModules when its target was not yet known; after
     * the reload their pages get the loaded flag cleared and the list is emptied.
     */
    private List<Integer> pendingIds = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private CourseFragmentAdapter pagerAdapter;
    private boolean needSelect = false; //是否需要选择模块
    /**
     * -1 means no module is chosen; the success callback then resolves it to the first module's
     * id.
     */
    private int selectedModuleId = -1;
    private boolean needsReload = false; //是否需要重新加载并重排

    /**
     * Page last selected by this class; hideOtherFragments never clears the loaded flag of this
     * one.
     */
    private CoursePagerItemFragment currentFragment;

    @BindView(R.id.iv_history)
    public ImageView ivHistory;
    @BindView(R.id.iv_download)
    public ImageView ivDownload;
    @BindView(R.id.tl_course)
    public TabLayout tlCourse;
    @BindView(R.id.vp_course)
    public ViewPager vpCourse;
    @BindView(R.id.layout_blank)
    public RelativeLayout layoutBlank;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // Colours the status bar each time the view is built; onHiddenChanged applies the same
        // colour again when the fragment is shown.
        StatusBarUtil.setColor(getActivity(), ContextCompat
                .getColor(context, R.color.theme_color));
        return inflater.inflate(R.layout.fragment_my_course_withtab, container, false);
    }

    @Override
    public void initView(View view) {
        // Paired with the unregister in onDetach.
        EventBus.getInstance().register(this, RefreshEvent.class);
        // Built once over the shared lists, so later changes to them must be followed by
        // notifyDataSetChanged.
        pagerAdapter = new CourseFragmentAdapter(getChildFragmentManager(), fragments, titles);
        vpCourse.setAdapter(pagerAdapter);
        tlCourse.setIndicatorAutoFitText(true);
        tlCourse.setupWithViewPager(vpCourse);
    }

    private boolean isPendingPageSelect = false; //是否正在处理滚动未完成时强制切换页面的事情。

    @Override
    public void setListener() {
        vpCourse.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The flag is set only by the delayed runnable in the success callback, just
                // before it jumps to another page. This handler clears it once the jump lands. If
                // the target page is neither loaded nor visible yet, its visible hint is set after
                // 100 ms.
                if (isPendingPageSelect) {
                    isPendingPageSelect = false;
                    CoursePagerItemFragment fragment = (CoursePagerItemFragment) fragments.get(moduleIds.indexOf(selectedModuleId));
                    if (!fragment.isLoaded() && !fragment.getUserVisibleHint()) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                fragment.setUserVisibleHint(true);
                            }
                        }, 100);
                    }
                }
            }
        });
        ivDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, DownloadListActivity.class));
            }
        });
        ivHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, VideoHistoryActivity.class);
                startActivity(i);
            }
        });
    }

    @Override
    public void loadData() {
        // The loading window is hidden again in both onError and onSuccess.
        showLoadWindow("正在加载中....");
        Call<BaseResponse<MyChapterBean>> call =
                apiService.getMyChapter(9, -1, "android");
        call.enqueue(new HttpCallback<BaseResponse<MyChapterBean>>() {
            @Override
            public void onError(int error_code, String msg) {
                // On failure the blank layout is shown, and a pending reload request is dropped.
                layoutBlank.setVisibility(View.VISIBLE);
                needsReload = false;
                hideLoadWindow();
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Call<BaseResponse<MyChapterBean>> call, BaseResponse<MyChapterBean> response) {
                List<MyChapterBean.ModulesBean> modules = response.getData().getModules();
                if (null != modules && modules.size() != 0) {
                    layoutBlank.setVisibility(View.GONE);
                    // First load, or a load after a rebuild cleared the lists: each list is filled
                    // in the server's order.
                    if (moduleIds.size() == 0) {
                        for (MyChapterBean.ModulesBean modulesBean : modules) {
                            moduleIds.add(modulesBean.getId());
                            titles.add(modulesBean.getName());
                            fragments.add(CoursePagerItemFragment.newInstance(modulesBean.getId()));
                        }
                        pagerAdapter.notifyDataSetChanged();
                    } else {
                        int size = modules.size();
                        for (int i = 0; i < size; i++) {
                            MyChapterBean.ModulesBean modulesBean = modules.get(i);
                            // A module already known keeps its page. A new one is appended when i
                            // is past the end, otherwise inserted at i, its place in the server's
                            // order. For example, with 3 known ids and a new one at i = 1, it lands
                            // at index 1.
                            if (!moduleIds.contains(modulesBean.getId())) { //新来的模块未被添加，则需要添加
                                if (i >= moduleIds.size()) {
                                    moduleIds.add(modulesBean.getId());
                                    titles.add(modulesBean.getName());
                                    fragments.add(CoursePagerItemFragment.newInstance(modulesBean.getId()));
                                } else {
                                    moduleIds.add(i, (modulesBean.getId()));
                                    titles.add(i, modulesBean.getName());
                                    fragments.add(i, CoursePagerItemFragment.newInstance(modulesBean.getId()));
                                }

                            }
                        }
                        pagerAdapter.notifyDataSetChanged();
                    }
                    // Selection after the load: selectedModuleId must now be in moduleIds, or
                    // indexOf gives -1 and fragments.get fails.
                    if (needSelect) {
                        needSelect = false;
                        if (selectedModuleId == -1) { // after a rebuild the first page is selected
                            selectedModuleId = moduleIds.get(0);
                        }
                        final int index = moduleIds.indexOf(selectedModuleId);
                        currentFragment = (CoursePagerItemFragment) fragments.get(index);
                        //延迟后再切换并加载选中的页面
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (vpCourse.getCurrentItem() != index) { //尚未切换到选中页面，先标记未加载再切换
                                    isPendingPageSelect = true;
                                    currentFragment.setLoaded(false);
                                    vpCourse.setCurrentItem(index, false);
                                } else {
                                    currentFragment.refreshData();
                                }
                                if (needsReload) { //重排后刷新第一个页面
                                    fragments.get(0).setUserVisibleHint(true);
                                    needsReload = false;
                                }
                                // Runs after the page switch, so currentFragment is already the
                                // target and keeps its loaded flag.
                                hideOtherFragments(pendingIds);
                                pendingIds.clear();
                            }
                        }, 200);
                    } else {
                        // With no selection pending, the first page counts as current.
                        currentFragment = (CoursePagerItemFragment) fragments.get(0);
                    }
                } else {
                    // A null or empty module list shows the blank layout and leaves the lists as
                    // they were.
                    layoutBlank.setVisibility(View.VISIBLE);
                }
                hideLoadWindow();
            }
        });
    }

    @Override
    public void onEvent(Event<RefreshEvent> refreshEventEvent) {
        loadData();
        if (refreshEventEvent.data.getModuleIds() == null && refreshEventEvent.data.getExtra() == null && refreshEventEvent.data.isReMeasure()) {
            needSelect = true;
            selectedModuleId = -1;
            moduleIds.clear();
            titles.clear();
            fragments.clear();
            pagerAdapter.notifyDataSetChanged();
            loadData();
        } else {
            selectModules(refreshEventEvent.data.getModuleIds(), refreshEventEvent.data.isReMeasure());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The optional arguments "module" and "needSelect" seed the selection, which the first
        // successful load carries out.
        Bundle bundle = getArguments();
        if (bundle != null) {
            selectedModuleId = bundle.getInt("module", -1);
            needSelect = bundle.getBoolean("needSelect", false);
        }
    }

    /**
     * 滚动到某章节，如果所选模块中有未加载的模块，先加载模块，
     * 加载模块后再进行选择
     *
     * @param allModuleIds 需要选择的模块，最底层为所需要的模块
     */
    public void selectModules(List<Integer> allModuleIds, boolean reMeasure) {
        // The target is the last id of the path; for example, [3, 7, 12] selects module 12.
        selectedModuleId = allModuleIds.get(allModuleIds.size() - 1);
        if (fragments.size() == 0) { // 未进行初始化,赋值select操作，使得之后能够选择
            //如果数据未获取，第一步获取数据，第二步再调用fragment对应的选择模块
            needSelect = true;
            loadData();
            return;
        }

        // Every id of the path already has a page, so the pager switches at once without a network
        // call.
        if (moduleIds.containsAll(allModuleIds)) {
            int index = moduleIds.indexOf(selectedModuleId);

            currentFragment = (CoursePagerItemFragment) fragments.get(index);
            vpCourse.setCurrentItem(index, false);
            if (reMeasure) { // 需要重排
                needSelect = true;
                selectedModuleId = -1;
                moduleIds.clear();
                titles.clear();
                fragments.clear();
                pagerAdapter.notifyDataSetChanged();
                loadData(); //加载完成后进行重排
            } else {
                currentFragment.refreshData();
                // The other ids on the path get their loaded flag cleared.
                hideOtherFragments(allModuleIds);
            }
        } else {
            //如果需要选择的包含未加载的模块，那么这时第一步先加载数据，第二步调用对应的选择模块
            needSelect = true;
            // The target's id comes off the end of the caller's list, and the rest of that same
            // list becomes pendingIds. selectedModuleId already holds the target.
            allModuleIds.remove(allModuleIds.size() - 1);
            pendingIds = allModuleIds;
            loadData();
        }
    }

    /**
     * Clears the loaded flag of each listed module's page except currentFragment. Each id must be
     * present in moduleIds.
     */
    private void hideOtherFragments(List<Integer> ids) {
        for (int i = 0; i < ids.size(); i++) {
            int index = moduleIds.indexOf(ids.get(i));
            CoursePagerItemFragment fragment = (CoursePagerItemFragment) fragments.get(index);
            if (!fragment.equals(currentFragment)) {
                fragment.setLoaded(false);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onRefreshStateChanged(boolean hasModification) {
        this.needsReload = hasModification;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this result code is handled here. The current page gets the result first. If it is
        // not the first page, the first page's loaded flag is cleared. If it is, the page for the
        // "module_id" extra is cleared instead; that extra must parse as an int that is present in
        // moduleIds.
        if (resultCode == 5016) {
            CoursePagerItemFragment fragment = (CoursePagerItemFragment) fragments.get(vpCourse.getCurrentItem());
            if (null != fragment) {
                fragment.onActivityResult(requestCode, resultCode, data);
                if (fragment != fragments.get(0)) {
                    CoursePagerItemFragment defaultFragment = (CoursePagerItemFragment) fragments.get(0);
                    if (null != defaultFragment) {
                        defaultFragment.setLoaded(false);
                    }
                } else {
                    String moduleId = data.getStringExtra("module_id");
                    if (!TextUtils.isEmpty(moduleId)) {
                        CoursePagerItemFragment needSendToFragment = (CoursePagerItemFragment) fragments.get(moduleIds.indexOf(Integer.parseInt(moduleId)));
                        needSendToFragment.setLoaded(false);
                    }
                }
            }
        }
        // Runs for every result code, handled here or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown again after a modification, the tabs are rebuilt from scratch and the first
        // page is selected. Otherwise only the status bar colour is applied again.
        if (needsReload && ! hidden) {
            needSelect = true;
            selectedModuleId = -1;
            moduleIds.clear();
            titles.clear();
            fragments.clear();
            pagerAdapter.notifyDataSetChanged();
            loadData();
        } else if (!hidden) {
            StatusBarUtil.setColor(getActivity(), ContextCompat
                    .getColor(context, R.color.theme_color));
        }
    }
}
