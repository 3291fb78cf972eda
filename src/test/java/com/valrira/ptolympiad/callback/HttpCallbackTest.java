/*
 * Exercises HttpCallback against an in-process ApiServer on a free port. Each test enqueues a real
 * Retrofit call from ApiClient's APIService and reads back which of onSuccess or onError the
 * callback reached. Result records the body, code and message. send pumps the Robolectric main
 * looper so that the callback, which Retrofit delivers on the main thread, actually runs. Login
 * state lives in the shared TokenStore, so tests put RefreshTokenData there before any call that
 * needs a login.
 */
package com.valrira.ptolympiad.callback;

import android.content.Intent;
import android.os.Looper;

import com.valrira.ptolympiad.activity.DialogLoginOutActivity;
import com.valrira.ptolympiad.application.MyApplication;
import com.valrira.ptolympiad.baseclass.BaseResponse;
import com.valrira.ptolympiad.bean.LoginResponseBean;
import com.valrira.ptolympiad.bean.PersonalBean;
import com.valrira.ptolympiad.net.APIService;
import com.valrira.ptolympiad.net.ApiClient;
import com.valrira.ptolympiad.net.RefreshTokenData;
import com.valrira.ptolympiad.net.TokenStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import config.AppConfig;
import retrofit2.Call;
import standin.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HttpCallbackTest {
    private ApiServer server;
    /**
     * Built when the test instance is created, which is before startServer points
     * AppConfig.baseUrl at the new server.
     */
    private final APIService api = ApiClient.getApiService();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server take any free port, and baseUrl is then taken from the URL it
        // actually bound.
        server = new ApiServer(0);
        server.start();
        AppConfig.baseUrl = server.url();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static class Result<T> extends HttpCallback<T> {
        T body;
        /**
         * Starts at 1, which onSuccess leaves unchanged; only onError overwrites it.
         */
        int code = 1;
        String msg;
        /**
         * Set by either callback; send polls it to tell that the call has finished.
         */
        boolean done;

        @Override
        public void onSuccess(Call<T> call, T body) {
            this.body = body;
            done = true;
        }

        @Override
        public void onError(int code, String msg) {
            this.code = code;
            this.msg = msg;
            done = true;
        }
    }

    /** Sends the call and runs the main looper until its callback has run. */
    private <T> Result<T> send(Call<T> call) throws InterruptedException {
        Result<T> result = new Result<>();
        call.enqueue(result);
        // Polls up to 500 times at 10 ms, about 5 seconds. Sleeping gives the network thread time
        // to answer, and idling runs the callback posted to the main looper. If neither callback
        // fires in time, the assertTrue below fails the test.
        for (int i = 0; i < 500 && !result.done; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(result.done);
        return result;
    }

    private String login(String phone, String password) throws InterruptedException {
        // Keeps the returned token in TokenStore so later calls carry it. A failed login leaves
        // body null, so this line throws a NullPointerException.
        String token = send(api.postUserNameLogin("android", "username", phone, password, null, null, null)).body.getData().getToken();
        TokenStore.getTokenStore().setRefreshTokenData(new RefreshTokenData(token, null));
        return token;
    }

    @Test
    public void successCarriesTheStoredLogin() throws InterruptedException {
        login("13800000001", "123456");
        Result<BaseResponse<PersonalBean>> personal = send(api.getPersonal());
        assertEquals("小明", personal.body.getData().getNick());
    }

    @Test
    public void serverErrorGivesItsCodeAndMessage() throws InterruptedException {
        // With a wrong password the server answers with its own error code, and HttpCallback
        // passes that code and the server's message to onError instead of calling onSuccess.
        Result<BaseResponse<LoginResponseBean>> r = send(api.postUserNameLogin("android", "username", "13800000001", "bad", null, null, null));
        assertNull(r.body);
        assertEquals(50001, r.code);
        assertEquals("账号或密码错误", r.msg);
    }

    @Test
    public void endedLoginOpensTheNotice() throws Exception {
        // The server does not recognise this token, so getPersonal comes back as LOGIN_EXPIRED.
        TokenStore.getTokenStore().setRefreshTokenData(new RefreshTokenData("stale", null));
        assertEquals(HttpCallback.LOGIN_EXPIRED, send(api.getPersonal()).code);
        Intent notice = shadowOf(MyApplication.getInstance()).getNextStartedActivity();
        assertEquals(DialogLoginOutActivity.class.getName(), notice.getComponent().getClassName());
        // isOtherLogin is false in the expired case and true in the LOGIN_ELSEWHERE case below.
        assertFalse(notice.getBooleanExtra("isOtherLogin", true));
        // The expiry path also clears the stored token.
        assertNull(TokenStore.getTokenStore().getToken());

        // Logging in a second time supersedes the first token, so putting the first one back makes
        // the server report the login as used elsewhere.
        String first = login("13800000001", "123456");
        login("13800000001", "123456");
        TokenStore.getTokenStore().setRefreshTokenData(new RefreshTokenData(first, null));
        assertEquals(HttpCallback.LOGIN_ELSEWHERE, send(api.getPersonal()).code);
        notice = shadowOf(MyApplication.getInstance()).getNextStartedActivity();
        assertTrue(notice.getBooleanExtra("isOtherLogin", false));
        // The notice is started from the application instance rather than an activity, which is
        // why it carries FLAG_ACTIVITY_NEW_TASK.
        assertTrue((notice.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // This call is sent while logged out and executed synchronously, and a new login happens
        // before its reply reaches onResponse. Because the stored token changed after the call
        // went out, HttpCallback keeps the new token and opens no notice.
        Call<BaseResponse<PersonalBean>> sentLoggedOut = api.getPersonal();
        retrofit2.Response<BaseResponse<PersonalBean>> late = sentLoggedOut.execute();
        String next = login("13800000002", "654321");
        new Result<BaseResponse<PersonalBean>>().onResponse(sentLoggedOut, late); // answered after the new login
        assertEquals(next, TokenStore.getTokenStore().getToken());
        assertNull(shadowOf(MyApplication.getInstance()).getNextStartedActivity());
    }

    @Test
    public void networkFailureIsAnError() throws InterruptedException {
        // With the server stopped the connection fails, and HttpCallback reports that through
        // onError as NETWORK_ERROR.
        server.stop();
        assertEquals(HttpCallback.NETWORK_ERROR, send(api.getContactInfo()).code);
    }
}
