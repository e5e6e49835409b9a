// Stand-in for the Tencent QQ Open SDK's UserInfo (not served by any registry): the app only declares fields of this type.
package com.tencent.connect;

public class UserInfo {
    private UserInfo() {
    }
}
