/*
 * Robolectric tests that launch MainActivity with a chosen OpenGL ES version and permission state,
 * then drive it from two sides: the game's side through the runtime's callFromGame, and the SDK's
 * side through the notifiers held by Platform. Results are read back from the messages the runtime
 * kept for the game (filtered by sent), from log lines per tag (joined by logs), and from
 * Robolectric shadows for toasts, dialogs and permission requests. Every test first calls launch
 * or launchAndLogin, because those set the controller and game fields that the helpers and
 * assertions read.
 */
package com.jy.mylx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.jyxiaomi.Platform;
import com.jyxiaomi.entity.UserInfo;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Role JSON in the game's own key names; roleReportsReachTheSdkMappedFromTheGameKeys checks
     * their SDK names, e.g. level 30 becomes gameUserLevel=30, guildID g4 becomes partyId=g4 and
     * ctime 1700 becomes roleCreateTime=1700.
     */
    private static final String ROLE = "{\"serverID\":\"1\",\"serverName\":\"s1\",\"roleName\":\"Ann\",\"roleID\":\"r9\","
            + "\"balance\":\"50\",\"vipLevel\":\"2\",\"level\":\"30\",\"guildName\":\"Owls\",\"ctime\":\"1700\","
            + "\"guildID\":\"g4\",\"sex\":\"f\",\"power\":\"900\"}";
    /**
     * PAY has no closing brace, so callers append "}" before the '|' that separates the order JSON
     * from the role JSON.
     */
    private static final String PAY = "{\"order_id\":\"A1\",\"product_name\":\"gems\",\"amount\":6,\"count\":2,"
            + "\"product_id\":\"p3\",\"desc\":\"60 gems\"";

    /**
     * Set by launch; the lifecycle test steps the activity through it after setup.
     */
    private ActivityController<MainActivity> controller;
    /**
     * The runtime object taken from the activity, through which tests call in as the game and read
     * what was sent back.
     */
    private EgretNativeAndroid game;

    /**
     * The GL ES version and the permissions must be in place before buildActivity, because setup()
     * runs onCreate, where both are checked. 0x20000 passes the runtime's check (it needs at least
     * 0x20000) and 0x10000 fails it. With granted false, neither permission is granted, so the
     * activity has to request them.
     */
    private MainActivity launch(int glEsVersion, boolean granted) {
        Application app = RuntimeEnvironment.getApplication();
        ConfigurationInfo info = new ConfigurationInfo();
        info.reqGlEsVersion = glEsVersion;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
        if (granted) {
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Read by reflection from the private field nativeAndroid, so renaming that field in
        // MainActivity breaks every test.
        game = ReflectionHelpers.getField(controller.get(), "nativeAndroid");
        return controller.get();
    }

    /**
     * Idling runs the login answer that User.login posted to the main looper. egretIsReady then
     * releases the held login, which leaves exactly one goToLogin message; the order matters, as
     * loginIsHeldUntilTheGameIsReady shows.
     */
    private MainActivity launchAndLogin() {
        MainActivity activity = launch(0x20000, true);
        shadowOf(Looper.getMainLooper()).idle();
        game.callFromGame("egretIsReady", "");
        return activity;
    }

    /**
     * Messages are stored as "name:message", so the name plus colon is matched and stripped;
     * "goToLogin:{...}" yields "{...}".
     */
    private List<String> sent(String name) {
        List<String> messages = new ArrayList<>();
        for (String message : game.getMessagesToGame()) {
            if (message.startsWith(name + ":")) messages.add(message.substring(name.length() + 1));
        }
        return messages;
    }

    /**
     * Each entry ends with '\n', so contains and endsWith can match across several consecutive log
     * lines.
     */
    private String logs(String tag) {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) text.append(item.msg).append('\n');
        return text.toString();
    }

    @Test
    public void startsTheRuntimeAndTheSdk() {
        MainActivity activity = launchAndLogin();
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        // Platform starts with isLandScape true, so false here means the activity switched it to
        // portrait.
        assertFalse(Platform.getInstance().isLandScape());
        assertTrue(game.config.immersiveMode && game.config.useCutout && !game.config.showFPS);
        assertEquals("running", game.getState());
        // The runtime's root layout must be the first child of the content view.
        assertSame(game.getRootFrameLayout(), ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        assertTrue(logs("Sdk").contains("onCreate MainActivity"));
    }

    @Test
    public void withoutGlEs2ShowsTheToastAndNoGame() {
        MainActivity activity = launch(0x10000, true);
        // 0x10000 is below the 0x20000 that checkGlEsVersion requires.
        assertEquals("This device does not support OpenGL ES 2.0.", ShadowToast.getTextOfLatestToast());
        assertNull(game.getRootFrameLayout());
        assertEquals(0, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
        // No interface is registered when the check fails, so the runtime throws for the unknown
        // name.
        assertThrows(IllegalStateException.class, () -> game.callFromGame("egretIsReady", ""));
    }

    @Test
    public void grantedPermissionsInitTheSdkAndStartLogin() {
        launch(0x20000, true);
        assertTrue(logs("Sdk").contains("init appKey=YOUR_APP_KEY appId=YOUR_APP_ID"));
        // A successful init goes on to a login, which logs the new uid.
        assertTrue(logs("User").contains("login uid="));
    }

    @Test
    public void refusedPermissionsAreRequestedAndInitFollowsAnyResult() {
        MainActivity activity = launch(0x20000, false);
        assertFalse(logs("Sdk").contains("init"));
        // Request code 1 is the code the result must carry; init follows even when the answer is a
        // denial, as the next call shows.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(logs("Sdk").contains("init"));
        assertTrue(logs("User").contains("login uid="));
    }

    @Test
    public void loginIsHeldUntilTheGameIsReady() {
        launch(0x20000, true);
        shadowOf(Looper.getMainLooper()).idle();
        // The login answer has already run, yet nothing reaches the game before egretIsReady.
        assertTrue(sent("goToLogin").isEmpty());
        game.callFromGame("egretIsReady", "");
        // uid and token come from the SDK login, userName from the SDK's "player" + n, channel
        // from Extend's channel type 1, and version "1.0.0".
        JSONObject login = JSONObject.fromObject(sent("goToLogin").get(0));
        assertTrue(login.getString("uid").length() > 0 && login.getString("token").length() > 0);
        assertTrue(login.getString("userName").startsWith("player"));
        assertEquals(1, login.getInt("channel"));
        assertEquals("1.0.0", login.getString("version"));
    }

    @Test
    public void loginRequestsAreDroppedWhileOneIsUnderWayAndFreedByEveryOutcome() {
        launchAndLogin();
        game.callFromGame("javaToSDKLogin", "");
        game.callFromGame("javaToSDKLogin", "");
        Platform.getInstance().getLoginNotifier().onSuccess(null);
        game.callFromGame("javaToSDKLogin", "");
        Platform.getInstance().getLoginNotifier().onCancel();
        game.callFromGame("javaToSDKLogin", "");
        Platform.getInstance().getLoginNotifier().onFailed("no network", "");
        game.callFromGame("javaToSDKLogin", "");
        // Five occurrences split the text into six pieces, hence the -1.
        assertEquals(5, logs("User").split("login uid=").length - 1);
        assertEquals(1, sent("goToLogin").size());
    }

    @Test
    public void logoutTellsTheGameAndHoldsTheNextLogin() {
        launchAndLogin();
        // After a logout the game gets an empty gameLogOut, and a new login waits for egretIsReady
        // again, even once its answer has run.
        Platform.getInstance().getLogoutNotifier().onSuccess();
        assertEquals(List.of(""), sent("gameLogOut"));
        game.callFromGame("javaToSDKLogin", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, sent("goToLogin").size());
        game.callFromGame("egretIsReady", "");
        assertEquals(2, sent("goToLogin").size());
    }

    /**
     * java.util.Timer names its threads "Timer-N"; the count before and after shows whether the
     * switch-account delay leaves a thread behind.
     */
    private long timerThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void switchAccountLogsOutAndLogsTheNewAccountInTwoSecondsLater() throws Exception {
        launchAndLogin();
        long timers = timerThreads();
        Platform.getInstance().getSwitchAccountNotifier().onSuccess(new UserInfo("7", "bob", "tk"));
        assertEquals(List.of(""), sent("gameLogOut"));
        // Three seconds covers the two-second delay before the new account's login.
        Thread.sleep(3000);
        assertEquals(timers, timerThreads());
        // The delayed login reaches the activity on the main thread only.
        game.callFromGame("egretIsReady", "");
        // Before idling, only the launch login has reached the game; the delayed one is still
        // queued on the main looper.
        assertEquals(1, sent("goToLogin").size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("7", JSONObject.fromObject(sent("goToLogin").get(1)).getString("uid"));
    }

    @Test
    public void paymentBecomesAnOrderAndTheResultReachesThePayNotifier() {
        launchAndLogin();
        // amount 6 appears as 6.0 because setAmount takes a double. The keys are listed
        // alphabetically because OrderInfo is a TreeMap, and extrasParams is empty. Payment
        // answers each order as unpaid, and the activity logs that through the pay notifier.
        game.callFromGame("maidongxi", PAY + "}|" + ROLE);
        String pay = logs("Payment");
        assertTrue(pay.contains("amount=6.0, count=2, cpOrderID=A1, extrasParams=, goodsDesc=60 gems, goodsID=p3, goodsName=gems"));
        assertTrue(pay.contains("gameRoleName=Ann"));
        assertTrue(logs("MainActivity").contains("cpOrderID:A1,message:unpaid"));
        // An order without the other fields fails while it is being read, because json-lib's
        // getters throw JSONException for a missing key, so pay is never reached.
        assertThrows(JSONException.class, () -> game.callFromGame("maidongxi", "{\"order_id\":\"A2\"}|" + ROLE));
        assertFalse(logs("Payment").contains("A2"));
    }

    @Test
    public void roleReportsReachTheSdkMappedFromTheGameKeys() {
        launchAndLogin();
        game.callFromGame("createRole", ROLE);
        game.callFromGame("enterGame", ROLE);
        game.callFromGame("roleLvUp", ROLE);
        String[] reports = logs("User").split("setGameRoleInfo ");
        // Three reports split into four pieces, the first being the text before the first report.
        assertEquals(4, reports.length);
        // Only createRole reports isCreate=true. Fields absent from ROLE (friendlist, partyRoleId,
        // partyRoleName, profession, professionId) are sent as empty strings, and the keys appear
        // alphabetically because GameRoleInfo is a TreeMap.
        assertTrue(reports[1].startsWith("isCreate=true {friendlist=, gameBalance=50, gameRoleGender=f, gameRoleID=r9, "
                + "gameRoleName=Ann, gameRolePower=900, gameUserLevel=30, partyId=g4, partyName=Owls, partyRoleId=, "
                + "partyRoleName=, profession=, professionId=, roleCreateTime=1700, serverID=1, serverName=s1, vipLevel=2}"));
        assertTrue(reports[2].startsWith("isCreate=false") && reports[3].startsWith("isCreate=false"));
    }

    @Test
    public void echoAndRuntimeEvents() {
        launchAndLogin();
        game.callFromGame("sendToNative", "hi");
        // sendToNative echoes its text back to the game under sendToJS, prefixed "Get message: ".
        assertEquals(List.of("Get message: hi"), sent("sendToJS"));
        game.callFromGame("@onState", "loaded");
        game.callFromGame("@onError", "e1");
        game.callFromGame("@onJSError", "e2");
        // The three runtime events must be logged consecutively and in the order they arrived.
        assertTrue(logs("MainActivity").contains("Get @onState: loaded\nGet @onError: e1\nGet @onJSError: e2"));
    }

    @Test
    public void backAsksAndConfirmingExitsThroughTheSdkWhileOtherKeysGoToThePlatform() {
        MainActivity activity = launchAndLogin();
        // Keys other than back are not consumed and open no dialog.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Platform.isShowExitDialog returns false, so the activity shows its own confirmation
        // dialog.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The dialog's button listeners run through the main looper, so the result is only visible
        // after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming goes through Sdk.exit, whose exit notifier makes the activity stop the
        // runtime and finish.
        assertTrue(logs("Sdk").contains("exit MainActivity"));
        assertEquals("exited", game.getState());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lifecycleReachesTheSdkAndTheRuntime() {
        MainActivity activity = launchAndLogin();
        controller.pause();
        assertEquals("paused", game.getState());
        controller.resume();
        assertEquals("running", game.getState());
        controller.pause().stop().restart().resume().newIntent(new Intent("again"));
        shadowOf(activity).callOnActivityResult(5, 1, null);
        controller.pause().stop().destroy();
        // endsWith checks only the calls made after launch, in order; onNewIntent logs the
        // intent's action, "again", and onActivityResult logs request code 5 and result code 1.
        assertTrue(logs("Sdk").endsWith("onPause MainActivity\nonResume MainActivity\nonPause MainActivity\n"
                + "onStop MainActivity\nonRestart MainActivity\nonStart MainActivity\nonResume MainActivity\n"
                + "onNewIntent again\nonActivityResult 5 1\n"
                + "onPause MainActivity\nonStop MainActivity\nonDestroy MainActivity\n"));
    }
}
