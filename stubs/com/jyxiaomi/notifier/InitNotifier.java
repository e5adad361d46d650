// Stand-in for the channel SDK's InitNotifier: the callback type that the game sets on Platform.
package com.jyxiaomi.notifier;

public interface InitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
