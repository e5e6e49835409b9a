// Stand-in for the Tencent QQ Open SDK's IUiListener (not served by any registry): the result callback of a QQ sign-in.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
