/*
 * Hosts an Egret native player that loads the game page and bridges it to a platform SDK for
 * login, logout, account switching, payment, role reporting and exit. onCreate starts Egret first.
 * Once permissions are settled, initBase registers the SDK notifiers and initializes the SDK; a
 * successful init starts SDK login. A successful login is turned into a JSON string and passed to
 * the page through goToLogin, or held in loginContent until the page calls egretIsReady. Four
 * fields shared by the notifiers and the page callbacks carry this handshake, and Activity
 * lifecycle events are forwarded to the SDK.
 */
package com.jy.mylx;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.jyxiaomi.Extend;
import com.jyxiaomi.Payment;
import com.jyxiaomi.Platform;
import com.jyxiaomi.Sdk;
import com.jyxiaomi.User;
import com.jyxiaomi.entity.GameRoleInfo;
import com.jyxiaomi.entity.OrderInfo;
import com.jyxiaomi.entity.UserInfo;
import com.jyxiaomi.notifier.ExitNotifier;
import com.jyxiaomi.notifier.InitNotifier;
import com.jyxiaomi.notifier.LoginNotifier;
import com.jyxiaomi.notifier.LogoutNotifier;
import com.jyxiaomi.notifier.PayNotifier;
import com.jyxiaomi.notifier.SwitchAccountNotifier;

import java.util.Timer;
import java.util.TimerTask;

import net.sf.json.JSONObject;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;

public class MainActivity extends Activity {
    private EgretNativeAndroid nativeAndroid;
    private final String TAG = "MainActivity";

    /**
     * Set to true only by the egretIsReady callback and cleared by resetEgretStatus; gameLogin
     * reads it to choose between sending the login now or deferring it.
     */
    private Boolean _isEgretOK = false;//Egret是否已准备好
    /**
     * Set by gameLogin when a login arrives before the page is ready; egretIsReady reads it to
     * decide whether to replay loginContent.
     */
    private Boolean needToTellEgretLogin = false;//登陆的时候，egret还没有启动
    /**
     * Always holds the JSON from the most recent gameLogin, so a deferred replay sends the latest
     * login.
     */
    private String loginContent = "";//SDK登陆后的回调参数
    /**
     * Guard for sdkLogin: it is set when a login starts and cleared by each LoginNotifier outcome
     * (success, cancel, failure). The switch-account path does not touch it.
     */
    private Boolean _isLoginIng = false;//防止重复登陆


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before egretInit and before any SDK init or Sdk.onCreate call.
        Platform.getInstance().setIsLandScape(false);
        // Egret starts before the permission check, so the player view is set up whether or not
        // the permissions are granted.
        egretInit();
        try {
            int hasReadPhoneStatePermission = ContextCompat.checkSelfPermission(MainActivity.this,
                    Manifest.permission.READ_PHONE_STATE);
            int hasWriteExternalPermission = ContextCompat.checkSelfPermission(MainActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);

            // Both permissions must already be granted for the SDK to initialize at once;
            // otherwise they are requested with code 1 and initBase waits for
            // onRequestPermissionsResult.
            if (hasReadPhoneStatePermission == PackageManager.PERMISSION_GRANTED && hasWriteExternalPermission == PackageManager.PERMISSION_GRANTED) {
                initBase();
            } else {

                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        } catch (Exception e) {
            // Any exception thrown while checking permissions falls back to requesting them.
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
        // When the permissions were already granted this runs after initBase; when a request was
        // made, it runs before initBase.
        Sdk.getInstance().onCreate(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Runs initBase whatever the request code or grant results are, so the SDK initializes
        // even when the user denies.
        initBase();
    }

    private void initBase() {
        // Notifiers are registered before init so that the InitNotifier is in place when init
        // reports its result.
        initQkNotifiers();
        Sdk.getInstance().init(this, "YOUR_APP_KEY", "YOUR_APP_ID");
    }

    //SDK退出
    private void exitGame() {
        // If the SDK shows its own exit dialog, exit is called directly; otherwise a native
        // confirm dialog is shown, and its null negative listener just dismisses it.
        if (Platform.getInstance().isShowExitDialog()) {
            Sdk.getInstance().exit(this);
        } else {
            new AlertDialog.Builder(this).setTitle("退出").setMessage("是否退出游戏?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Sdk.getInstance().exit(MainActivity.this);
                        }

                    }).setNegativeButton("取消", null).show();
        }
    }

    private void initQkNotifiers() {
        // 设置SDK初始化回调
        Platform.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "onSuccess: 初始化成功");
                // This is the automatic login at startup; it goes through the same guard as the
                // page's javaToSDKLogin request.
                sdkLogin();
            }

            @Override
            public void onFailed(String message, String trace) {
                Log.d(TAG, "onFailed: " + message);
            }
        })
                .setLoginNotifier(new LoginNotifier() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        // The flag is cleared before the null check, so even a null userInfo
                        // allows a new login attempt.
                        _isLoginIng = false;
                        if (null != userInfo) {
                            Log.d(TAG, "登陆成功\n\r" + "UserID:  " + userInfo.getUID() + "\n\r"
                                    + "UserName:  " + userInfo.getUserName());
                            //登陆egret
                            gameLoginByUserInfo(userInfo);
                        }
                    }

                    @Override
                    public void onCancel() {
                        Log.d(TAG, "登陆取消:");
                        _isLoginIng = false;

                    }

                    @Override
                    public void onFailed(String message, String trace) {
                        _isLoginIng = false;
                        Log.d(TAG, "登陆失败:" + message);
                    }

                }).setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "注销成功:");
                // Clearing the Egret status means any later login is held until the page sends
                // egretIsReady again; gameLogOut then tells the page with an empty payload.
                resetEgretStatus();
                nativeAndroid.callExternalInterface("gameLogOut", "");
            }

            @Override
            public void onFailed(String message, String trace) {
                return;
            }
        }).setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                if (userInfo != null) {
                    // The status is cleared and the page is told to log out before the new user is
                    // logged in after the delay. If egretIsReady arrives within the 2 seconds, the
                    // login is sent at once; otherwise it is stored for the replay.
                    resetEgretStatus();
                    String uid = userInfo.getUID();
                    String userName = userInfo.getUserName();
                    Log.d(TAG, "切换账号 uid = " + uid + "  userName=" + userName);
                    nativeAndroid.callExternalInterface("gameLogOut", "");
                    //延迟2秒给egret
                    delayLogin(userInfo);
                }
            }

            @Override
            public void onFailed(String message, String trace) {

            }

            @Override
            public void onCancel() {

            }

        }).setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID,
                                  String extrasParams) {
                // A payment result is only logged; nothing is sent to the page.
                Log.d(TAG, "支付成功，" + "sdkOrderID:" + sdkOrderID
                        + ",cpOrderID:" + cpOrderID);
            }

            @Override
            public void onFailed(String cpOrderID, String message,
                                 String trace) {
                Log.d(TAG, "支付失败:pay failed,cpOrderID:"
                        + cpOrderID + ",message:" + message);
            }

            @Override
            public void onCancel(String cpOrderID) {
            }

        }).setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                //退出Egret
                resetEgretStatus();
                // Egret is stopped before finish so the player shuts down while the Activity is
                // still alive.
                nativeAndroid.exitGame();
                //结束游戏
                finish();

            }

            @Override
            public void onFailed(String message, String trace) {
                return;

            }
        });
    }

    //调用SDK登录
    private void sdkLogin() {

        // Ignores repeated calls while a login is still in progress, for example when init success
        // and the page's javaToSDKLogin both fire.
        if (!_isLoginIng) {
            _isLoginIng = true;
            User.getInstance().login(MainActivity.this);
        }
    }

    //重置Egret在线状态
    private void resetEgretStatus() {
        _isEgretOK = false;
        needToTellEgretLogin = false;
    }

    //推迟两秒登录
    private void delayLogin(final UserInfo userInfo) {

        // A new Timer per call; its task runs once after 2000 ms on the Timer's background thread
        // and hands the login to the main thread, where the login flags and Egret are used.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Cancelling the Timer itself ends its thread once this task returns.
                timer.cancel();

                // 调用 任务
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        gameLoginByUserInfo(userInfo);
                    }
                });
            }
        }, 2000);   //延时2秒
    }

    //init Egret
    private void egretInit() {
        this.nativeAndroid = new EgretNativeAndroid(this);
        // On failure the method returns before any interface is registered or initialize is
        // called, so no player view is ever set as content.
        if (!this.nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }

        this.nativeAndroid.config.showFPS = false;
        this.nativeAndroid.config.fpsLogTime = 30;
        this.nativeAndroid.config.disableNativeRender = false;
        this.nativeAndroid.config.clearCache = false;
        this.nativeAndroid.config.loadingTimeout = 0;
        this.nativeAndroid.config.immersiveMode = true;
        this.nativeAndroid.config.useCutout = true;
        // Handlers are registered before egretStart initializes the page, so they exist from the
        // first load.
        setExternalInterfaces();
        egretStart();
    }

    //start Egret
    private void egretStart() {

        String url = "https://game-release.example/" + "/app.html";
        // If initialize fails, setContentView is skipped and the Activity shows no player view.
        if (!this.nativeAndroid.initialize(url)) {
            Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG).show();
            Log.d(TAG, "egretStart: fail!!!!!!");
            return;
        }
        this.setContentView(this.nativeAndroid.getRootFrameLayout());
    }

    //egret登录 游戏
    private void gameLogin(String userID, String userName, String token) {
        // The channel is sent to the page as an int. For example, uid "1", name "a" and token "t"
        // on channel 3 give {"userName":"a","uid":"1","token":"t","channel":3,"version":"1.0.0"}.
        int channel = Extend.getInstance().getChannelType();

        JSONObject js = new JSONObject();
        js.put("userName", userName);
        js.put("uid", userID);
        js.put("token", token);
        js.put("channel", channel);
        js.put("version", "1.0.0");

        String content = js.toString();

        Log.d(TAG, "gameLogin: uid = " + userID);
        loginContent = content;
        // If the page is ready the JSON goes out now; otherwise needToTellEgretLogin makes
        // egretIsReady send loginContent later.
        if (_isEgretOK) {
            nativeAndroid.callExternalInterface("goToLogin", content);
        } else {
            needToTellEgretLogin = true;
        }
    }

    /**
     * There is no null check here; both callers pass a userInfo they have already checked for
     * null.
     */
    private void gameLoginByUserInfo(UserInfo info) {
        String userID = info.getUID();
        String userName = info.getUserName();
        String token = info.getToken();
        gameLogin(userID, userName, token);

    }

    //设置SDK的登录信息
    private void setUserInfo() {

    }


    @Override
    protected void onStart() {
        super.onStart();
        Sdk.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Sdk.getInstance().onRestart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // nativeAndroid is assigned in egretInit during onCreate, and the player pauses before the
        // SDK is told.
        if (null != this.nativeAndroid) this.nativeAndroid.pause();
        Sdk.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Mirrors onPause: the player resumes before the SDK is told.
        if (null != this.nativeAndroid) this.nativeAndroid.resume();
        Sdk.getInstance().onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Sdk.getInstance().onStop(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        boolean result = true;

        // Back is routed to exitGame and returns false without calling super.onKeyDown; every
        // other key gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitGame();
            result = false;
        } else {
            result = super.onKeyDown(keyCode, keyEvent);
        }

        return result;
    }

    private void setExternalInterfaces() {
        // Echoes the page's message back through sendToJS with a prefix, so "hi" returns as "Get
        // message: hi".
        this.nativeAndroid.setExternalInterface("sendToNative", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "Get message: " + message);
                MainActivity.this.nativeAndroid.callExternalInterface("sendToJS", "Get message: " + message);
            }
        });

        // The three @-prefixed handlers only log what the player reports.
        this.nativeAndroid.setExternalInterface("@onState", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e(TAG, "Get @onState: " + message);
            }
        });

        this.nativeAndroid.setExternalInterface("@onError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e(TAG, "Get @onError: " + message);
            }
        });

        this.nativeAndroid.setExternalInterface("@onJSError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e(TAG, "Get @onJSError: " + message);
            }
        });

        //支付
        this.nativeAndroid.setExternalInterface("maidongxi", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "maidongxi message: " + message);
                maiDongXi(message);
            }
        });

        //创建角色
        this.nativeAndroid.setExternalInterface("createRole", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "createRole message: " + message);
                // createRole, enterGame and roleLvUp differ only in the type string passed to
                // upLoadInfo, which turns it into the SDK's isCreate flag.
                upLoadInfo("create_role", message);
            }
        });

        //进入游戏
        this.nativeAndroid.setExternalInterface("enterGame", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "enterGame message: " + message);
                upLoadInfo("enter_game", message);
            }
        });

        //玩家升级
        this.nativeAndroid.setExternalInterface("roleLvUp", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "roleLvUp message: " + message);
                upLoadInfo("role_lvUp", message);
            }
        });

        //Egret准备OK
        this.nativeAndroid.setExternalInterface("egretIsReady", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "egretIsReady message: " + message);
                // The pending flag is not cleared after the replay, so a later egretIsReady sends
                // loginContent again unless resetEgretStatus has run in between.
                _isEgretOK = true;
                if (needToTellEgretLogin) {
                    nativeAndroid.callExternalInterface("goToLogin", loginContent);
                }
            }
        });

        //Egret请求登陆
        this.nativeAndroid.setExternalInterface("javaToSDKLogin", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "javaToSDKLogin message: " + message);
                // A login requested by the page is subject to the same _isLoginIng guard as the
                // one after init.
                sdkLogin();
            }
        });

    }

    //上传角色信息
    private void upLoadInfo(String type, String data) {
        Boolean isCreate = null;
        // create_role maps to true, while enter_game and role_lvUp map to false; any other type
        // leaves isCreate null and passes it on as is.
        switch (type) {
            case "enter_game":
                isCreate = false;
                break;
            case "create_role":
                isCreate = true;
                break;
            case "role_lvUp":
                isCreate = false;
                break;
        }

        Log.d(TAG, "upLoadInfo: type = " + type);
        // The role JSON is parsed by makeRoleInfo, so it needs every key that method reads.
        GameRoleInfo gameRoleInfo = makeRoleInfo(data);
        User.getInstance().setGameRoleInfo(this, gameRoleInfo, isCreate);
    }


    /***
     * 买东西
     * msg= {支付信息}|{角色信息}
     * 支付信息字段: order_id, product_name, amount, count, product_id, desc
     */
    private void maiDongXi(String msg) {
        // split takes a regex, so the pipe is escaped to match a literal '|'. With "{pay}|{role}",
        // element 0 is the order and element 1 is the role. Without a '|', reading element 1
        // throws ArrayIndexOutOfBoundsException, and any parts after the second are ignored.
        String[] dataList = msg.split("\\|");
        String roleStr = dataList[1];
        String payStr = dataList[0];

        GameRoleInfo roleInfo = makeRoleInfo(roleStr);


        // The order JSON must contain order_id, product_name, count, amount, product_id and desc;
        // a missing key makes its getter throw.
        JSONObject js = JSONObject.fromObject(payStr);

        OrderInfo orderInfo = new OrderInfo();

        orderInfo.setCpOrderID(js.getString("order_id"));

        orderInfo.setGoodsName(js.getString("product_name"));

        // count is read as an int and amount as a double; the other order fields are strings.
        orderInfo.setCount(js.getInt("count"));

        orderInfo.setAmount(js.getDouble("amount"));

        orderInfo.setGoodsID(js.getString("product_id"));


        orderInfo.setGoodsDesc(js.getString("desc"));

        // The price is always 1 and the extra params are always empty, whatever the page sends.
        orderInfo.setPrice(1);

        orderInfo.setExtrasParams("");

        // The result of the payment comes back through the PayNotifier registered in
        // initQkNotifiers.
        Payment.getInstance().pay(this, orderInfo, roleInfo);

    }


    //构建角色信息
    private GameRoleInfo makeRoleInfo(String msg) {
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        Log.d(TAG, "makeRoleInfo: msg = " + msg);
        // Twelve keys are read from the page's JSON, and the party role, profession and friend
        // list fields are always set to empty strings.
        JSONObject js = JSONObject.fromObject(msg);
        gameRoleInfo.setServerID(js.getString("serverID"));
        gameRoleInfo.setServerName(js.getString("serverName"));
        gameRoleInfo.setGameRoleName(js.getString("roleName"));
        gameRoleInfo.setGameRoleID(js.getString("roleID"));
        gameRoleInfo.setGameBalance(js.getString("balance"));
        gameRoleInfo.setVipLevel(js.getString("vipLevel"));
        gameRoleInfo.setGameUserLevel(js.getString("level"));
        gameRoleInfo.setPartyName(js.getString("guildName"));
        gameRoleInfo.setRoleCreateTime(js.getString("ctime"));
        gameRoleInfo.setPartyId(js.getString("guildID"));
        gameRoleInfo.setGameRoleGender(js.getString("sex"));
        gameRoleInfo.setGameRolePower(js.getString("power"));
        gameRoleInfo.setPartyRoleId("");
        gameRoleInfo.setPartyRoleName("");
        gameRoleInfo.setProfessionId("");
        gameRoleInfo.setProfession("");
        gameRoleInfo.setFriendlist("");
        return gameRoleInfo;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Like the other lifecycle overrides, this calls super first and then forwards the event
        // to the SDK; only onPause and onResume also drive the Egret player.
        Sdk.getInstance().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request and result codes are forwarded unchanged, so the SDK sees results for
        // activities it started itself.
        Sdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }


}
