// Stand-in for the Easemob 2.x SDK's EMConversation (not served by any registry): the messages of one chat, oldest first.
package com.easemob.chat;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMConversation {
    private final List<EMMessage> messages = new CopyOnWriteArrayList<>();

    EMConversation() {
    }

    void addMessage(EMMessage message) {
        messages.add(message);
    }

    public List<EMMessage> getAllMessages() {
        return messages;
    }
}
