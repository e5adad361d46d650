// Stand-in for the Egret native game runtime: no engine or renderer. It keeps the registered
// interfaces, lets the game's side call them by name, and keeps the messages sent to the game.
package org.egret.egretnativeandroid;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EgretNativeAndroid {
    private static final String TAG = "EgretNativeAndroid";

    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public long loadingTimeout;
        public boolean immersiveMode;
        public boolean useCutout;
    }

    public final Config config = new Config();
    private final Context context;
    private final Map<String, INativePlayer.INativeInterface> interfaces = new HashMap<>();
    private final List<String> messagesToGame = new CopyOnWriteArrayList<>();
    private FrameLayout rootFrameLayout;
    private String state = "created";

    public EgretNativeAndroid(Context context) {
        this.context = context;
    }

    /** True when the device reports OpenGL ES 2.0 (0x20000) or later. */
    public boolean checkGlEsVersion() {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return manager.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface nativeInterface) {
        interfaces.put(name, nativeInterface);
    }

    /** A message to the game, as "name:message", kept in order. */
    public void callExternalInterface(String name, String message) {
        Log.d(TAG, "to game " + name + ": " + message);
        messagesToGame.add(name + ":" + message);
    }

    public boolean initialize(String url) {
        if (url == null || !url.startsWith("http")) {
            return false;
        }
        Log.d(TAG, "initialize " + url);
        rootFrameLayout = new FrameLayout(context);
        state = "running";
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        return rootFrameLayout;
    }

    public void pause() {
        state = "paused";
    }

    public void resume() {
        state = "running";
    }

    public void exitGame() {
        state = "exited";
    }

    public String getState() {
        return state;
    }

    /** The game's side: calls a registered interface by name, as the game's script would. */
    public void callFromGame(String name, String message) {
        INativePlayer.INativeInterface nativeInterface = interfaces.get(name);
        if (nativeInterface == null) {
            throw new IllegalStateException("no interface " + name);
        }
        nativeInterface.callback(message);
    }

    /** The game's side: the messages sent to the game, in order. */
    public List<String> getMessagesToGame() {
        return messagesToGame;
    }
}
