// Stand-in for the channel SDK's LogoutNotifier: the callback type that the game sets on Platform.
package com.jyxiaomi.notifier;

public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
