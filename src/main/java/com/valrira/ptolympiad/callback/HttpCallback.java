/*
 * Turns Retrofit's two callbacks into onSuccess and onError, so each screen writes only those two.
 * ApiClient delivers both on the main thread, so the dialog start and the subclass's view work run
 * there. The logout check reads the held token from TokenStore and compares it with the header
 * ApiClient attached to the answered request.
 */
package com.valrira.ptolympiad.callback;

import android.content.Context;
import android.content.Intent;

import com.valrira.ptolympiad.activity.DialogLoginOutActivity;
import com.valrira.ptolympiad.application.MyApplication;
import com.valrira.ptolympiad.baseclass.BaseResponse;
import com.valrira.ptolympiad.net.TokenStore;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * onSuccess when the server answers with SUCCESS; otherwise onError with the server's own code and
 * message, the HTTP status, or NETWORK_ERROR when no answer came. LOGIN_EXPIRED and
 * LOGIN_ELSEWHERE, answered to the login held, end it: it is forgotten and DialogLoginOutActivity
 * says so.
 */
public abstract class HttpCallback<T> implements Callback<T> {
    public static final int SUCCESS = 0;
    /** The token is unknown or missing on a call that needs a login. */
    public static final int LOGIN_EXPIRED = 40001;
    /** The same account has logged in on another device since this token was issued. */
    public static final int LOGIN_ELSEWHERE = 40002;
    public static final int NETWORK_ERROR = -1;

    public abstract void onSuccess(Call<T> call, T body);

    public abstract void onError(int code, String msg);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T body = response.body();
        // A missing body means an HTTP error or an empty answer, so the HTTP status goes out as
        // the code, for example 404 with its reason phrase.
        if (body == null) {
            onError(response.code(), response.message());
            return;
        }
        // Bodies that are not a BaseResponse carry no server code and always count as success.
        if (body instanceof BaseResponse) {
            BaseResponse base = (BaseResponse) body;
            if (base.getCode() != SUCCESS) {
                // Only the first such answer to the login held says so: it forgets the token. A
                // late answer to a request sent before this login leaves it alone.
                String held = TokenStore.getTokenStore().getToken();
                if ((base.getCode() == LOGIN_EXPIRED || base.getCode() == LOGIN_ELSEWHERE)
                        && held != null && held.equals(response.raw().request().header("token"))) {
                    TokenStore.getTokenStore().setRefreshTokenData(null);
                    Context app = MyApplication.getInstance();
                    app.startActivity(new Intent(app, DialogLoginOutActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra("isOtherLogin", base.getCode() == LOGIN_ELSEWHERE));
                }
                // The caller still gets onError after the logout step.
                onError(base.getCode(), base.getMsg());
                return;
            }
        }
        onSuccess(call, body);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Every failure without an answer ends here with a fixed network-failure message,
        // including an IOException raised in ApiClient's interceptor.
        onError(NETWORK_ERROR, "网络连接失败，请检查网络");
    }
}
