// Stand-in for the channel SDK's Payment: no billing service. Every order answers unpaid through
// the pay notifier, with the order's own id.
package com.jyxiaomi;

import android.app.Activity;
import android.util.Log;

import com.jyxiaomi.entity.GameRoleInfo;
import com.jyxiaomi.entity.OrderInfo;

public class Payment {
    private static final String TAG = "Payment";
    private static final Payment instance = new Payment();

    public static Payment getInstance() {
        return instance;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {
        Log.d(TAG, "pay " + orderInfo + " role " + gameRoleInfo);
        Platform.getInstance().getPayNotifier().onFailed(orderInfo.getCpOrderID(), "unpaid", "");
    }
}
