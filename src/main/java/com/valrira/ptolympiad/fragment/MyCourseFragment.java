/*
 * Lists the user's courses from a chapter request and shows a blank layout when none come back.
 * Data comes from loadData, which shows a loading window, or from pull-to-refresh in onRefresh.
 * loadData runs again on a RefreshEvent, on activity result code 5016, and when the fragment is
 * shown again while needsReload is true. The EventBus subscription is made in initView and dropped
 * in onDetach, and two header icons open the download list and the viewing history.
 */
package com.valrira.ptolympiad.fragment;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.canyinghao.canrefresh.cjktloading.CjktRefreshView;
import com.valrira.ptolympiad.R;
import com.valrira.ptolympiad.activity.DownloadListActivity;
import com.valrira.ptolympiad.activity.VideoHistoryActivity;
import com.valrira.ptolympiad.adapter.RvMyCourseAdapter;
import com.valrira.ptolympiad.baseclass.BaseResponse;
import com.valrira.ptolympiad.bean.MyChapterBean;
import com.valrira.ptolympiad.callback.HttpCallback;

import bus.Event;
import bus.EventBus;
import bus.EventSubscriber;

import event.RefreshEvent;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import base.BaseFragment;

import listener.RefreshStateListener;

import statusbar.StatusBarUtil;

/**
 * Acts as its own refresh listener, RefreshEvent subscriber and RefreshStateListener. The first
 * two start a chapter request; the third only records whether one is needed when the fragment is
 * next shown.
 */
public class MyCourseFragment extends BaseFragment implements CanRefreshLayout.OnRefreshListener, EventSubscriber<RefreshEvent>, RefreshStateListener {
  /**
   * 刷新控件
   */
  @BindView(R.id.crl_refresh)
  public CanRefreshLayout crlRefresh;
  /**
   * 头部刷新视图
   */
  @BindView(R.id.can_refresh_header)
  public CjktRefreshView canRefreshHeader;
  /**
   * 显示我的课程的RecyclerView
   */
  @BindView(R.id.can_content_view)
  public RecyclerView rvCourse;
  /**
   * 缺省提示图像
   */
  @BindView(R.id.iv_blank)
  public ImageView ivBlank;
  /**
   * 缺省页提示
   */
  @BindView(R.id.layout_blank)
  public RelativeLayout layoutBlank;
  /**
   * "看课记录"入口图标
   */
  @BindView(R.id.iv_history)
  public ImageView ivHistory;
  /**
   * "下载管理"入口图标
   */
  @BindView(R.id.iv_download)
  public ImageView ivDownload;
  /**
   * 课程列表数据展示适配器
   */
  private RvMyCourseAdapter courseAdapter;
  /**
   * 数据集合
   */
  private List< MyChapterBean.CourseBean> courses=new ArrayList<>();
  /**
   * 下拉刷新时请求章节的id
   */
  private int chapterId =-1;
  /**
   * Set by onRefreshStateChanged and checked in onHiddenChanged. Each loadData response
   * clears it, on both success and error.
   */
  private boolean needsReload=false;


  @Override
  public View createView(LayoutInflater inflater, ViewGroup container) {
    // The theme status-bar color is set here when the view is built, and again in onHiddenChanged
    // each time the fragment is shown.
    StatusBarUtil.setColor(getActivity(),ContextCompat.getColor(context,R.color.theme_color));
    return  inflater.inflate(R.layout.fragment_my_course,container,false);
  }

  @Override
  public void initView(View v) {
    //注册订阅者
    EventBus.getInstance().register(this,RefreshEvent.class);
    //设置下拉刷新
    crlRefresh.setOnRefreshListener(this);
    //初始化视图
    courseAdapter=new RvMyCourseAdapter(context,courses);
    // The adapter starts with the empty courses list, and each later response passes its own list
    // through refreshData.
    LinearLayoutManager manager=new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
    rvCourse.setLayoutManager(manager);
    rvCourse.setAdapter(courseAdapter);



  }


  @Override
  public void setListener() {
    //设置"下载"tab点击事件
    ivDownload.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent downloadIntent=new Intent(context, DownloadListActivity.class);
        startActivity(downloadIntent);
      }
    });

   //设置"记录"tab点击事件
    ivHistory.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent historyIntent = new Intent(context, VideoHistoryActivity.class);
        startActivity(historyIntent);
      }
    });
  }

  @Override
  public void loadData() {
    showLoadWindow("正在加载中....");
    // The arguments match onRefresh's except the second, where onRefresh passes chapterId. That
    // field is only assigned at its declaration, so both requests send -1.
    apiService.getMyChapter(471, -1, "android").enqueue(new HttpCallback<BaseResponse< MyChapterBean>>() {
      @Override
      public void onSuccess(Call<BaseResponse< MyChapterBean>> call, BaseResponse< MyChapterBean> response) {
        // The loading window is hidden and needsReload is cleared on both outcomes, so a pending
        // reload is dropped even when this request fails.
        hideLoadWindow();
        needsReload=false;
         MyChapterBean myChapter = response.getData();
        //设置章的数据
        courses = myChapter.getCourse();
        // A null or empty course list only reveals the blank layout; the adapter is refreshed only
        // when at least one course came back.
        if(courses==null||courses.size()==0){
          layoutBlank.setVisibility(View.VISIBLE);
        }else{
          layoutBlank.setVisibility(View.GONE);
          courseAdapter.refreshData(courses);
        }
      }

      @Override
      public void onError(int errorCode, String msg) {
        layoutBlank.setVisibility(View.VISIBLE);
        needsReload=false;
        //隐藏加载框
        hideLoadWindow();
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
      }
    });
  }


  /**
   * This pull-to-refresh path shows no loading window and leaves needsReload unchanged. Both
   * outcomes call refreshComplete to end the pull gesture.
   */
  @Override
  public void onRefresh() {
    //网络加载数据，并设置到adapter中进行展示
    apiService.getMyChapter(471, chapterId, "android").enqueue(new HttpCallback<BaseResponse< MyChapterBean>>() {
      @Override
      public void onSuccess(Call<BaseResponse< MyChapterBean>> call, BaseResponse< MyChapterBean> response) {
         MyChapterBean chapter = response.getData();
        //设置数据
        courses = chapter.getCourse();
        if(courses==null||courses.size()==0){
          layoutBlank.setVisibility(View.VISIBLE);
        }else{
          layoutBlank.setVisibility(View.GONE);
          courseAdapter.refreshData(courses);
        }
        crlRefresh.refreshComplete();
      }

      @Override
      public void onError(int errorCode, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        crlRefresh.refreshComplete();
      }
    });

  }


  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // Only the change to visible acts; hiding does nothing beyond the superclass call.
    if(!hidden){
      StatusBarUtil.setColor(getActivity(),ContextCompat.getColor(context,R.color.theme_color));
      //需要刷新tab
      if(needsReload){
        loadData();
      }
    }
  }

  



  /**
   * 订阅事件，收到事件后刷新数据
   */
  @Override
  public void onEvent(Event<RefreshEvent> event) {
    // Every RefreshEvent runs a full loadData, including its loading window, with no check on
    // whether the fragment is visible.
    loadData();
  }

  /**
   * 设置needsReload
   */
  @Override
  public void onRefreshStateChanged(boolean needsReload) {
    // Only the flag is stored here. The reload happens in onHiddenChanged when the fragment is
    // next shown, not right away.
    this.needsReload=needsReload;
  }

  @Override
  public void onDetach() {
    // Unregistering pairs with the register call in initView, so the bus stops delivering
    // RefreshEvents to this fragment once it is detached.
    super.onDetach();
    //解绑EventBus
    EventBus.getInstance().unregister(this);
  }


  /**
   * activity返回
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Any other result code goes straight to the superclass, whatever the request code. The reload
    // starts before super is called.
    if(resultCode==5016){//请求刷新数据
      loadData();
    }
    super.onActivityResult(requestCode, resultCode, data);
  }
}
