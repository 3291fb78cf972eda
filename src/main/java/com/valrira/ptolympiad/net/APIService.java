/*
 * Declares the server calls as Retrofit methods. Each path is relative: ApiClient resolves it
 * against the current AppConfig.baseUrl and adds the token and csrf headers, so methods take the
 * login only where they also put token in the query. Gson parses answers into BaseResponse, whose
 * code HttpCallback checks, and methods typed with a bare BaseResponse get only code and message.
 * Retrofit leaves out a @Field or @Query whose argument is null, so passing null drops that
 * parameter.
 */
package com.valrira.ptolympiad.net;

import com.valrira.ptolympiad.baseclass.BaseResponse;
import com.valrira.ptolympiad.bean.AppUpdateBean;
import com.valrira.ptolympiad.bean.ContactBean;
import com.valrira.ptolympiad.bean.CouponCheckBean;
import com.valrira.ptolympiad.bean.CsrfTokenBean;
import com.valrira.ptolympiad.bean.ExchangeAllCourseBean;
import com.valrira.ptolympiad.bean.HomeDataBean;
import com.valrira.ptolympiad.bean.HostDataBean;
import com.valrira.ptolympiad.bean.HostPackageDetailBean;
import com.valrira.ptolympiad.bean.ImageUploadData;
import com.valrira.ptolympiad.bean.LastVideoSeeData;
import com.valrira.ptolympiad.bean.LoginResponseBean;
import com.valrira.ptolympiad.bean.LoginResponseData;
import com.valrira.ptolympiad.bean.MyChapterBean;
import com.valrira.ptolympiad.bean.MyCouponBean;
import com.valrira.ptolympiad.bean.PersonalBean;
import com.valrira.ptolympiad.bean.ShopCarAddData;
import com.valrira.ptolympiad.bean.SubmitOrderBean;
import com.valrira.ptolympiad.bean.UseCouponCourseBean;
import com.valrira.ptolympiad.bean.UseCouponPackageBean;
import com.valrira.ptolympiad.bean.VideoCommentBeanNew;
import com.valrira.ptolympiad.bean.VideoDetailBean;
import com.valrira.ptolympiad.bean.ZeroPriceCourseBean;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

/**
 * The app's server. sid is the product (471); calls about the user need the login that ApiClient
 * adds to every request.
 */
public interface APIService {

    /**
     * The PersonalBean returned is the same type MineFragment reads from preferences under
     * USER_DATA.
     */
    @GET("user/personal")
    Call<BaseResponse<PersonalBean>> getPersonal();

    @GET("contact")
    Call<BaseResponse<ContactBean>> getContactInfo();

    /**
     * Takes no arguments; the account comes from the token header alone.
     */
    @GET("coupon/check")
    Call<BaseResponse<CouponCheckBean>> checkHaveCoupon();

    @GET("app/version")
    Call<BaseResponse<AppUpdateBean>> getAppUpdateData();

    /** Spends the exchange coupon couponId, which opens every course for some days. */
    @FormUrlEncoded
    @POST("coupon/exchange_all")
    Call<BaseResponse<ExchangeAllCourseBean>> exchangeAllCouese(@Field("coupon_id") String couponId);

    /**
     * Answers a CsrfTokenBean; nothing in this interface sends it back, since only ApiClient adds
     * the csrf header, from TokenStore.
     */
    @GET("csrf")
    Call<BaseResponse<CsrfTokenBean>> getCsrfToken();

    /** token: the number-auth SDK's token for this phone ("" when it gave none). */
    @FormUrlEncoded
    @POST("login/one_click")
    Call<BaseResponse<LoginResponseData>> postOneClickVerify(@Field("phone") String phone, @Field("token") String token,
            @Field("type") String type, @Field("channel") String channel, @Field("invite_code") String inviteCode,
            @Field("sid") int sid);

    /** Password login; with an openid it also binds that third-party account. */
    @FormUrlEncoded
    @POST("login/password")
    Call<BaseResponse<LoginResponseBean>> postUserNameLogin(@Field("client") String client, @Field("type") String type,
            @Field("username") String username, @Field("password") String password,
            @Field("access_token") String accessToken, @Field("openid") String openId, @Field("bind_type") String bindType);

    /** images: the uploaded images' addresses, comma-separated. */
    @FormUrlEncoded
    @POST("feedback")
    Call<BaseResponse> postSubmitFeedActivity(@Field("content") String content, @Field("type") String type,
            @Field("images") String images);

    /**
     * Each map entry becomes one part named by its key, while type stays in the query string even
     * on this POST.
     */
    @Multipart
    @POST("upload/image")
    Call<BaseResponse<ImageUploadData>> postImageUpload(@Query("type") int type, @PartMap Map<String, RequestBody> files);

    /** chapterId -1: every bought course. */
    @GET("my/chapter")
    Call<BaseResponse<MyChapterBean>> getMyChapter(@Query("sid") int sid, @Query("chapter_id") int chapterId,
            @Query("client") String client);

    /** The courses that the reduction coupon ticketId can be spent on. */
    @GET("coupon/courses")
    Call<BaseResponse<List<UseCouponCourseBean>>> getUseCouponCouese(@Query("token") String token, @Query("sid") int sid,
            @Query("ticket_id") String ticketId);

    /** The packages that the exchange coupon ticketId opens. */
    @GET("coupon/packages")
    Call<BaseResponse<List<UseCouponPackageBean>>> getUseCouponPackage(@Query("sid") int sid, @Query("ticket_id") String ticketId);

    /**
     * Same path as the overload below, sent without package_id; the token goes in the query as
     * well as in ApiClient's header.
     */
    @GET("coupon/mine")
    Call<BaseResponse<MyCouponBean>> getUsableCouponData(@Query("token") String token);

    /** usable then says whether each coupon can be used on the order packageId. */
    @GET("coupon/mine")
    Call<BaseResponse<MyCouponBean>> getUsableCouponData(@Query("token") String token, @Query("package_id") int packageId);

    /**
     * The home call keyed by sid and type, typed HomeDataBean, while getHostDataInfo below returns
     * HostDataBean.
     */
    @GET("home/new")
    Call<BaseResponse<HomeDataBean>> getNewHostDataInfo(@Query("sid") int sid, @Query("type") int type);

    /** At most freeSize free courses and hotSize hot ones. */
    @GET("home")
    Call<BaseResponse<HostDataBean>> getHostDataInfo(@Query("free_size") int freeSize, @Query("hot_size") int hotSize);

    @GET("package/detail")
    Call<BaseResponse<HostPackageDetailBean>> getPackageDetailInfo(@Query("sid") int sid);

    /**
     * No arguments: the last watched video is found from the login header alone.
     */
    @GET("video/last")
    Call<BaseResponse<LastVideoSeeData>> getLastVideoSee();

    /**
     * The free list comes back as a bare list of DataEntity in data, with no wrapper object.
     */
    @GET("chapter/free")
    Call<BaseResponse<List<ZeroPriceCourseBean.DataEntity>>> getFreeChapter();

    /** One of cid (a course) and packageId (a package); "" for the other. */
    @FormUrlEncoded
    @POST("order/submit")
    Call<BaseResponse<SubmitOrderBean>> postSubmitOrder(@Field("cid") String cid, @Field("package_id") String packageId,
            @Field("coupon_id") String couponId);

    /**
     * Answers only code and message, so onSuccess gets no order data.
     */
    @FormUrlEncoded
    @POST("order/pay")
    Call<BaseResponse> postPayOrderQuickly(@Field("order_id") String orderId, @Field("pay_mode") int payMode,
            @Field("coupon_id") String couponId);

    /**
     * cid and vid both go as strings, and a null vid is left out of the query.
     */
    @GET("chapter/detail")
    Call<BaseResponse<VideoDetailBean>> getVideoDeatailData(@Query("cid") String cid, @Query("vid") String vid);

    /** star: 1 to 5. */
    @FormUrlEncoded
    @POST("chapter/evaluate")
    Call<BaseResponse> commitCourseEvaluation(@Field("cid") int cid, @Field("star") int star);

    /**
     * cid is a string here, though commitCourseEvaluation takes it as an int; both end up as text
     * in the form body.
     */
    @FormUrlEncoded
    @POST("cart/add")
    Call<BaseResponse<ShopCarAddData>> postAddShopCar(@Field("cid") String cid, @Field("type") int type);

    /**
     * Bare BaseResponse: a like answers only code and message.
     */
    @FormUrlEncoded
    @POST("video/like")
    Call<BaseResponse> postVideoLike(@Field("vid") String vid);

    /** position: where playing stopped, in seconds; startTime: when it began (epoch seconds). */
    @FormUrlEncoded
    @POST("video/play_end")
    Call<BaseResponse> postPlayEnd(@Field("vid") String vid, @Field("position") String position,
            @Field("start_time") String startTime, @Field("duration") int duration);

    /** hot 1: the comments the server picks out; 0: all, newest first, page from 1. */
    @GET("video/comments")
    Call<BaseResponse<VideoCommentBeanNew>> getVideoCommentData(@Query("vid") int vid, @Query("hot") int hot,
            @Query("page") int page, @Query("limit") int limit);

    /**
     * vid is an int here, as in getVideoCommentData, while postVideoLike and postPlayEnd take it
     * as a string; both become the same text.
     */
    @FormUrlEncoded
    @POST("video/comment")
    Call<BaseResponse> submitVideoComment(@Field("vid") int vid, @Field("content") String content);
}
