// Stand-in for the channel SDK's ExitNotifier: the callback type that the game sets on Platform.
package com.jyxiaomi.notifier;

public interface ExitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
