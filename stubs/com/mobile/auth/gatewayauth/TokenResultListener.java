// Stand-in for the Alibaba number-auth SDK's TokenResultListener: the answer to a token request.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String token);

    void onTokenFailed(String errorCode);
}
