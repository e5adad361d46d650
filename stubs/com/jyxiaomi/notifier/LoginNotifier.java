// Stand-in for the channel SDK's LoginNotifier: the callback type that the game sets on Platform.
package com.jyxiaomi.notifier;

import com.jyxiaomi.entity.UserInfo;

public interface LoginNotifier {
    void onSuccess(UserInfo userInfo);

    void onCancel();

    void onFailed(String message, String trace);
}
