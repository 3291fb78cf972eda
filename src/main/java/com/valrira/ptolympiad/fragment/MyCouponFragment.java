/*
 * Shows a coupon list whose source depends on the "type" argument. The two listing modes fetch a
 * MyCouponBean and feed RvMyCouponAdapter, while the "course" and "package" modes fetch the items
 * a coupon applies to for ticket_id and feed RvUseCouponAdapter. All the work starts in initView,
 * which reads the arguments, installs a vertical layout manager and an adapter, and sends one
 * asynchronous request; setListener and loadData are empty. Each successful response replaces the
 * coupons field with a new list and hands that list to the adapter.
 */
package com.valrira.ptolympiad.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.ptolympiad.R;
import com.valrira.ptolympiad.adapter.RvMyCouponAdapter;
import com.valrira.ptolympiad.adapter.RvUseCouponAdapter;
import com.valrira.ptolympiad.baseclass.BaseResponse;
import com.valrira.ptolympiad.bean.MyCouponBean;
import com.valrira.ptolympiad.bean.UseCouponCourseBean;
import com.valrira.ptolympiad.bean.UseCouponPackageBean;
import com.valrira.ptolympiad.callback.HttpCallback;
import com.valrira.ptolympiad.net.TokenStore;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import base.BaseFragment;

/**
 * 我的优惠券页面
 * 分为使用型和兑换型两种
 */
public class MyCouponFragment extends BaseFragment {

    @BindView(R.id.rv_my_coupon)
    public RecyclerView rvMyCoupon;//我的优惠券、使用的优惠券

    /**
     * Only "coupon", "exchangeCoupon", "course" and "package" select a branch in initView; any
     * other value leaves the list with no layout manager or adapter.
     */
    private String type;
    private RvMyCouponAdapter myCouponAdapter;
    private RvUseCouponAdapter useCouponAdapter;
    /**
     * It is a raw list because it holds MyCouponBean wrappers in the listing modes and course or
     * package beans in the use modes. Each success callback reassigns it rather than changing it
     * in place.
     */
    private List coupons = new ArrayList();//保存优惠券数据，方便动态修改数据时使用

    /**
     * When inWay is 0, every usable coupon is loaded; any other value loads the coupons for
     * orderId, filtered to one kind.
     */
    private int inWay = 0;
    private int orderId = 0;


    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return  inflater.inflate(R.layout.fragment_my_coupon,container,false);
    }

    @Override
    public void initView(View v) {

        Bundle bundle = getArguments();
        // getArguments must not return null here. A missing "inWay" or "orderId" key reads as 0
        // through Bundle.getInt.
        type = bundle.getString("type");
        inWay = bundle.getInt("inWay");
        orderId = bundle.getInt("orderId");


        switch (type){
            case "coupon"://我的优惠券
                LinearLayoutManager llm = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                rvMyCoupon.setLayoutManager(llm);
                if (inWay==0) {
                    // The fourth adapter argument is 0 in this mode and 1 in "exchangeCoupon". The
                    // fifth is -1 everywhere except the exchange mode with a non-zero inWay, which
                    // passes orderId.
                    myCouponAdapter = new RvMyCouponAdapter(context, coupons, inWay,0,-1);
                    rvMyCoupon.setAdapter(myCouponAdapter);
                    loadUsableCoupons();
                }else{
                    myCouponAdapter = new RvMyCouponAdapter(context, coupons, inWay,0,-1);
                    rvMyCoupon.setAdapter(myCouponAdapter);
                    loadUsableCouponsByType(orderId,"course");
                }
                break;
            case "exchangeCoupon"://兑换优惠券
                llm = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                rvMyCoupon.setLayoutManager(llm);
                if(inWay==0){
                    myCouponAdapter = new RvMyCouponAdapter(context, coupons, inWay,1,-1);
                    rvMyCoupon.setAdapter(myCouponAdapter);
                    loadUsableCoupons();
                }else{
                    myCouponAdapter = new RvMyCouponAdapter(context, coupons, inWay,1,orderId);
                    rvMyCoupon.setAdapter(myCouponAdapter);
                    loadUsableCouponsByType(orderId,"package");
                }
                break;
            case "course"://使用的课程优惠券
                useCouponAdapter = new RvUseCouponAdapter(context,coupons,null);
                llm = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                rvMyCoupon.setLayoutManager(llm);
                rvMyCoupon.setAdapter(useCouponAdapter);
                // ticket_id must be set before the load call, because the request reads this
                // field.
                ticket_id = bundle.getString("ticket_id");
                loadUseCouponCourses();
                break;
            case "package"://使用的套餐优惠券
                // RvUseCouponAdapter takes the course list first and the package list second. Each
                // use mode puts coupons in its own slot and null in the other, and its setData
                // call keeps the same layout.
                useCouponAdapter = new RvUseCouponAdapter(context,null,coupons);
                llm = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                rvMyCoupon.setLayoutManager(llm);
                rvMyCoupon.setAdapter(useCouponAdapter);
                ticket_id = bundle.getString("ticket_id");
                loadUseCouponPackages();
                break;
        }

    }

    @Override
    public void setListener() {

    }

    @Override
    public void loadData() {

    }

    /**
     * 当前使用型优惠券id
     */
    private String ticket_id;
    /**
     * 加载可以使用的课程优惠券
     */
    private void loadUseCouponCourses() {
        // On success the returned list replaces coupons entirely. On error only a toast is shown,
        // and the list keeps its earlier contents.
        apiService.getUseCouponCouese(TokenStore.getTokenStore().getToken(),471,ticket_id).enqueue(new HttpCallback<BaseResponse<List<UseCouponCourseBean>>>() {
            @Override
            public void onSuccess(Call<BaseResponse<List<UseCouponCourseBean>>> call, BaseResponse<List<UseCouponCourseBean>> response) {
                coupons = response.getData();
                useCouponAdapter.setData(coupons,null);
            }

            @Override
            public void onError(int errorCode, String msg) {
                Toast.makeText(context, "出现异常，请重试！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 加载可以使用的套餐优惠券
     */
    private void loadUseCouponPackages() {
        apiService.getUseCouponPackage(471,ticket_id).enqueue(new HttpCallback<BaseResponse<List<UseCouponPackageBean>>>() {
            @Override
            public void onSuccess(Call<BaseResponse<List<UseCouponPackageBean>>> call, BaseResponse<List<UseCouponPackageBean>> response) {
                coupons = response.getData();
                useCouponAdapter.setData(null,coupons);
            }

            @Override
            public void onError(int errorCode, String msg) {
                Toast.makeText(context, "出现异常，请重试！", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 加载可使用的优惠券
     */
    private void loadUsableCoupons() {
        apiService.getUsableCouponData(TokenStore.getTokenStore().getToken()).enqueue(new HttpCallback<BaseResponse<MyCouponBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<MyCouponBean>> call, BaseResponse<MyCouponBean> response) {
                MyCouponBean body = response.getData();
                // A null payload shows the "no coupons" toast and leaves the adapter's current
                // data as it was.
                if(body==null){
                    Toast.makeText(context, "暂无优惠券！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The adapter receives a one-element list holding the whole MyCouponBean, not one
                // entry per coupon.
                List data = new ArrayList<>();
                data.add(body);
                coupons = data;
                myCouponAdapter.refreshData(coupons);
            }

            @Override
            public void onError(int errorCode, String msg) {

            }
        });
    }

    /**
     * 加载可使用的优惠券，根据type类型分离优惠券
     */
    private void loadUsableCouponsByType(int package_id, final String type) {
        // package_id receives orderId from initView and is sent as the request's second argument.
        // type decides which half of the response is kept.
        apiService.getUsableCouponData(TokenStore.getTokenStore().getToken(),package_id).enqueue(new HttpCallback<BaseResponse<MyCouponBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<MyCouponBean>> call, BaseResponse<MyCouponBean> response) {
                MyCouponBean body = response.getData();
                if(body==null){
                    Toast.makeText(context, "暂无优惠券！", Toast.LENGTH_SHORT).show();
                    return;
                }
                List data = new ArrayList<>();

                //过滤操作
                List<MyCouponBean.ConvertEntity> convert_list = new ArrayList<>();
                List<MyCouponBean.ReductionEntity> reduction_list = new ArrayList<>();
                // Only one half is scanned. For "course" the reduction entries are filtered and
                // the convert list stays empty; otherwise it is the reverse. Example: reduction
                // entries with usable 1, 0, 1 give a two-entry reduction list and an empty convert
                // list.
                if(type.equals("course")){
                    for(MyCouponBean.ReductionEntity e:body.getReduction()){
                        if(e.getUsable()==1){//只保留可使用的
                            reduction_list.add(e);
                        }
                    }
                }else{
                    for(MyCouponBean.ConvertEntity e:body.getConvert()){
                        if(e.getUsable()==1){//只保留可使用的
                            convert_list.add(e);
                        }
                    }
                }

                // A new bean is built from the filtered lists. Both setters are called, so the
                // kind that was not scanned is an empty list.
                MyCouponBean couponBean = new MyCouponBean();
                couponBean.setConvert(convert_list);
                couponBean.setReduction(reduction_list);

                data.add(couponBean);

                coupons = data;
                myCouponAdapter.refreshData(coupons);
            }

            @Override
            public void onError(int errorCode, String msg) {

            }
        });
    }

}
