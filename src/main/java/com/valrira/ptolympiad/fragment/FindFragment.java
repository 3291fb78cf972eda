/*
 * Drives the home "find" tab: when it is set up it starts four independent requests for personal
 * info, the home course data, the last-watched prompt and the zero-price course list. Each
 * response fills fields that the click listeners read later, such as the package ad link, the
 * course lists and the zero-price list with its claimed count. The zero-price dialog and the
 * customer service dialog are built on first use and reused after that. Claiming a course calls
 * submitOrder and then payOrderQuickly, which update the shared list, the count and the dialog's
 * views in place.
 */
package com.valrira.ptolympiad.fragment;

import utils.AppUtils;
import utils.DateUtil;
import utils.DensityUtil;
import utils.SpaceItemDecoration;
import utils.NetworkUtil;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import storage.PreferenceHelper;

import butterknife.BindView;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.canyinghao.canrefresh.cjktloading.CjktRefreshView;
import com.valrira.ptolympiad.R;
import com.valrira.ptolympiad.activity.ExerciseOnceDayActivity;
import com.valrira.ptolympiad.activity.MainActivity;
import com.valrira.ptolympiad.activity.PackageWebActivity;
import com.valrira.ptolympiad.activity.SettingActivity;
import com.valrira.ptolympiad.activity.VideoDetailActivity;
import com.valrira.ptolympiad.activity.VideoFullActivity;
import com.valrira.ptolympiad.adapter.RecycleHotCourseAdapter;
import com.valrira.ptolympiad.adapter.RvTasteCourseAdapter;
import com.valrira.ptolympiad.adapter.RvZeroPriceCourseAdapter;
import com.valrira.ptolympiad.baseclass.BaseResponse;
import com.valrira.ptolympiad.bean.HomeDataBean;
import com.valrira.ptolympiad.bean.HostDataBean;
import com.valrira.ptolympiad.bean.LastVideoSeeData;
import com.valrira.ptolympiad.bean.OrderInfoBean;
import com.valrira.ptolympiad.bean.PersonalBean;
import com.valrira.ptolympiad.bean.SubmitOrderBean;
import com.valrira.ptolympiad.bean.ZeroPriceCourseBean;
import com.valrira.ptolympiad.callback.HttpCallback;
import com.valrira.ptolympiad.utils.dialog.DialogHelper;
import com.valrira.ptolympiad.utils.dialog.MyDailogBuilder;
import com.valrira.ptolympiad.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import base.BaseFragment;

import config.AppConfig;

import recycler.RecyclerItemClickListener;

import listener.RefreshStateListener;

import statusbar.StatusBarUtil;

/**
 * Adapters are created in initView with empty lists, and the load callbacks later replace those
 * lists, so initView must run before any response arrives.
 */
public class FindFragment extends BaseFragment implements RefreshStateListener, CanRefreshLayout.OnRefreshListener {
    @BindView(R.id.can_refresh_header)
    public CjktRefreshView canRefreshHeader;
    @BindView(R.id.cl_snackbar)
    public CoordinatorLayout clSnackbar;
    @BindView(R.id.riv_package_web)
    public ImageView rivPackageWeb;
    @BindView(R.id.iv_get_zero_price_course)
    public ImageView ivShowFreeCourseDialog;
    @BindView(R.id.mlv_hot_course)
    public MyListView mlvHotCourse;
    @BindView(R.id.iv_practice)
    public ImageView ivPractice;
    @BindView(R.id.can_content_view)
    public ScrollView canContentView;
    @BindView(R.id.crl_refresh)
    public CanRefreshLayout crlRefresh;
    @BindView(R.id.tv_customer_service)
    public TextView tvCustomerService;//在线客服
    @BindView(R.id.rv_taste_course)
    public RecyclerView rvTasteCourse;//体验课程

    /**
     * Both values come from the first ad in the home data response and are passed to
     * PackageWebActivity. Until that response arrives, they stay as empty strings.
     */
    private String jumpUrl = "";
    private String packageId = "";
    /**
     * Created on the first tap on the customer service text and then reused, so its view and
     * listeners are set up only once.
     */
    private AlertDialog serviceDialog; // 在线客服dialog
    /**
     * This and the other zero-price dialog views stay null until buildZeroPriceDialog runs, and
     * payOrderQuickly writes to them.
     */
    private TextView myZeroPriceCourseText;
    /**
     * Replaced by reference on each home data load. The item click listener indexes into this
     * field, so it must keep pointing at the list the adapter shows.
     */
    private List<HomeDataBean.FreesEntity> freesBeans = new ArrayList<>();
    private List<HostDataBean.HotsBean> hotsBeans = new ArrayList<>();
    private RvTasteCourseAdapter recycleTasteCourseAdapter;//体验课程Adapter
    private RecycleHotCourseAdapter hotCourseAdapter;//热门课程Adapter
    private TextView freeCourseNumText;
    private RecyclerView freeCourseRecycler;
    private RvZeroPriceCourseAdapter zeroPriceCourseAdapter;
    /**
     * Overwritten with the server list in loadFreeChapters, which can set it to null, so readers
     * check for null or empty first.
     */
    private List<ZeroPriceCourseBean.DataEntity> zeroPriceCourseData = new ArrayList<>();
    private AlertDialog zeroPriceDialog;
    private boolean isLoading = false;
    private boolean isRefresh = false;
    private boolean hasLoadAd = false;
    /**
     * Rebuilt from have_buy flags on each zero-price load and raised by one after each successful
     * claim; the dialog shows the list size minus this value.
     */
    private int boughtCount;//已经免费领取的课程数量
    /**
     * Read from preferences on every zero-price load; while it is false, the dialog opens
     * automatically once.
     */
    private boolean isNotFirstRun;
    private List<OrderInfoBean.OrderCommonBean> orderItems = new ArrayList<>();

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // Also applied in onHiddenChanged, because switching tabs shows and hides this fragment
        // without recreating the view.
        StatusBarUtil.setColor(getActivity(), Color.WHITE);
        return inflater.inflate(R.layout.fragment_find, container, false);
    }

    @Override
    public void loadData() {
        // loadHostData and loadFreeChapters show the load window again and hide it in their own
        // callbacks, so it closes when either of them finishes.
        showLoadWindow("正在加载中....");
        loadPersonalInfo();//加载个人信息
        loadHostData();//加载体验课程数据
        loadLastVideoSee();//加载最近学习提示
        loadFreeChapters();//0元课程数据
    }

    @Override
    public void initView(View mView) {
        crlRefresh.setOnRefreshListener(this);
        // The adapters start with the initially empty field lists; later loads pass them new lists
        // through updateData and setCourses.
        recycleTasteCourseAdapter = new RvTasteCourseAdapter(context, freesBeans);
        rvTasteCourse.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Courses scroll sideways with a 10dp white gap between items.
        rvTasteCourse.addItemDecoration(new SpaceItemDecoration(context, LinearLayoutManager.HORIZONTAL, DensityUtil.dpToPx(context, 10), Color.WHITE));
        rvTasteCourse.setAdapter(recycleTasteCourseAdapter);
        hotCourseAdapter = new RecycleHotCourseAdapter(context, hotsBeans);
        mlvHotCourse.setAdapter(hotCourseAdapter);
    }

    @Override
    public void setListener() {
        //0元课程领取弹框
        ivShowFreeCourseDialog.setOnClickListener(view -> {
            // 没有0元免费课程
            if (zeroPriceCourseData == null || zeroPriceCourseData.size() == 0) {
                Toast.makeText(context, "您已无0元课程可以领取", Toast.LENGTH_SHORT).show();
            } else {
                buildZeroPriceDialog();
            }
        });
        //在线客服
        tvCustomerService.setOnClickListener(view -> {
            // The dialog view, its listeners and the clipboard copy are set up only on the first
            // tap; later taps just show the existing dialog.
            if (serviceDialog == null) {
                final View serviceDialogView = LayoutInflater.from(context).inflate(R.layout.service_dialog_layout, null, false);
                ImageView serviceDialogCloseView = (ImageView) serviceDialogView.findViewById(R.id.iv_close);
                TextView serviceDialogWechatText = (TextView) serviceDialogView.findViewById(R.id.tv_wechat_id);
                LinearLayout serviceDialogQQLayout = (LinearLayout) serviceDialogView.findViewById(R.id.ll_jump_qq);
                LinearLayout serviceDialogWechatLayout = (LinearLayout) serviceDialogView.findViewById(R.id.ll_jump_wechat);
                serviceDialogWechatText.setText("微信号：" + AppConfig.WECHAT_ID + " 已复制");
                // The chat id is copied before the dialog appears, which is why the label already
                // reads as copied.
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("Label", AppConfig.WECHAT_ID);
                cm.setPrimaryClip(clipData);

                serviceDialogCloseView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        serviceDialog.dismiss();
                    }
                });
                serviceDialogWechatLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (utils.WechatUtil.isWechatInstalled(context)) {
                            Intent intent = new Intent();
                            // Targets the chat app's launcher activity directly by package and
                            // class name; NEW_TASK is added because the activity belongs to
                            // another app.
                            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm" + ".ui.LauncherUI");
                            intent.setAction(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setComponent(cmp);
                            startActivity(intent);

                        } else {
                            Toast.makeText(context, "未检测到微信，请先安装微信~", Toast.LENGTH_SHORT).show();

                        }
                        // The dialog closes whether or not the app was found.
                        serviceDialog.dismiss();
                    }
                });
                serviceDialogQQLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Either of the two package names counts as installed; the URI below is
                        // opened only then.
                        if (AppUtils.isAppInstalled(context, "com.tencent.mobileqq") ||
                                AppUtils.isAppInstalled(context, "com.tencent.tim")) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=1234567890")));
                        } else {
                            Toast.makeText(context, "未检测到QQ，请先安装QQ~", Toast.LENGTH_SHORT).show();
                        }
                        serviceDialog.dismiss();
                    }
                });
                // The dialog is not cancelable, so only the close icon or one of the two actions
                // dismisses it; it is sized to 0.86 of the width.
                serviceDialog = new MyDailogBuilder(context).setView(serviceDialogView, true).setWidthRatio(0.86f)
                        .setCancelable(false).create().show();
            } else {
                serviceDialog.show();
            }

        });
        //套餐广告点击
        rivPackageWeb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PackageWebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("jump_url", jumpUrl);
                bundle.putString("packageId", packageId);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        //跳转每日一练item
        ivPractice.setOnClickListener(view -> {
            Intent intent = new Intent(context, ExerciseOnceDayActivity.class);
            startActivity(intent);
        });
        //体验课程点击事件
        rvTasteCourse.addOnItemTouchListener(new RecyclerItemClickListener(rvTasteCourse) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder) {
                // The adapter position indexes freesBeans, which loadHostData keeps in step with
                // the adapter's data.
                int position = holder.getAdapterPosition();
                Intent intent = new Intent(context, VideoFullActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("pl_id", freesBeans.get(position).getPl_id());
                bundle.putString("shareId", freesBeans.get(position).getId());
                bundle.putString("title", freesBeans.get(position).getTitle());
                bundle.putString("picUrl", freesBeans.get(position).getImg());
                intent.putExtras(bundle);
                int netType = NetworkUtil.getNetworkType(context);
                // The user's mobile data playback switch, which is presumably set in
                // SettingActivity.
                boolean isAllowCardNet = PreferenceHelper.getBoolean(context, "CARD_NET_SWITCH");
                // A type of -1 means no network; 1 plays at once; any other type is treated as
                // mobile data and plays only if the switch is on.
                if (netType == -1) {
                    Toast.makeText(context, "无网络连接", Toast.LENGTH_SHORT).show();
                } else if (netType == 1) {
                    startActivity(intent);
                } else {
                    if (isAllowCardNet) {
                        startActivity(intent);
                        Toast.makeText(context, "您正在使用流量观看", Toast.LENGTH_SHORT).show();
                    } else {
                        // When mobile data is not allowed, the video does not start. The dialog
                        // only offers to open settings.
                        new MyDailogBuilder(context).setTitle("提示").setContent("当前无wifi，是否允许用流量播放").setCancelButton()
                                .setPositiveButton("前往设置", new MyDailogBuilder.ConfirmListener() {
                                    @Override
                                    public void onConfirm(AlertDialog alertDialog) {
                                        Intent intent = new Intent(context, SettingActivity.class);
                                        startActivity(intent);
                                        alertDialog.dismiss();
                                    }
                                })
                                .create().show();
                    }
                }
            }
        });
        mlvHotCourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent;
                Bundle bundle = new Bundle();
                // The row index maps straight into hotsBeans, and only the course id is passed as
                // "cid".
                HostDataBean.HotsBean hotsBean = hotsBeans.get(i);
                intent = new Intent(context, VideoDetailActivity.class);
                bundle.putString("cid", hotsBean.getId());//课程id


                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            StatusBarUtil.setColor(getActivity(), Color.WHITE);
        }

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads only the home course data; both of its callbacks call
        // refreshComplete to stop the header.
        loadHostData();//加载首页课程数据
    }

    @Override
    public void onRefreshStateChanged(boolean changed) {
        // A login change refreshes personal info and course data, but not the zero price list or
        // the last-video prompt.
        if (changed) {
            // A login state change reloads personal info and home courses but leaves the
            // zero-price list, its dialog and boughtCount as they were.
            loadPersonalInfo();//加载个人信息
            loadHostData();//加载首页课程数据
        }
    }

    //加载最近学习提示
    private void loadLastVideoSee() {
        apiService.getLastVideoSee().enqueue(new HttpCallback<BaseResponse<LastVideoSeeData>>() {
            @Override
            public void onSuccess(Call<BaseResponse<LastVideoSeeData>> call, BaseResponse<LastVideoSeeData> response) {
                final LastVideoSeeData data = response.getData();
                if (data.getHave() == 0) {
                    LastVideoSeeData.AdBean ad = data.getAd();
                    if (ad == null || ad.getImg() == null) return;
                    if (ad.getLinkurl() == null) return;
                } else {
                    // When the record has a watch record but a position of 0, no prompt is shown.
                    if (data.getPosition() == 0) return;
                    // The snackbar is anchored to the CoordinatorLayout, and it offers to reopen
                    // the chapter and video it names.
                    Snackbar snackbar = Snackbar.make(clSnackbar, "您上次退出时正在观看《" + data.getVideo_title() + "》，继续观看?", Snackbar.LENGTH_LONG);
                    snackbar.setAction("继续", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, VideoDetailActivity.class);
                            Bundle bundle = new Bundle();
                            // The numeric chapter and video ids are sent as strings under "cid"
                            // and "vid".
                            bundle.putString("cid", String.valueOf(data.getChapter_id()));
                            bundle.putString("vid", String.valueOf(data.getVideo_id()));

                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });
                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundResource(R.color.snk_bg);
                    snackbar.show();
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        });
    }

    //获取个人信息，并保存至本地
    private void loadPersonalInfo() {
        // This result is used for the saved user data, the daily task dialog and the unread dot on
        // the host activity.
        apiService.getPersonal().enqueue(new HttpCallback<BaseResponse<PersonalBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<PersonalBean>> call, BaseResponse<PersonalBean> response) {
                PersonalBean data = response.getData();
                //保存个人信息至本地
                PreferenceHelper.putObject(context, "USER_DATA", data);
                //处理任务完成提示，每天只提示一次
                PersonalBean.TaskBean task = data.getTask();
                // The dialog appears only when the task count is above 1 and the stored day
                // differs from today. For example, with count "3", stored day 12 and today 13, it
                // shows and stores 13, so a reload on day 13 skips it. The count and credits must
                // be numeric strings for parseInt.
                if (task != null && Integer.parseInt(task.getCount()) > 1
                        && DateUtil.getCurrentDay() != PreferenceHelper.getInt(context, "SHOW_TASKSUC_DIALOG_LASTDAY")) {
                    DialogHelper dialogHelper = new DialogHelper(context);
                    dialogHelper.showTaskSuccessDialog(Integer.parseInt(task.getCount()), Integer.parseInt(task.getCredits()));
                    PreferenceHelper.putInt(context, "SHOW_TASKSUC_DIALOG_LASTDAY", DateUtil.getCurrentDay());
                }
                //小红点
                if (data.getUnread() != 0) {
                    ((MainActivity) getActivity()).showUnreadDot();
                } else {
                    ((MainActivity) getActivity()).hideUnreadDot();
                }
            }

            @Override
            public void onError(int errorCode, String errMsg) {
            }
        });
    }

    //加载体验课程数据
    private void loadHostData() {
        // This window is closed in both callbacks, including when the response data is null.
        showLoadWindow("正在加载中...");
        int freeSize = 471;
        int hotSize = 2;
        // freeSize and hotSize are sent as the two size arguments of the home data request.
        apiService.getHostDataInfo(freeSize, hotSize).enqueue(new HttpCallback<BaseResponse<HostDataBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<HostDataBean>> call, BaseResponse<HostDataBean> response) {
                HostDataBean data = response.getData();
                if (data != null) {
                    //获取类型为套餐广告地址
                    List<HomeDataBean.AdsEntity> adList = data.getAds();
                    // Only the first ad is used. Its link is also saved as PACKAGE_URL, and its
                    // image goes into the package banner.
                    if (adList != null && adList.size() != 0) {
                        jumpUrl = adList.get(0).getLinkurl();
                        packageId = adList.get(0).getId();
                        PreferenceHelper.putString(context, "PACKAGE_URL", jumpUrl);
                        imageManager.loadImage(adList.get(0).getImg(), rivPackageWeb);
                    }
                    //获取体验课程数据
                    if (data.getFrees() != null) {
                        freesBeans = data.getFrees();
                        recycleTasteCourseAdapter.updateData(freesBeans);
                    }
                    // 获取热门课程数据
                    if (data.getHots() != null) {
                        hotsBeans = data.getHots();
                        hotCourseAdapter.setCourses(hotsBeans);
                    }
                }
                // The load window is hidden and the refresh stops even when the data is null, so
                // the spinner never stays up.
                hideLoadWindow();
                crlRefresh.refreshComplete();
            }

            @Override
            public void onError(int errorCode, String errMsg) {
                crlRefresh.refreshComplete();
                hideLoadWindow();
                Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    //加载0元课程
    public void loadFreeChapters() {
        showLoadWindow("正在加载中....");
        // The flag is read before the request so the callback can decide whether to open the
        // dialog automatically.
        isNotFirstRun = PreferenceHelper.getBoolean(context, "IS_NOT_FIRST_RUN");
        apiService.getFreeChapter().enqueue(new HttpCallback<BaseResponse<List<ZeroPriceCourseBean.DataEntity>>>() {
            @Override
            public void onSuccess(Call<BaseResponse<List<ZeroPriceCourseBean.DataEntity>>> call, BaseResponse<List<ZeroPriceCourseBean.DataEntity>> response) {
                zeroPriceCourseData = response.getData();
                if (zeroPriceCourseData != null && !zeroPriceCourseData.isEmpty()) {
                    // The count is reset before counting, so reloading does not double it. For
                    // example, with 5 items and 2 marked have_buy 1, boughtCount becomes 2 and the
                    // dialog reports 3 to claim.
                    boughtCount = 0;
                    for (ZeroPriceCourseBean.DataEntity item : zeroPriceCourseData) {
                        if (item.getHave_buy() == 1) {
                            boughtCount++;
                        }
                    }
                    //如果是第一次启动APP，弹出0元课程领取的弹出框
                    if (!isNotFirstRun) {
                        // The flag is saved before the dialog opens, so the automatic popup
                        // happens on only one load.
                        PreferenceHelper.putBoolean(context, "IS_NOT_FIRST_RUN", true);
                        buildZeroPriceDialog();
                    }
                }
                hideLoadWindow();
            }

            @Override
            public void onError(int errorCode, String errMsg) {
                Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();
                hideLoadWindow();

            }
        });
    }

    //创建0元课程对话框
    private void buildZeroPriceDialog() {
        // The views, adapter and listeners are built from the data present at the first call;
        // later calls only show the existing dialog.
        if (zeroPriceDialog == null) {
            final View zeroPriceDialogView = LayoutInflater.from(context).inflate(R.layout.alertdialog_zero_price_course, null, false);
            freeCourseNumText = (TextView) zeroPriceDialogView.findViewById(R.id.tv_get_free_course_num);
            freeCourseRecycler = (RecyclerView) zeroPriceDialogView.findViewById(R.id.rv_get_free_course);
            ImageView zeroPriceDialogCloseView = (ImageView) zeroPriceDialogView.findViewById(R.id.iv_cancel);
            myZeroPriceCourseText = (TextView) zeroPriceDialogView.findViewById(R.id.tv_my_zero_price_course);
            // With more than 4 courses, the list gets a fixed 252x183dp box with side margins so
            // it scrolls inside the dialog; shorter lists keep the layout's own size.
            if (zeroPriceCourseData.size() > 4) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                        (DensityUtil.dpToPx(context, 252), DensityUtil.dpToPx(context, 183));
                params.setMargins(DensityUtil.dpToPx(context, 59), 0, DensityUtil.dpToPx(context, 19), 0);
                freeCourseRecycler.setLayoutParams(params);
            }
            zeroPriceCourseAdapter = new RvZeroPriceCourseAdapter(context, zeroPriceCourseData);
            freeCourseRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            freeCourseRecycler.setAdapter(zeroPriceCourseAdapter);
            // The link to the user's own courses is shown only when at least one course is already
            // claimed.
            if (boughtCount != 0) {
                myZeroPriceCourseText.setVisibility(View.VISIBLE);
            }
            //设置为xx个未领取的数字
            freeCourseNumText.setText("您有" + (zeroPriceCourseData.size() - boughtCount) + "个免费课程可领取");
            //关闭按钮点击监听
            zeroPriceDialogCloseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    zeroPriceDialog.dismiss();
                }
            });
            //领取按钮点击监听
            zeroPriceCourseAdapter.setOnItemClickListener(new RvZeroPriceCourseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Tapping a claimed course switches MainActivity to the course tab; tapping an
                    // unclaimed one starts the order and pay sequence with the row position.
                    if (zeroPriceCourseData.get(position).getHave_buy() == 1) {
                        ((MainActivity) getActivity()).showMyCourseTab();//跳转到课程页
                    } else {
                        submitOrder(zeroPriceCourseData.get(position).getId(), position);
                    }
                }
            });
            //自定义弹出框
            zeroPriceDialog = new MyDailogBuilder(context).setView(zeroPriceDialogView, true).setWidthRatio(1)
                    .setCancelable(false).create().show();
        } else {
            zeroPriceDialog.show();
        }
    }

    //提交订单
    private void submitOrder(final String package_id, final int position) {
        // The load window stays open through both requests: it closes on a submit error, or in
        // either payOrderQuickly callback.
        showLoadWindow("正在加载中...");
        // Only the course id is sent; the other two arguments are empty strings.
        apiService.postSubmitOrder(package_id, "", "").enqueue(new HttpCallback<BaseResponse<SubmitOrderBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<SubmitOrderBean>> call, BaseResponse<SubmitOrderBean> response) {
                int payId = response.getData().getId();
                // The new order id is paid right away with pay type 1 and no card password, and
                // the row position is carried along so that row can be marked.
                payOrderQuickly(String.valueOf(payId), 1, null, position);
            }

            @Override
            public void onError(int errorCode, String errMsg) {
                Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();
                hideLoadWindow();
            }
        });
    }

    //支付
    private void payOrderQuickly(String payId, int payType, String cardPwd, final int position) {
        apiService.postPayOrderQuickly(payId, payType, cardPwd).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                // Records that at least one purchase succeeded; it is written only while still
                // false.
                if (!PreferenceHelper.getBoolean(context, "firstBuy")) {
                    PreferenceHelper.putBoolean(context, "firstBuy", true);
                }
                // This marks the row claimed in place and redraws the list; the counter and text
                // follow. For example, with 5 courses and 2 claimed, success gives boughtCount 3
                // and the text "您有2个免费课程可领取".
                zeroPriceCourseData.get(position).setHave_buy(1);
                zeroPriceCourseAdapter.updateData(zeroPriceCourseData);
                boughtCount++;
                freeCourseNumText.setText("您有" + (zeroPriceCourseData.size() - boughtCount) + "个免费课程可领取");
                // The link to the user's own courses appears after the first successful claim if
                // it was hidden.
                if (!myZeroPriceCourseText.isShown()) {
                    myZeroPriceCourseText.setVisibility(View.VISIBLE);
                }
                hideLoadWindow();
            }

            @Override
            public void onError(int errorCode, String errMsg) {
                hideLoadWindow();
                Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
