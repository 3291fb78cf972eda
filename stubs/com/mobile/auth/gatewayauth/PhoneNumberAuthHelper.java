// Stand-in for the Alibaba number-auth SDK's PhoneNumberAuthHelper: one-click sign-in, where the
// carrier vouches for the SIM's phone number with a token the app's server trades for it. The
// stand-in's SIM number is TEST_NUMBER unless a test sets another (null: no SIM); its token is
// TOKEN_PREFIX + the number, which the stand-in server maps back to the number.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mobile.auth.gatewayauth.model.InitResult;

public class PhoneNumberAuthHelper {
    public static final String TEST_NUMBER = "13800000001";
    public static final String TOKEN_PREFIX = "gateway-token:";
    private static String simNumber = TEST_NUMBER;
    private TokenResultListener listener;

    private PhoneNumberAuthHelper(TokenResultListener listener) {
        this.listener = listener;
    }

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        return new PhoneNumberAuthHelper(listener);
    }

    /** The SIM's number for later requests; null stands for a device with no SIM. */
    public static void setSimNumber(String number) {
        simNumber = number;
    }

    public void setDebugMode(boolean debug) {
    }

    public InitResult checkAuthEnvEnable() {
        return new InitResult(simNumber != null, simNumber);
    }

    /** Answers through the listener on the main thread; the stand-in needs no time-out. */
    public void getAuthToken(int timeoutMillis) {
        final String number = simNumber;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (number != null) {
                    listener.onTokenSuccess(TOKEN_PREFIX + number);
                } else {
                    listener.onTokenFailed("no SIM");
                }
            }
        });
    }

    public void onDestroy() {
        listener = null;
    }
}
