// Stand-in for the channel SDK's SwitchAccountNotifier: the callback type that the game sets on Platform.
package com.jyxiaomi.notifier;

import com.jyxiaomi.entity.UserInfo;

public interface SwitchAccountNotifier {
    void onSuccess(UserInfo userInfo);

    void onCancel();

    void onFailed(String message, String trace);
}
