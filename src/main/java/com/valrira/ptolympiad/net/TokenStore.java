/*
 * Reads and writes the login in a private preferences file named token_store, which is reached
 * through the application object on every call. Readers get a fresh RefreshTokenData built from
 * the stored strings. The setter replaces the whole file and signals the rest of the app when the
 * token changes.
 */
package com.valrira.ptolympiad.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.valrira.ptolympiad.application.MyApplication;

import listener.RefreshStateNotifier;

/**
 * Keeps the login (token and CSRF value) in preferences, so that it outlives a restart. Every
 * request carries it (ApiClient).
 */
public class TokenStore {
    private static final TokenStore INSTANCE = new TokenStore();

    public static TokenStore getTokenStore() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return MyApplication.getInstance().getSharedPreferences("token_store", Context.MODE_PRIVATE);
    }

    /**
     * Never null: without a login both values are null, and the caller may fill them in and hand
     * the object back.
     */
    public RefreshTokenData getRefreshTokenData() {
        return new RefreshTokenData(prefs().getString("token", null), prefs().getString("csrf", null));
    }

    /**
     * Null forgets the login (logout).
     */
    public void setRefreshTokenData(RefreshTokenData data) {
        String oldToken = getToken();
        // clear() empties the file first, so a null data or null fields leave no old keys behind.
        SharedPreferences.Editor editor = prefs().edit().clear();
        if (data != null) {
            editor.putString("token", data.getToken()).putString("csrf", data.getCsrf_code_value());
        }
        editor.apply();
        String newToken = data == null ? null : data.getToken();
        // Only the token decides: going from null to a token notifies, while the same token with a
        // new CSRF value does not.
        if (oldToken == null ? newToken != null : !oldToken.equals(newToken)) {
            // A login or a logout: the screens that show the user reload.
            RefreshStateNotifier.notifyChanged(true);
        }
    }

    public String getToken() {
        return prefs().getString("token", null);
    }
}
