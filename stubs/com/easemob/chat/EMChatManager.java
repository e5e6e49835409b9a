// Stand-in for the Easemob 2.x SDK's EMChatManager (not served by any registry): signs a user in and out in memory,
// calling back off the main thread as the SDK does.
package com.easemob.chat;

import com.easemob.EMCallBack;

public class EMChatManager {
    private static final int ERROR_INVALID_USER_OR_PASSWORD = 1;
    private static final EMChatManager INSTANCE = new EMChatManager();

    private volatile String currentUser;

    private EMChatManager() {
    }

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    public void login(final String user, final String password, final EMCallBack callback) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (user == null || user.isEmpty() || password == null || password.isEmpty()) {
                    callback.onError(ERROR_INVALID_USER_OR_PASSWORD, "user name or password is empty");
                    return;
                }
                currentUser = user;
                callback.onSuccess();
            }
        }, "EMChatManager-login");
        thread.start();
    }

    public void logout() {
        currentUser = null;
    }

    /** The signed-in user, or null when nobody is signed in. */
    public String getCurrentUser() {
        return currentUser;
    }
}
