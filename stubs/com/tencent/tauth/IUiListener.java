/* Stand-in for the Tencent QQ SDK (not available here): the answer of a QQ sign-in. */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
