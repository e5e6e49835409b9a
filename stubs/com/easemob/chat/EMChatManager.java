// Stand-in for the Easemob 2.x SDK's EMChatManager (not served by any registry): signs a user in and out in memory,
// calling back off the main thread as the SDK does, and keeps each user's conversations: a text sent goes into the
// sender's conversation with the receiver and the receiver's conversation with the sender.
package com.easemob.chat;

import com.easemob.EMCallBack;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EMChatManager {
    private static final int ERROR_INVALID_USER_OR_PASSWORD = 1;
    private static final EMChatManager INSTANCE = new EMChatManager();

    private volatile String currentUser;
    /** Conversations by owner and other user: "owner/other". */
    private final Map<String, EMConversation> conversations = new ConcurrentHashMap<>();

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
                // Any non-empty user and password sign in, with no server checking them, unlike
                // Easemob's login.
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

    /** The signed-in user's conversation with the given user (empty until a message is sent either way). */
    public EMConversation getConversation(String username) {
        return conversation(currentUser, username);
    }

    /** Sends a text from the signed-in user to the given user. */
    public void sendTextMessage(String to, String text) {
        EMMessage message = new EMMessage(currentUser, text);
        conversation(currentUser, to).addMessage(message);
        conversation(to, currentUser).addMessage(message);
    }

    private EMConversation conversation(String owner, String other) {
        return conversations.computeIfAbsent(owner + "/" + other, key -> new EMConversation());
    }
}
