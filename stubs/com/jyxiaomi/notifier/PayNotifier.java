// Stand-in for the channel SDK's PayNotifier: the callback type that the game sets on Platform.
package com.jyxiaomi.notifier;

public interface PayNotifier {
    void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams);

    void onFailed(String cpOrderID, String message, String trace);

    void onCancel(String cpOrderID);
}
