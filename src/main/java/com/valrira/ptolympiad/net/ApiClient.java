/*
 * Gives out one shared APIService whose requests all pass through one interceptor. Retrofit is
 * built against a placeholder base. At send time the interceptor cuts that prefix off, resolves
 * the rest against AppConfig.baseUrl and attaches the login headers, and a main-looper Handler
 * runs the callbacks.
 */
package com.valrira.ptolympiad.net;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import config.AppConfig;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds APIService. Every request goes to the current AppConfig.baseUrl (read when the request
 * is sent, so one instance follows the debug server switch) and carries the login from
 * TokenStore in the "token" and "csrf" headers. Answers come back on the main thread.
 */
public class ApiClient {
    /**
     * Never contacted: it only serves Retrofit as a base, and the interceptor strips exactly its
     * length.
     */
    private static final String PLACEHOLDER = "http://placeholder/";
    private static APIService apiService;

    /**
     * The one instance that screens keep in their apiService field.
     */
    public static synchronized APIService getApiService() {
        // Built lazily on first call; synchronized keeps two threads from building two instances.
        if (apiService == null) {
            apiService = create(APIService.class, newClient().build());
        }
        return apiService;
    }

    public static OkHttpClient.Builder newClient() {
        return new OkHttpClient.Builder().addInterceptor(chain -> {
            HttpUrl base = HttpUrl.parse(AppConfig.baseUrl);
            // HttpUrl.parse gives null for anything that is not an http or https address, and the
            // IOException fails the call, which HttpCallback reports as NETWORK_ERROR.
            if (base == null) {
                throw new IOException("bad server address: " + AppConfig.baseUrl);
            }
            Request request = chain.request();
            String path = request.url().toString().substring(PLACEHOLDER.length());
            Request.Builder builder = request.newBuilder().url(base.resolve(path));
            RefreshTokenData login = TokenStore.getTokenStore().getRefreshTokenData();
            // A missing token or csrf value means that header is not sent at all.
            if (login.getToken() != null) {
                builder.header("token", login.getToken());
            }
            if (login.getCsrf_code_value() != null) {
                builder.header("csrf", login.getCsrf_code_value());
            }
            return chain.proceed(builder.build());
        });
    }

    public static <T> T create(Class<T> service, OkHttpClient client) {
        Handler main = new Handler(Looper.getMainLooper());
        // callbackExecutor hands every onResponse and onFailure to the main thread's Handler.
        return new Retrofit.Builder()
                .baseUrl(PLACEHOLDER)
                .client(client)
                .callbackExecutor(main::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(service);
    }
}
