/*
 * Drives the home tab. loadData starts four independent requests: user info, home content, last
 * watched video and zero-price courses. Their callbacks fill shared fields and views. Home content
 * becomes the banner pages, the horizontal taste-course list, and one tab and pager page per
 * course module. Zero-price courses feed a dialog built on first show; tapping an unclaimed course
 * submits an order, then pays it, and the pay callback updates the course list, the claimed count
 * and the dialog texts. Pull-to-refresh reloads only the home content, and a refresh-state event
 * reloads only the user info.
 */
package com.valrira.ptolympiad.fragment;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import base.BaseFragment;

import butterknife.BindView;

import storage.PreferenceHelper;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.canyinghao.canrefresh.CanRefreshLayout;
import com.canyinghao.canrefresh.cjktloading.CjktRefreshView;
import com.valrira.ptolympiad.R;
import com.valrira.ptolympiad.activity.MainActivity;
import com.valrira.ptolympiad.activity.PackageDetailActivity;
import com.valrira.ptolympiad.activity.SettingActivity;
import com.valrira.ptolympiad.activity.VideoDetailActivity;
import com.valrira.ptolympiad.activity.VideoFullActivity;
import com.valrira.ptolympiad.activity.WebDisActivity;
import com.valrira.ptolympiad.adapter.RvTasteCourseAdapter;
import com.valrira.ptolympiad.adapter.RvZeroPriceCourseAdapter;
import com.valrira.ptolympiad.baseclass.BaseResponse;
import com.valrira.ptolympiad.bean.HomeDataBean;
import com.valrira.ptolympiad.bean.LastVideoSeeData;
import com.valrira.ptolympiad.bean.PersonalBean;
import com.valrira.ptolympiad.bean.SubjectData;
import com.valrira.ptolympiad.bean.SubmitOrderBean;
import com.valrira.ptolympiad.bean.ZeroPriceCourseBean;
import com.valrira.ptolympiad.callback.HttpCallback;
import com.valrira.ptolympiad.net.TokenStore;
import com.valrira.ptolympiad.utils.dialog.DialogHelper;
import com.valrira.ptolympiad.utils.dialog.MyDailogBuilder;
import com.valrira.ptolympiad.view.NumberPickerView;
import com.valrira.ptolympiad.view.RoundImageView;
import com.valrira.ptolympiad.view.TabLayout.TabLayout;
import com.umeng.analytics.MobclickAgent;

import config.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import listener.RefreshStateListener;

import org.json.JSONException;
import org.json.JSONObject;

import pager.CourseFragmentAdapter;

import recycler.RecyclerItemClickListener;

import retrofit2.Call;

import statusbar.StatusBarUtil;

import utils.DateUtil;
import utils.DensityUtil;
import utils.NetworkUtil;
import utils.ScreenUtil;
import utils.SpaceItemDecoration;
import utils.WechatUtil;

/**
 * @functon:主页
 */

public class NewHostFragment extends BaseFragment implements CanRefreshLayout.OnRefreshListener, RefreshStateListener {
    @BindView(R.id.iv_customer_service_num)
    public TextView tvCustomServiceNum;//客服人数
    /**
     * Configured in initView and again on every home load; BannerHolder also reads its current
     * width and height to size each loaded image.
     */
    @BindView(R.id.cb_fragment_my_index)
    public ConvenientBanner banner;//轮播图

    /**
     * Opens the zero-price dialog, or shows a toast when there are no zero-price courses to list.
     */
    @BindView(R.id.iv_get_zero_price_course)
    public ImageView ivShowFreeCourseDialog;//领取零元课程
    /**
     * Shares customServiceDialog with flService, so whichever button is tapped first builds the
     * dialog that both then reuse.
     */
    @BindView(R.id.ll_topbar_custom_service)
    public LinearLayout llCustomerService;//客服按钮
    /**
     * setupCourseTabs gives it pagerAdapter again after each home load, so it picks up the
     * refilled page lists.
     */
    @BindView(R.id.can_scroll_view)
    public ViewPager vpCourse;
    /**
     * Horizontal list of freeCourses; a tapped item opens a full-screen player, depending on the
     * network type.
     */
    @BindView(R.id.rv_taste_course)
    public RecyclerView rvTasteCourse;
    /**
     * Tabs are bound to vpCourse with a custom item layout, and their minimum width comes from a
     * quarter of the usable screen width.
     */
    @BindView(R.id.tab_course)
    public TabLayout tabCourse;
    /**
     * Anchor view for the "continue watching" snackbar shown by loadLastVideoSee.
     */
    @BindView(R.id.cl_snackbar)
    public CoordinatorLayout clSnackbar;
    /**
     * Both callbacks of loadHomeData call refreshComplete, which ends the pull animation whether
     * the load succeeded or failed.
     */
    @BindView(R.id.crl_refresh)
    public CanRefreshLayout crlRefresh;
    /**
     * Pull header; initView only sets its background colour.
     */
    @BindView(R.id.can_refresh_header)
    public CjktRefreshView canRefreshHeader;
    @BindView(R.id.fl_custom_service)
    public FrameLayout flService;
    /**
     * Core
     */
    private List<HomeDataBean.AdsEntity> ads = new ArrayList<>();//广告数据
    /**
     * Tab titles, kept index-aligned with courseFragments; both lists are handed to pagerAdapter
     * in initView and are later cleared and refilled in place, never reassigned.
     */
    private List<String> courseTitles = new ArrayList<>();
    /**
     * One page fragment per course module, rebuilt by setupCourseTabs on each home load.
     */
    private List<Fragment> courseFragments = new ArrayList<>();
    /**
     * Items of the taste list; the tap handler indexes this list with the adapter position, so it
     * must hold the same items the adapter shows.
     */
    private List<HomeDataBean.FreesEntity> freeCourses = new ArrayList<>();
    /**
     * Latest home response; setupCourseTabs reads its modules, so it must be assigned before that
     * call.
     */
    private HomeDataBean homeData;//主页数据
    /**
     * Reassigned wholesale by loadFreeChapters and may become null there; the dialog click
     * handlers and payZeroPriceCourse index it by list position.
     */
    private List<ZeroPriceCourseBean.DataEntity> zeroPriceCourses = new ArrayList<>();

    /**
     * 其他
     */
    private int tinyMargin;//小边距
    /**
     * Set in loadData from 15 dp; at a density of 3 this is 45 px.
     */
    private int smallMargin;//小边距
    /**
     * Set in loadData from 35 dp; at a density of 3 this is 105 px.
     */
    private int largeMargin;//大边距
    /**
     * Created once in initView and passed to every banner.setPages call, so each page gets a fresh
     * BannerHolder.
     */
    private com.bigkoo.convenientbanner.holder.CBViewHolderCreator bannerHolderCreator;
    /**
     * Built in initView on the child fragment manager, because its pages are nested inside this
     * fragment.
     */
    private CourseFragmentAdapter pagerAdapter;
    /**
     * Created in initView over freeCourses; later home loads push new data through updateData.
     */
    private RvTasteCourseAdapter tasteCourseAdapter;

    private int pendingIndex = -1;
    private int lastIndex = -1;
    private int pageLimit = 9;
    /**
     * showVersionPickDialog reads its length, so it must be non-null before that dialog opens; an
     * empty array blanks the version picker.
     */
    public String[] versionNames;
    /**
     * Only the first array is shown in the grade picker, so the list needs at least one element
     * when the dialog opens.
     */
    public List<String[]> gradeNames;
    private int defaultGradeIndex;
    /**
     * Null until the zero-price dialog is first built; payZeroPriceCourse calls it, and that
     * method is only reached from the dialog's item clicks.
     */
    private RvZeroPriceCourseAdapter zeroPriceAdapter;
    /**
     * Count of claimed courses, recounted in loadFreeChapters and raised by one after each
     * successful payment; the number left to claim is the list size minus this count.
     */
    private int haveBuyCount;//已领取的0元课程数量
    private RecyclerView freeCourseRecycler;
    /**
     * Built lazily by the first tap on either service button and shown again on later taps.
     */
    private AlertDialog customServiceDialog;
    /**
     * Built on the first showZeroPriceCourseDialog call; later calls only call show() on it again.
     */
    private AlertDialog zeroPriceDialog;
    private AlertDialog versionPickDialog;
    /**
     * Belongs to the zero-price dialog layout; it is assigned when the dialog is built and
     * rewritten after each claim.
     */
    private TextView freeCourseNumText;
    private TextView myZeroPriceText;
    /**
     * Read from preferences when loadFreeChapters starts; false means the dialog should open
     * automatically once courses arrive.
     */
    private boolean notFirstRun;

    /**
     * Second step of a claim: pays the order created by submitOrderAndPay, and index is the tapped
     * position in zeroPriceCourses. Both callbacks close the load window that submitOrderAndPay
     * opened.
     */
    private void payZeroPriceCourse(String orderId, int payMode, String couponId, final int index) {
        apiService.postPayOrderQuickly(orderId, payMode, couponId).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                // Marks that a purchase has happened; the flag is written only once, while it is
                // still false.
                if (!PreferenceHelper.getBoolean(context, "firstBuy")) {
                    PreferenceHelper.putBoolean(context, "firstBuy", true);
                }
                // Marks the claimed course as bought, so the next tap on it opens the course tab
                // instead of ordering again.
                zeroPriceCourses.get(index).setHave_buy(1);
                //刷新适配器
                zeroPriceAdapter.updateData(zeroPriceCourses);
                // Example: with 5 courses and 2 already claimed, this makes the count 3 and the
                // text below shows 2 left.
                haveBuyCount++;
                freeCourseNumText.setText("您有" + (zeroPriceCourses.size() - haveBuyCount) + "个免费课程可领取");
                // Reveals the "my zero-price courses" link once at least one course has been
                // claimed.
                if (!myZeroPriceText.isShown()) {
                    myZeroPriceText.setVisibility(View.VISIBLE);
                }

                // Closes the load window opened in submitOrderAndPay, which stayed open across
                // both requests.
                hideLoadWindow();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Failure leaves the course unclaimed and the counts unchanged.
                hideLoadWindow();
                Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    //提交订单获取订单ID后支付
    private void submitOrderAndPay(String id, final int position) {
        // This window stays up until the order step fails here or the pay step in
        // payZeroPriceCourse finishes.
        showLoadWindow("正在加载中...");
        apiService.postSubmitOrder(id, "", "").enqueue(new HttpCallback<BaseResponse<SubmitOrderBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<SubmitOrderBean>> call, BaseResponse<SubmitOrderBean> response) {
                // The order id from the response is passed on as a string, with pay mode 1 and no
                // coupon.
                int returnId = response.getData().getId();
                payZeroPriceCourse(String.valueOf(returnId), 1, null, position);
            }

            @Override
            public void onError(int errorCode, String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                hideLoadWindow();
            }
        });
    }

    //获取最后一次观看视频
    private void loadLastVideoSee() {
        // Errors are ignored, so a failed request simply shows nothing.
        apiService.getLastVideoSee()
                .enqueue(new HttpCallback<BaseResponse<LastVideoSeeData>>() {
                    @Override
                    public void onSuccess(Call<BaseResponse<LastVideoSeeData>> call, BaseResponse<LastVideoSeeData> response) {
                        final LastVideoSeeData lastVideo = response.getData();
                        // When have is 0 there is no video to resume, and only the ad fields are
                        // read.
                        if (lastVideo.getHave() == 0) {
                            LastVideoSeeData.AdBean ad = lastVideo.getAd();
                            if (ad != null && ad.getImg() != null) {
                                ad.getLinkurl();
                            }
                        } else {//展示上次观看视频
                            // A position of 0 shows no snackbar; any other value offers to resume
                            // the video.
                            if (lastVideo.getPosition() != 0) {
                                //未播放完毕，弹出snackBar继续观看
                                Snackbar snackbar = Snackbar.make(clSnackbar, "您上次退出时正在观看《" + lastVideo.getVideo_title() + "》，继续观看?", Snackbar.LENGTH_LONG)
                                        .setAction("继续", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // The chapter and video ids are passed to
                                                // VideoDetailActivity as strings under "cid" and
                                                // "vid".
                                                Intent i = new Intent(context, VideoDetailActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("cid", String.valueOf(lastVideo.getChapter_id()));
                                                bundle.putString("vid", String.valueOf(lastVideo.getVideo_id()));
                                                i.putExtras(bundle);
                                                startActivity(i);
                                            }
                                        });
                                // The background is replaced on the snackbar's own view before
                                // showing it.
                                snackbar.getView().setBackgroundResource(R.color.snk_bg);//替换snackbar的背景
                                snackbar.show();
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {

                    }
                });
    }

    //弹出广告弹窗对话框
    private void showAdvertisementDialog(LastVideoSeeData.AdBean ad) {
        // Builds a centred ad dialog that cannot be closed by touching outside it; only the close
        // button or a handled link dismisses it.
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.dialog_center).create();
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        // show() runs before the attributes and content are set, so the custom layout replaces the
        // standard layout that show() installs.
        dialog.show();
        WindowManager.LayoutParams params = window.getAttributes();//自定义窗体
        // Dialog width is the full screen width; the image width is then derived from it.
        params.width = ScreenUtil.getScreenWidth(context);
        window.setAttributes(params);
        window.setContentView(R.layout.alertdialog_advertisement);
        //关闭按钮
        ImageView iv_close = (ImageView) window.findViewById(R.id.iv_close);
        //广告图
        ImageView iv_ad_bg = (ImageView) window.findViewById(R.id.iv_ad_bg);
        //按比例设置iv_ad_bg
        int adImageWidth = params.width - DensityUtil.dpToPx(context, 50);//减去margin
        // Example: a 1080 px screen at density 3 gives 1080 - 150 = 930 px wide and 0.75 * 930 =
        // 697.5, stored as 697 px high.
        ViewGroup.LayoutParams param = iv_ad_bg.getLayoutParams();
        param.height = (int) (0.75 * adImageWidth);
        // The image is loaded at the width computed above, so it matches the 4:3 box.
        imageManager.loadByWidth(ad.getImg(), iv_ad_bg, adImageWidth);
        // Captured as final so the click listener below can read it.
        final String linkurl = ad.getLinkurl();
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        iv_ad_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //如果是链接则打开网页
                if (URLUtil.isValidUrl(linkurl) || Patterns.WEB_URL.matcher(linkurl).matches()) {
                    // A web link opens in WebDisActivity under "jump_url"; anything else is read
                    // as "type/id".
                    Intent intent = new Intent(context, WebDisActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("jump_url", linkurl);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    dialog.dismiss();
                } else {
                    // Example: "packagedetail/12" splits into two parts and opens
                    // PackageDetailActivity with sid "12"; other types or part counts leave the
                    // dialog open and do nothing.
                    String[] split = linkurl.split("/");
                    Intent intent = new Intent();
                    //处理跳转事件
                    if (split.length == 2) {
                        String jump_type = split[0];
                        switch (jump_type) {
                            case "packagedetail":
                                intent.setClass(context, PackageDetailActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("sid", split[1]);
                                intent.putExtras(bundle);
                                startActivity(intent);
                                dialog.dismiss();
                                break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Caches the user bean, refreshes any MineFragment, shows the task dialog at most once a day
     * and toggles MainActivity's unread dot.
     */
    private void loadPersonalInfo() {
        apiService.getPersonal()
                .enqueue(new HttpCallback<BaseResponse<PersonalBean>>() {
                    @Override
                    public void onSuccess(Call<BaseResponse<PersonalBean>> call, BaseResponse<PersonalBean> response) {
                        PersonalBean data = response.getData();
                        // Stored under "USER_DATA" in preferences for other screens to read.
                        PreferenceHelper.putObject(context, "USER_DATA", data);
                        for (Fragment f : getFragmentManager().getFragments()) { // the mine tab shows it too
                            if (f instanceof MineFragment) ((MineFragment) f).showUser();
                        }
                        //弹出任务成功对话框
                        PersonalBean.TaskBean task = data.getTask();
                        // The dialog needs a task, a count above 1, and a current day value
                        // different from the stored one. Example: count "3" and credits "20" show
                        // the dialog once, and then the day is stored so a later load that day
                        // skips it. A non-numeric count or credits string makes parseInt throw.
                        if (task != null && Integer.parseInt(task.getCount()) > 1 && DateUtil.getCurrentDay() != PreferenceHelper.getInt(context, "SHOW_TASKSUC_DIALOG_LASTDAY")) {
                            DialogHelper dh = new DialogHelper(context);
                            dh.showTaskSuccessDialog(Integer.parseInt(task.getCount()), Integer.parseInt(task.getCredits()));
                            // Recording today here is what limits the dialog to once per day.
                            PreferenceHelper.putInt(context, "SHOW_TASKSUC_DIALOG_LASTDAY", DateUtil.getCurrentDay());
                        }

                        //处理私信事件
                        if (data.getUnread() != 0) {//有未读的私信
                            ((MainActivity) getActivity()).showUnreadDot();
                        } else {
                            //没有未读的私信
                            ((MainActivity) getActivity()).hideUnreadDot();
                        }
                    }

                    // Errors while a token is still present leave the unread dot as it was.
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // After a logout the dot was the user's who left.
                        if (TokenStore.getTokenStore().getToken() == null) {
                            ((MainActivity) getActivity()).hideUnreadDot();
                        }
                    }
                });
    }

    /**
     * Used both for the first load and for pull-to-refresh; it fills the banner, the taste courses
     * and the course tabs from one response.
     */
    private void loadHomeData() {
        // The window is closed by either callback below; setupCourseTabs also closes it on
        // success.
        showLoadWindow("正在加载中....");
        //配置新主页
        apiService.getNewHostDataInfo(471, 2)
                .enqueue(new HttpCallback<BaseResponse<HomeDataBean>>() {
                    @Override
                    public void onSuccess(Call<BaseResponse<HomeDataBean>> call, BaseResponse<HomeDataBean> response) {
                        //获取数据
                        homeData = response.getData();
                        //配置轮播图
                        ads = homeData.getAds();
                        // An empty list gets one blank AdsEntity, so the banner still has a page;
                        // its null id makes BannerHolder show the placeholder image, and its null
                        // type makes clicks do nothing.
                        if (ads.size() == 0) {
                            //关闭轮播图
                            HomeDataBean.AdsEntity ad = new HomeDataBean.AdsEntity();
                            ads.add(ad);
                            // A single page, real or placeholder, neither loops nor shows
                            // indicator dots.
                            banner.setCanLoop(false);
                            banner.setPointViewVisible(false);
                        } else if (ads.size() == 1) {
                            banner.setCanLoop(false);
                            banner.setPointViewVisible(false);
                        } else {
                            // Two or more ads loop and show dots.
                            banner.setCanLoop(true);
                            banner.setPointViewVisible(true);
                        }
                        // Reuses the holder creator from initView with the list just prepared.
                        banner.setPages(bannerHolderCreator, ads);
                        //配置体验课
                        // A null list leaves the previous taste courses on screen and in freeCourses.
                        if (homeData.getFrees() != null) {
                            // Replaces the list the tap handler indexes, then pushes the same list
                            // to the adapter so the two stay aligned.
                            freeCourses = homeData.getFrees();
                            tasteCourseAdapter.updateData(freeCourses);
                        }
                        //配置ViewPage
                        setupCourseTabs();//set tab and it's content
                        // Ends the pull animation; this is also called after the first load, when
                        // no pull is in progress.
                        crlRefresh.refreshComplete();
                        hideLoadWindow();
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // On failure the banner, taste list and tabs keep their previous content.
                        crlRefresh.refreshComplete();
                        hideLoadWindow();
                        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /*配置课程Tab及ViewPager*/
    private void setupCourseTabs() {
        // Modules must be non-null, because the loop below iterates them directly.
        List<HomeDataBean.ModuleEntity> modules = homeData.getModule();
        // Cleared in place because pagerAdapter was given these same list objects.
        courseFragments.clear();
        courseTitles.clear();

        for (HomeDataBean.ModuleEntity module : modules) {
            // Each module becomes one CourseListItemFragment, which receives the module converted
            // into a SubjectData.ModulesBean.
            CourseListItemFragment fragment = new CourseListItemFragment();
            SubjectData.ModulesBean item = new SubjectData.ModulesBean();
            // The module id is parsed as an int, and a non-numeric id throws here.
            item.setId(Integer.parseInt(module.getId()));
            item.setName(module.getName());

            // Chapters are copied field by field; buyers is turned into a string, and author, img,
            // like and visit are set to empty strings rather than copied.
            List<SubjectData.ModulesBean.ChaptersBean> chapters = new LinkedList<>();
            for (HomeDataBean.ModuleEntity.ChaptersEntity chapterEntity : module.getChapters()) {
                SubjectData.ModulesBean.ChaptersBean chapter = new SubjectData.ModulesBean.ChaptersBean();
                chapter.setId(chapterEntity.getId());
                chapter.setAuthor("");
                chapter.setBuyers(String.valueOf(chapterEntity.getBuyers()));
                chapter.setCid(chapterEntity.getCid());
                chapter.setDesc(chapterEntity.getDesc());
                chapter.setHave_buy(chapterEntity.getHave_buy());
                chapter.setImg("");
                chapter.setImg2(chapterEntity.getImg2());
                chapter.setIn_cart(chapterEntity.getIn_cart());
                chapter.setLike("");
                chapter.setMid(chapterEntity.getMid());
                chapter.setPic_url(chapterEntity.getPic_url());
                chapter.setPosts(chapterEntity.getPosts());
                chapter.setPrice(chapterEntity.getPrice());
                chapter.setQ_num(chapterEntity.getQ_num());
                chapter.setSid(chapterEntity.getSid());
                chapter.setTitle(chapterEntity.getTitle());
                chapter.setTotal_videos(chapterEntity.getTotal_videos());
                chapter.setVersion(chapterEntity.getVersion());
                chapter.setVideos(chapterEntity.getVideos());
                chapter.setVisit("");
                chapter.setYprice(chapterEntity.getYprice());
                chapters.add(chapter);
            }
            item.setChapters(chapters);
            // The fragment receives its data before it is added to the pager list.
            fragment.setModuleData(item);
            courseFragments.add(fragment);
            // The title is added at the same index as its fragment, so tab i labels page i.
            courseTitles.add(item.getName());
        }

        // Setting the adapter again makes the pager rebuild from the refilled lists.
        vpCourse.setAdapter(pagerAdapter);
        tabCourse.setIndicatorAutoFitText(true);
        tabCourse.setNoDivider(true);
        // Example: a 1080 px screen at density 3 gives 1080 - 96 = 984 px; a quarter is 246 px,
        // which is converted to dp and back to px for the minimum tab width.
        float itemWidth = ScreenUtil.getScreenWidth(context) - DensityUtil.dpToPx(context, 32);
        tabCourse.setRequestedTabMinWidth(DensityUtil.dpToPx(context, DensityUtil.pxToDp(context, itemWidth / 4)));
        tabCourse.setGravityForText(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        tabCourse.setMyCustomViewId(R.layout.layout_my_tab_item);
        // Tab styling is set before setupWithViewPager, which creates the tabs from the pager.
        tabCourse.setupWithViewPager(vpCourse);
        // Closes the load window for the home request that called this method.
        hideLoadWindow();
    }

    private void showVersionPickDialog() {
        // Not cancelable, so only the cancel button closes it.
        versionPickDialog = new AlertDialog.Builder(context, R.style.dialog_common).setCancelable(false).create();
        Window window = versionPickDialog.getWindow();
        // Shown before setContentView so the picker layout replaces the standard one.
        versionPickDialog.show();
        window.setContentView(R.layout.dialog_version_pick);
        //调整dialog宽度
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ScreenUtil.getScreenWidth(context);
        window.setAttributes(params);
        // Full-width and pinned to the bottom of the screen.
        window.setGravity(Gravity.BOTTOM);
        //取消
        TextView cancel = (TextView) window.findViewById(R.id.tv_cancel);
        //确定
        TextView confirm = (TextView) window.findViewById(R.id.tv_confirm);
        //版本选择
        NumberPickerView npvVersion = (NumberPickerView) window.findViewById(R.id.npv_version);
        NumberPickerView npvGrade = (NumberPickerView) window.findViewById(R.id.npv_grade);
        //Version可能没有
        if(versionNames.length == 0){
            // With no versions, the picker is told not to draw any content.
            npvVersion.setNotDrawContent(true);
        }else {
            npvVersion.refreshByNewDisplayedValues(versionNames);
        }
        //grade可能没有
        if(gradeNames.get(0).length == 0){
            // Only the first grade array is used; an empty one blanks the grade picker.
            npvGrade.setNotDrawContent(true);
        }else {
            npvGrade.refreshByNewDisplayedValues(gradeNames.get(0));
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cancel button only dismisses the dialog.
                versionPickDialog.dismiss();
            }
        });
    }

    /**
     * The first call builds the dialog from the current zeroPriceCourses and keeps its views in
     * fields; later calls just show it again.
     */
    private void showZeroPriceCourseDialog() {
        if (zeroPriceDialog != null) {
            zeroPriceDialog.show();
        } else {
            //初始化0元课程弹窗
            //自定义显示布局
            View contentView = LayoutInflater.from(context).inflate(R.layout.alertdialog_zero_price_course, null, false);
            // These views are kept in fields because payZeroPriceCourse updates them after each
            // claim.
            freeCourseNumText = (TextView) contentView.findViewById(R.id.tv_get_free_course_num);
            freeCourseRecycler = (RecyclerView) contentView.findViewById(R.id.rv_get_free_course);
            ImageView cancel = (ImageView) contentView.findViewById(R.id.iv_cancel);
            myZeroPriceText = (TextView) contentView.findViewById(R.id.tv_my_zero_price_course);

            //课程多余4个时，课程列表展示高度约束
            if (zeroPriceCourses.size() > 4) {
                // With more than 4 courses, the list gets a fixed 252 by 183 dp box with side
                // margins so it scrolls; 4 or fewer keep the layout's own size.
                LinearLayout.LayoutParams llParam = new LinearLayout.LayoutParams(DensityUtil.dpToPx(context, 252), DensityUtil.dpToPx(context, 183));
                llParam.setMargins(DensityUtil.dpToPx(context, 59), 0, DensityUtil.dpToPx(context, 19), 0);
                freeCourseRecycler.setLayoutParams(llParam);
            }

            // The adapter receives the list as it is at first build; payments push updates through
            // updateData.
            zeroPriceAdapter = new RvZeroPriceCourseAdapter(context, zeroPriceCourses);
            freeCourseRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            freeCourseRecycler.setAdapter(zeroPriceAdapter);
            //设置是否显示已领取的0元课程
            if (haveBuyCount != 0) {
                // Shows the "my courses" link only if something has already been claimed.
                myZeroPriceText.setVisibility(View.VISIBLE);
            }
            // Example: 6 courses with 1 claimed shows 5 available.
            freeCourseNumText.setText("您有" + (zeroPriceCourses.size() - haveBuyCount) + "个免费课程可领取");
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    zeroPriceDialog.dismiss();
                }
            });

            // A claimed course opens MainActivity's course tab and closes the dialog; an unclaimed
            // one starts the order-then-pay chain for that position.
            zeroPriceAdapter.setOnItemClickListener(new RvZeroPriceCourseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, final int position) {
                    //处理领取课程
                    //1、判断是否已经领取了课程,获取订单
                    if (zeroPriceCourses.get(position).getHave_buy() == 1) {
                        //跳转到我的课程
                        ((MainActivity) getActivity()).showMyCourseTab();
                        zeroPriceDialog.dismiss();
                    } else {
                        //1、支付订单
                        submitOrderAndPay(zeroPriceCourses.get(position).getId(), position);
                    }
                }
            });

            //获取零元课程dialog，并调整其大小和显示内容
            zeroPriceDialog = new MyDailogBuilder(context).setView(contentView, true).setWidthRatio(1f)
                    .setCanceledOnTouchOutside(false)
                    .create()
                    .show();
        }
    }

    /**
     * Wires the click handlers for both service buttons, the zero-price icon, the taste list and
     * the banner.
     */
    @Override
    public void setListener() {
        //客服弹窗显示
        llCustomerService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap builds and shows the dialog; later taps reuse it.
                if(customServiceDialog == null) {
                    //自定义显示布局
                    View contentView = LayoutInflater.from(context).inflate(R.layout.service_dialog_layout2, null, false);
                    ImageView cancel = (ImageView) contentView.findViewById(R.id.iv_close);
                    TextView wxNum = (TextView) contentView.findViewById(R.id.tv_wechat);
                    TextView jumpToWechat = (TextView) contentView.findViewById(R.id.tv_to_wechat);

                    //设置微信账号（获取不到时使用默认账号）
                    final String wx_id = PreferenceHelper.getString(context, "wx_id", "0").equals("0") ? AppConfig.WECHAT_ID : PreferenceHelper.getString(context,"wx_id");
                    // The id comes from the "wx_id" preference, or AppConfig.WECHAT_ID when that
                    // preference is "0" or absent, since the default "0" is returned then.
                    wxNum.setText("微信号 " + wx_id + " 已复制");
                    //"稍后联系"
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            customServiceDialog.dismiss();
                        }
                    });
                    //"前往微信"
                    jumpToWechat.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //复制微信号到剪贴板
                            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            // The id goes to the clipboard before WeChat is launched, so the user
                            // can paste it there.
                            cmb.setPrimaryClip(ClipData.newPlainText("Label", wx_id));
                            //记录点击微信客服人数
                            Map<String, String> map = new HashMap<>();
                            map.put("chooseWay", "weixin");
                            // Records an analytics event with chooseWay set to "weixin".
                            MobclickAgent.onEvent(context, "asistente_detail", map);
                            //跳转到微信
                            if (WechatUtil.isWechatInstalled(context)) {
                                Intent intent = new Intent();
                                ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                                intent.setAction(Intent.ACTION_MAIN);
                                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setComponent(cmp);
                                startActivity(intent);
                            } else {//未安装微信
                                Toast.makeText(context, "未检测到微信，请先安装微信~", Toast.LENGTH_SHORT).show();
                            }
                            // The dialog closes in both branches.
                            customServiceDialog.dismiss();
                        }
                    });

                    //获取客服dialog，并调整其大小和显示内容
                    customServiceDialog = new MyDailogBuilder(context).setView(contentView, true).setWidthRatio(0.65f)
                            .setCanceledOnTouchOutside(false)
                            .create()
                            .show();
                }else {
                    customServiceDialog.show();
                }
            }
        });

        //领取0元课程
        ivShowFreeCourseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty list shows a toast instead of the dialog.
                if (zeroPriceCourses == null || zeroPriceCourses.size() == 0) {
                    Toast.makeText(context, "您已无0元课程可以领取", Toast.LENGTH_SHORT).show();
                } else {
                    showZeroPriceCourseDialog();
                }
            }
        });

        //RVTaste
        RecyclerItemClickListener tasteCourseListener = new RecyclerItemClickListener(rvTasteCourse) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // The adapter position indexes freeCourses directly, so that list must match what
                // the adapter shows.
                int position = vh.getAdapterPosition();
                //播放视频：跳转到分享页面
                Intent intent = new Intent(context, VideoFullActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("pl_id", freeCourses.get(position).getPl_id());
                bundle.putString("shareId", freeCourses.get(position).getId());
                bundle.putString("title", freeCourses.get(position).getTitle());
                bundle.putString("picUrl", freeCourses.get(position).getImg());
                intent.putExtras(bundle);
                // Type -1 only shows a no-network toast, 1 plays at once, and any other value is
                // handled as mobile data.
                int state = NetworkUtil.getNetworkType(context);
                boolean swState = PreferenceHelper.getBoolean(context, "CARD_NET_SWITCH");
                switch (state) {
                    case -1:
                        Toast.makeText(context, "无网络连接", Toast.LENGTH_SHORT).show();
                        break;
                    case 1://wifi
                        startActivity(intent);
                        break;
                    default://移动网络
                        // With the "CARD_NET_SWITCH" preference on, playback starts and a toast
                        // warns about data use.
                        if (swState) {
                            startActivity(intent);
                            Toast.makeText(context, "您正在使用流量观看", Toast.LENGTH_SHORT).show();
                        } else {
                            // Otherwise nothing plays; the dialog only offers to open
                            // SettingActivity, where that switch can be changed.
                            new MyDailogBuilder(context)
                                    .setTitle("提示")
                                    .setContent("当前无wifi，是否允许用流量播放")
                                    .setCancelButton().setPositiveButton("前往设置",
                                    new MyDailogBuilder.ConfirmListener() {//确认按钮
                                        @Override
                                        public void onConfirm(AlertDialog dialog) {
                                            Intent intent = new Intent(context, SettingActivity.class);
                                            startActivity(intent);
                                            dialog.dismiss();
                                        }
                                    })
                                    .create().show();
                        }
                        break;
                }
            }
        };
        // The listener is added once, when setListener runs.
        rvTasteCourse.addOnItemTouchListener(tasteCourseListener);

        /*客服弹窗显示*/
        flService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same builder as the top-bar button; both fill customServiceDialog, so only the
                // first tap on either creates it.
                if(customServiceDialog == null) {
                    //自定义显示布局
                    View contentView = LayoutInflater.from(context).inflate(R.layout.service_dialog_layout2, null, false);
                    ImageView cancel = (ImageView) contentView.findViewById(R.id.iv_close);
                    TextView wxNum = (TextView) contentView.findViewById(R.id.tv_wechat);
                    TextView jumpToWechat = (TextView) contentView.findViewById(R.id.tv_to_wechat);

                    //设置微信账号（获取不到时使用默认账号）
                    final String wx_id = PreferenceHelper.getString(context, "wx_id", "0").equals("0") ? AppConfig.WECHAT_ID : PreferenceHelper.getString(context,"wx_id");
                    wxNum.setText("微信号 " + wx_id + " 已复制");
                    //"稍后联系"
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            customServiceDialog.dismiss();
                        }
                    });
                    //"前往微信"
                    jumpToWechat.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //复制微信号到剪贴板
                            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            cmb.setPrimaryClip(ClipData.newPlainText("Label", wx_id));
                            //记录点击微信客服人数
                            Map<String, String> map = new HashMap<>();
                            map.put("chooseWay", "weixin");
                            MobclickAgent.onEvent(context, "asistente_detail", map);
                            //跳转到微信
                            if (WechatUtil.isWechatInstalled(context)) {
                                Intent intent = new Intent();
                                ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                                intent.setAction(Intent.ACTION_MAIN);
                                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setComponent(cmp);
                                startActivity(intent);
                            } else {//未安装微信
                                Toast.makeText(context, "未检测到微信，请先安装微信~", Toast.LENGTH_SHORT).show();
                            }
                            customServiceDialog.dismiss();
                        }
                    });

                    //获取客服dialog，并调整其大小和显示内容
                    customServiceDialog = new MyDailogBuilder(context).setView(contentView, true).setWidthRatio(0.65f)
                            .setCanceledOnTouchOutside(false)
                            .create()
                            .show();
                }else {
                    customServiceDialog.show();
                }
            }
        });

        //轮播图点击
        //设置点击事件
        banner.setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                //设置跳转的目标Activity
                Intent intent = new Intent();
                //设置Bundle
                Bundle bundle = new Bundle();
                // The type is read from the clicked ad; the placeholder page added for an empty
                // list has none.
                String adType = ads.get(position).getType();
                // The placeholder page of an empty ad list has no type.
                if (adType == null) return;
                switch (adType) {
                    case "webpage"://控制网页跳转
                        //判断是否是一个连接
                        if (URLUtil.isValidUrl(ads.get(position).getLinkurl()) || Patterns.WEB_URL.matcher(ads.get(position).getLinkurl()).matches()) {
                            // The click is logged with the banner title before the page opens.
                            Map<String, String> map = new HashMap<>();
                            map.put("bannerName", ads.get(position).getTitle());
                            MobclickAgent.onEvent(context, "banner_click", map);

                            intent.setClass(context, WebDisActivity.class);
                            bundle.putString("jump_url", ads.get(position).getLinkurl());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {//表示是内部Activitiy
                            //解析jsonObject
                            try {
                                // A non-URL link is first parsed as JSON whose "Android" object
                                // holds a fully qualified "className" to launch.
                                JSONObject jsonObject = new JSONObject(ads.get(position).getLinkurl());
                                JSONObject clientAttr = null;
                                //得到类名
                                clientAttr = jsonObject.getJSONObject("Android");
                                String className = clientAttr.getString("className");
                                // A name that cannot be resolved lands in the catch below and
                                // nothing happens.
                                Class act = Class.forName(className);//className需包含完整包名
                                intent.setClass(context, act);
                                startActivity(intent);
                            } catch (JSONException e) {
                                //解析字符串：类型/ID
                                String[] split = ads.get(position).getLinkurl().split("/");
                                if (split.length == 2) {
                                    String activityName = split[0];
                                    if (activityName.equals("packagedetail")) {
                                        intent.setClass(context, PackageDetailActivity.class);
                                        bundle.putString("sid", split[1]);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    } else if (activityName.equals("coursedetail")) {
                                        intent.setClass(context, VideoDetailActivity.class);
                                        bundle.putString("cid", split[1]);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                }
                            } catch (ClassNotFoundException e1) {
                            }
                        }
                        break;
                    case "chapter"://跳转到课程目录
                        // The ad's own id is used as the chapter id.
                        intent.setClass(getActivity(), VideoDetailActivity.class);
                        bundle.putString("cid", ads.get(position).getId());
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    case "package"://跳转到课程套餐
                        // The ad's own id is used as the package id.
                        intent.setClass(getActivity(), PackageDetailActivity.class);
                        bundle.putString("sid", ads.get(position).getId());
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        //设置沉浸着色为白色
        StatusBarUtil.setColor(getActivity(), Color.WHITE);
        // The layout is returned unattached; the container only supplies layout parameters.
        return inflater.inflate(R.layout.fragment_host_new, container, false);
    }

    @Override
    public void loadData() {
        // The margins are computed before any request starts.
        smallMargin = DensityUtil.dpToPx(context, 15);
        largeMargin = DensityUtil.dpToPx(context, 35);
        tinyMargin = DensityUtil.dpToPx(context, 8);

        /*加载个人信息*/
        loadPersonalInfo();
        //加载主页数据
        loadHomeData();
        //最后一次视频播放
        loadLastVideoSee();
        //加载0元课程
        loadFreeChapters();
    }

    /**
     * The load window opens here and is closed by both callbacks; the auto-open dialog depends on
     * the first-run flag read below.
     */
    public void loadFreeChapters() {
        showLoadWindow("正在加载中....");
        //第一次加载时获取0元课程并弹出对话框
        notFirstRun = PreferenceHelper.getBoolean(context, "IS_NOT_FIRST_RUN");
        apiService.getFreeChapter().enqueue(new HttpCallback<BaseResponse<List<ZeroPriceCourseBean.DataEntity>>>() {
            @Override
            public void onSuccess(Call<BaseResponse<List<ZeroPriceCourseBean.DataEntity>>> call,
                                  BaseResponse<List<ZeroPriceCourseBean.DataEntity>> response) {
                // A null or empty result skips the counting and the dialog, and haveBuyCount keeps
                // its earlier value.
                zeroPriceCourses = response.getData();
                if (zeroPriceCourses != null && !zeroPriceCourses.isEmpty()) {
                    // The count is reset before counting, so a reload does not add to the previous
                    // total.
                    haveBuyCount = 0;
                    //统计已领取的课程数量
                    for (ZeroPriceCourseBean.DataEntity entity : zeroPriceCourses) {
                        if (entity.getHave_buy() == 1) {
                            haveBuyCount++;
                        }
                    }
                    //设置登录状态为非第一次登录
                    if (!notFirstRun) {
                        // The flag is saved before the dialog shows, so only the first successful
                        // non-empty load ever opens it automatically.
                        PreferenceHelper.putBoolean(context, "IS_NOT_FIRST_RUN", true);
                        showZeroPriceCourseDialog();
                    }
                }
                hideLoadWindow();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                hideLoadWindow();
            }
        });
    }

    @Override
    public void initView(View view) {
        //批量创建CourseFragment
        courseFragments.clear();
        // Receives courseFragments and courseTitles, which setupCourseTabs later refills.
        pagerAdapter = new CourseFragmentAdapter(getChildFragmentManager(), courseFragments, courseTitles);
        // Example: a 1080 px wide screen gives 1080 * 0.515 = 556.2, stored as 556 px tall.
        int bannerHeight = (int) (ScreenUtil.getScreenWidth(context) * 0.515F);
        banner.getLayoutParams().height = bannerHeight;
        // Pages turn every 3000 ms, with white and blue indicator dots centred below them.
        banner.setPointViewVisible(true)
                .startTurning(3000)
                .setPageIndicator(new int[]{R.drawable.dot_white, R.drawable.dot_blue})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        // The creator gives each page its own BannerHolder.
        bannerHolderCreator = new com.bigkoo.convenientbanner.holder.CBViewHolderCreator() {
            @Override
            public BannerHolder createHolder() {
                return new BannerHolder();
            }
        };
        // Starts with the empty ads list until loadHomeData supplies pages.
        banner.setPages(bannerHolderCreator, ads);

        /*体验课adapter*/
        tasteCourseAdapter = new RvTasteCourseAdapter(context, freeCourses);
        rvTasteCourse.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Adds 10 dp of white horizontal spacing between taste items.
        rvTasteCourse.addItemDecoration(new SpaceItemDecoration(context, LinearLayoutManager.HORIZONTAL, DensityUtil.dpToPx(context, 10), Color.WHITE));//设置横向间距
        rvTasteCourse.setAdapter(tasteCourseAdapter);

        /*设置可刷新内容View顶部header*/
        crlRefresh.setOnRefreshListener(this);
        // Only the header's background colour is set here.
        canRefreshHeader.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_f1f1f1));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super is called first so the base fragment still sees the result.
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_CANCELED for request 4200 resets MainActivity's state.
        if (requestCode == 4200 && resultCode != Activity.RESULT_CANCELED) {
            ((MainActivity) getActivity()).hideUnreadDot();
        }
    }

    /**
     * @functon 轮播图资源适配器
     */
    public class BannerHolder implements com.bigkoo.convenientbanner.holder.Holder<HomeDataBean.AdsEntity> {

        /**
         * One image view per banner page, created in createView and filled in UpdateUI.
         */
        private RoundImageView bannerImage;

        @Override
        public View createView(Context context) {
            // A radius of 0 dp gives square corners, with 0 used for all eight entries of the
            // array.
            int radius = DensityUtil.dpToPx(context, 0);
            bannerImage = new RoundImageView(context, new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
            bannerImage.setScaleType(ImageView.ScaleType.FIT_XY);
            return bannerImage;
        }

        @Override
        public void UpdateUI(Context context, final int position, HomeDataBean.AdsEntity data) {
            // A null id marks the placeholder page, which shows a local drawable instead of
            // loading a URL.
            if(data.getId() != null) {
                // The image is loaded at the banner's current pixel size.
                imageManager.loadBySize(data.getImg(),bannerImage, banner.getWidth(), banner.getHeight());
            }else{
                imageManager.loadImage(R.drawable.img_holder_rect,bannerImage);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // super runs before the banner is stopped or restarted.
        super.onHiddenChanged(hidden);
        // Hiding stops the banner and showing starts it, each only when banner.isTurning() says it
        // is not so already. The 3000 matches the value used in initView.
        if (hidden) {
            //  不在最前端界面显示
            if (banner.isTurning()) {
                banner.stopTurning();
            }
        } else {
            //  重新显示到最前端中
            if (!banner.isTurning()) {
                banner.startTurning(3000);
            }
            //设置沉浸着色为白色
            StatusBarUtil.setColor(getActivity(), Color.WHITE);
        }
    }

    /**
     * Only calls super; this fragment adds nothing to the saved state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    /**
     * A pull reloads only the home content; user info, the last video and zero-price courses are
     * not requested again.
     */
    @Override
    public void onRefresh() {
        //刷新主页信息
        loadHomeData();
    }

    /**
     * 需要时刷新用户信息
     */
    @Override
    public void onRefreshStateChanged(boolean isRefresh) {
        // Only a true value reloads user info; false does nothing.
        if (isRefresh) {
            loadPersonalInfo();
        }
    }

    @Override
    public void onStop() {
        // Only calls super; the banner is stopped only by onHiddenChanged.
        super.onStop();
    }
}
