/*
 * Creating one makes it, through the base constructor, the helper that getInstance() returns;
 * setContactList replaces the in-memory map under the object's lock.
 */
package com.example.lbquitsmoke.chatuidemo;

import com.example.lbquitsmoke.chatuidemo.controller.HXSDKHelper;
import com.example.lbquitsmoke.domain.User;

import java.util.Map;

/** The app's Easemob helper: the base's stored id and password, plus the contact list kept in memory. */
public class DemoHXSDKHelper extends HXSDKHelper {
    private Map<String, User> contactList;

    public DemoHXSDKHelper() {
    }

    public synchronized void setContactList(Map<String, User> contactList) {
        this.contactList = contactList;
    }
}
