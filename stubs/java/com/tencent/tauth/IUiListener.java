// Stand-in for the QQ Connect SDK (com.tencent.tauth, not served by any registry): the result callback of Tencent.login.
package com.tencent.tauth;

public interface IUiListener {

    /** The result: a JSONObject for login. */
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
