// Stand-in for the Easemob 2.x SDK's EMMessage (not served by any registry): one text message, who sent it and its text.
package com.easemob.chat;

public class EMMessage {
    private final String from;
    private final String text;

    EMMessage(String from, String text) {
        this.from = from;
        this.text = text;
    }

    public String getFrom() {
        return from;
    }

    public String getText() {
        return text;
    }
}
