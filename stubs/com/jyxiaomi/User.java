// Stand-in for the channel SDK's User: login answers later on the main thread, as a login screen
// would, with an account that the stand-in makes; role reports are logged with what they carry.
package com.jyxiaomi;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.jyxiaomi.entity.GameRoleInfo;
import com.jyxiaomi.entity.UserInfo;

import java.util.UUID;

public class User {
    private static final String TAG = "User";
    private static final User instance = new User();
    private int accounts = 0;

    public static User getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        accounts++;
        final UserInfo account = new UserInfo(String.valueOf(10000 + accounts), "player" + accounts,
                UUID.randomUUID().toString());
        Log.d(TAG, "login uid=" + account.getUID());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Platform.getInstance().getLoginNotifier().onSuccess(account);
            }
        });
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo, Boolean isCreate) {
        Log.d(TAG, "setGameRoleInfo isCreate=" + isCreate + " " + gameRoleInfo);
    }
}
