// Stand-in for the Weibo SDK's Oauth2AccessToken (not served by any registry): the uid, token and expiry read from an
// authorisation's result bundle.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

public class Oauth2AccessToken {
    private final String uid;
    private final String token;
    private final String phoneNum;
    private final long expiresTime;

    private Oauth2AccessToken(String uid, String token, String phoneNum, long expiresTime) {
        this.uid = uid;
        this.token = token;
        this.phoneNum = phoneNum;
        this.expiresTime = expiresTime;
    }

    /** Never null: a bundle without a token gives a token whose session is not valid. */
    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        if (values == null) {
            return new Oauth2AccessToken("", "", "", 0L);
        }
        long expiresTime = 0L;
        String expiresIn = values.getString("expires_in");
        if (expiresIn != null) {
            try {
                expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn.trim()) * 1000L;
            } catch (NumberFormatException ignored) {
                expiresTime = 0L;
            }
        }
        return new Oauth2AccessToken(values.getString("uid", ""), values.getString("access_token", ""),
                values.getString("phone_num", ""), expiresTime);
    }

    public boolean isSessionValid() {
        return token != null && !token.isEmpty();
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    /** Milliseconds since the epoch when the token runs out, 0 when unknown. */
    public long getExpiresTime() {
        return expiresTime;
    }
}
