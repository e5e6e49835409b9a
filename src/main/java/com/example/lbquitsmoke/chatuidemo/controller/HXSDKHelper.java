/*
 * Call order matters. A subclass constructor registers the helper as the shared instance, and
 * onInit must then run once with a context before any id or password is read or written, because
 * read and write use the preferences it opens. The id and password accessors all go through read
 * and write, which lock on the helper as onInit does. isLogined and logout talk to EMChatManager
 * directly.
 */
package com.example.lbquitsmoke.chatuidemo.controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

/**
 * Base of the app's Easemob (HX) helper: remembers the chat id and password in SharedPreferences
 * so they survive restarts, and answers whether the chat server has a signed-in user. The helper
 * created last is the one {@link #getInstance()} returns.
 */
public abstract class HXSDKHelper {
    private static final String PREFS_NAME = "hx_sdk_helper";
    private static final String KEY_HX_ID = "username";
    private static final String KEY_PASSWORD = "password";

    private static volatile HXSDKHelper instance;

    private Context appContext;
    private SharedPreferences prefs;

    protected HXSDKHelper() {
        instance = this;
    }

    public static HXSDKHelper getInstance() {
        return instance;
    }

    /** Returns true when this call initialised the helper, false for a null context or a repeated call. */
    public synchronized boolean onInit(Context context) {
        if (context == null || appContext != null) {
            return false;
        }
        Context application = context.getApplicationContext();
        // The application context outlives any activity passed in; the given context is used only
        // when it has none.
        appContext = application != null ? application : context;
        prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return true;
    }

    public String getHXId() {
        return read(KEY_HX_ID);
    }

    public void setHXId(String hxId) {
        write(KEY_HX_ID, hxId);
    }

    public String getPassword() {
        return read(KEY_PASSWORD);
    }

    public void setPassword(String password) {
        write(KEY_PASSWORD, password);
    }

    public boolean isLogined() {
        return EMChatManager.getInstance().getCurrentUser() != null;
    }

    /** Signs out of the chat server and forgets the stored id and password. */
    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        // The stored id and password are cleared only after the chat manager call returns. The
        // callback's onSuccess then runs synchronously on the caller's thread, and onError is
        // never called from here.
        EMChatManager.getInstance().logout();
        setHXId(null);
        setPassword(null);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    private synchronized String read(String key) {
        return prefs.getString(key, null);
    }

    private synchronized void write(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
