// Stand-in for the native game engine that runs the HTML5 game: not the real engine. No GL, no web
// view, no script runtime: it keeps the config, the game URL, whether the game is paused, the
// handlers that the app registers and the messages that the app sends to the game. The game's side
// calls in through callFromGame.
package org.egret.egretnativeandroid;

import android.app.Activity;
import android.app.ActivityManager;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public class EgretNativeAndroid {

    public interface ExternalInterface {
        void callback(String message);
    }

    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public long loadingTimeout;
        public boolean immersiveMode;
        public boolean useCutout;
        public String preloadPath;
    }

    public final Config config = new Config();

    /**
     * The URL of the game started by initialize, null until then.
     */
    public String gameUrl;

    /**
     * Whether the game is paused: set by pause, cleared by resume.
     */
    public boolean paused;

    /**
     * The last message sent to the game under each name.
     */
    public final Map<String, String> sent = new HashMap<>();

    private final Map<String, ExternalInterface> handlers = new HashMap<>();
    private final Activity activity;
    private FrameLayout rootFrameLayout;

    public EgretNativeAndroid(Activity activity) {
        this.activity = activity;
    }

    public boolean checkGlEsVersion() {
        ActivityManager manager = activity.getSystemService(ActivityManager.class);
        return manager.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000;
    }

    public boolean initialize(String url) {
        Log.i("Egret", "initialize " + url);
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return false;
        }
        gameUrl = url;
        return true;
    }

    public void pause() {
        Log.i("Egret", "pause");
        paused = true;
    }

    public void resume() {
        Log.i("Egret", "resume");
        paused = false;
    }

    public FrameLayout getRootFrameLayout() {
        if (rootFrameLayout == null) {
            rootFrameLayout = new FrameLayout(activity);
        }
        return rootFrameLayout;
    }

    public void setExternalInterface(String name, ExternalInterface handler) {
        Log.i("Egret", "setExternalInterface " + name);
        handlers.put(name, handler);
    }

    public void callExternalInterface(String name, String message) {
        Log.i("Egret", "to game " + name + ": " + message);
        sent.put(name, message);
    }

    /**
     * The game's script calling the handler registered under name; nothing happens for a name
     * with no handler.
     */
    public void callFromGame(String name, String message) {
        ExternalInterface handler = handlers.get(name);
        if (handler != null) {
            handler.callback(message);
        }
    }
}
