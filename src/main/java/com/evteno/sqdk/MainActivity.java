/*
 * Hosts the full-screen, landscape Egret game and connects it to BRSdkApi. onCreate sets the
 * storage paths and the engine config, then SdkInit registers one SDK event listener and starts
 * the protocol step. Protocol success starts SDK init. Init success, once the protocol was
 * accepted, calls enterGame, which reads the screen margins, loads the game URL and registers the
 * JS message handlers here and in MessageManager. Login state is shared through loginInfo between
 * the SDK callbacks and the ReqLogin handler. Lifecycle, result, permission and Back events are
 * passed on to the engine or the SDK.
 */
package com.evteno.sqdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.brsdk.android.bean.BRSdkPay;
import com.brsdk.android.bean.BRSdkRole;
import com.brsdk.android.bean.BRSdkState;
import com.brsdk.android.bean.BRSdkUser;
import com.brsdk.android.core.BRSdkApi;
import com.brsdk.android.event.BREventListener;
import com.evteno.sqdk.data.APPConfig;
import com.evteno.sqdk.data.APPVersion;
import com.evteno.sqdk.msg.MessageID;
import com.evteno.sqdk.msg.MessageManager;
import com.evteno.sqdk.utils.IpUntil;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 程序主Activity
 */
public class MainActivity extends Activity {
    /**
     * 添加屏幕边距
     */
    private int screenTopMargin = 0;
    /**
     * Safe-area margins in pixels, filled by getCutoutInfo and read by enterGame and the
     * ReqSafeArea handler; they stay 0 until something sets them.
     */
    private int screenBottomMargin = 0;
    private int screenLeftMargin = 0;
    private int screenRightMargin = 0;

    /**
     * Set only when onProtocolEnd succeeds; onInitFinished enters the game only if it is true, so
     * init success alone never starts the game.
     */
    private boolean isonProtocol = false;

    /**
     * 引擎接口
     */
    public EgretNativeAndroid nativeAndroid;

    /**
     * Cached uid and token from the last successful login; it is null before any login and empty
     * after logout, and in both cases ReqLogin starts an SDK login.
     */
    private String loginInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * 持续点亮,不锁屏
         */
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Whatever value is passed here, the override of setRequestedOrientation below replaces it
        // with landscape.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        /**
         * 隐藏虚拟按键
         */
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE;
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);

        // Must run before preloadPath is read below, because it fills APPConfig.internalStorage;
        // otherwise the path would begin with "null".
        APPVersion.ins.init(this);
        nativeAndroid = new EgretNativeAndroid(this);
        // Without OpenGL ES 2.0, onCreate returns here, so SdkInit never runs and the game is
        // never entered.
        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }
        /**
         * 设置游戏引擎属性
         */
        nativeAndroid.config.showFPS = false;
        nativeAndroid.config.fpsLogTime = 60;
        nativeAndroid.config.disableNativeRender = false;
        nativeAndroid.config.clearCache = false;
        nativeAndroid.config.loadingTimeout = 0;
        nativeAndroid.config.immersiveMode = true;
        nativeAndroid.config.useCutout = true;
        nativeAndroid.config.preloadPath = APPConfig.ins.getAPP_preloadPath();

        SdkInit();

    }

    private void SdkInit() {
        // The listener is registered before onProtocol is called at the end, so every SDK result
        // from the protocol step onward reaches these callbacks.
        BRSdkApi.getInstance().setEventListener(new BREventListener() {

            @Override
            public void onProtocolEnd(BRSdkState state) {
                if (state.getCode() == BRSdkState.Code.success) {
                    Log.i("TAG", "onProtocolEnd: ");
                    isonProtocol = true;
                    // SDK init starts only after the user has accepted the protocol; its result
                    // arrives in onInitFinished.
                    BRSdkApi.getInstance().onInit();
                } else {
                    // The agreement is shown again, so the game can start once the user agrees.
                    Toast.makeText(MainActivity.this, "请重新同意协议后进入游戏", Toast.LENGTH_SHORT).show();
                    BRSdkApi.getInstance().onProtocol();
                }
            }

            @Override
            public void onInitFinished(BRSdkState state) {
                if (state.getCode() == BRSdkState.Code.success) {
                    Log.i("TAG", "onInitFinished: ");
                    if (isonProtocol) {
                        Log.i("TAG", "onInitFinished: isonProtocol true");
                        enterGame();
                    }
                } else {
                    Toast.makeText(MainActivity.this, "初始化失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onLoginFinished(BRSdkState state, BRSdkUser user) {
                if (state.getCode() == BRSdkState.Code.success) {
                    // Uid and token are joined by a colon, e.g. uid 1001 and token abc give
                    // "1001:abc", which is then pushed to JS as ResLogin.
                    loginInfo = user.getUid() + ":" + user.getToken();
                    nativeAndroid.callExternalInterface(MessageID.ResLogin, loginInfo);
                } else {
                    Toast.makeText(MainActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onPayFinished(BRSdkState state, BRSdkPay pay) {
                if (state.getCode() == BRSdkState.Code.success) {
                    Log.e("", "支付成功");
                } else if (state.getCode() == BRSdkState.Code.cancel) {
                    Log.e("", "支付取消");
                } else {
                    Log.e("", "支付失败");
                }
            }

            @Override
            public void onUpRoleFinished(BRSdkState state, BRSdkRole role) {
                if (state.getCode() == BRSdkState.Code.success) {
                    Log.e("", "上传成功");
                } else {
                    Log.e("", "上传失败");
                }
            }

            @Override
            public void onLogoutFinished(BRSdkState state) {
                if (state.getCode() == BRSdkState.Code.success) {
                    // Clearing the cache makes the next ReqLogin call onLogin again instead of
                    // resending the old credentials.
                    loginInfo = "";
                    nativeAndroid.callExternalInterface(MessageID.ResLoginOut, "");
                } else {
                    Toast.makeText(MainActivity.this, "注销失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onExitFinished(BRSdkState state) {
                if (state.getCode() == BRSdkState.Code.success) {
                    Log.e("", "退出成功");
                } else if (state.getCode() == BRSdkState.Code.cancel) {
                    Log.e("", "退出取消");
                } else {
                    Log.e("", "退出失败");
                }
            }
        });
        // Starts the chain of protocol, then init, then enterGame.
        BRSdkApi.getInstance().onProtocol();
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Ignores the requested value and always locks landscape, including for the call in
        // onCreate.
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public void enterGame() {
        Log.i("TAG", "enterGame: ");
        // On API 28 and above this only installs an inset listener, so the margin used just below
        // is whatever the field holds at this moment (0 unless the listener already ran); below
        // API 28 the top margin is the status bar height.
        getCutoutInfo();
        // The game URL gets the device IP, the top margin and the current milliseconds as query
        // parameters, e.g. a top margin of 80 gives ?ip=<ip>&safeTop=80&time=<millis>, so each
        // launch builds a different URL.
        if (!nativeAndroid.initialize(APPConfig.ins.getAPP_gameUrl() + "?ip=" + IpUntil.getIPAddress(this) + "&safeTop=" + screenTopMargin + "&time=" + System.currentTimeMillis())) {
            Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG).show();
            return;
        }
        // Handlers are registered only after initialize has succeeded; on failure none are set and
        // the content view is not replaced.
        setExternalInterfaces();
        MessageManager.ins.initMses(this);
        setContentView(nativeAndroid.getRootFrameLayout());
    }

    /**
     * 对JS提供的接口
     */
    private void setExternalInterfaces() {
        //-----------------------  刘海相关的函数 -----------------------
        nativeAndroid.setExternalInterface(MessageID.ReqSafeArea, (msg) -> {
            // getRealSize includes the system bar areas, so p.x is the full physical width.
            Point p = new Point();
            getWindowManager().getDefaultDisplay().getRealSize(p);
            Log.e("进入游戏,刘海高：", "" + screenLeftMargin * 1136 / p.x);
            // The reply is top:bottom:left:right: with a trailing colon. Only the left margin is
            // scaled by 1136 / width with integer division, e.g. left 80 on a 2272-pixel-wide
            // screen gives 40, so top 0, bottom 0 and right 0 produce "0:0:40:0:"; the other
            // values stay in raw pixels.
            String addMsg = screenTopMargin + ":" + screenBottomMargin + ":" + screenLeftMargin * 1136 / p.x + ":" + screenRightMargin + ":";
            nativeAndroid.callExternalInterface(MessageID.ResSafeArea, addMsg);
        });

        //登录
        nativeAndroid.setExternalInterface(MessageID.ReqLogin, (msg) -> {
            // Reuses the cached credentials when present, so repeated JS requests don't open the
            // SDK login again; the result of onLogin comes back through onLoginFinished.
            if (loginInfo != null && loginInfo.length() > 0) {
                nativeAndroid.callExternalInterface(MessageID.ResLogin, loginInfo);
            } else {
                BRSdkApi.getInstance().onLogin();
            }
        });

        //打开外部浏览器
        nativeAndroid.setExternalInterface(MessageID.Req_OpenUrl, (msg) -> {
            try {
                // Expects JSON with a linkUrl string; bad JSON or a missing key goes to the catch,
                // and nothing is opened.
                JSONObject j = new JSONObject(msg);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(j.getString("linkUrl")));
                // resolveActivity returns null when no installed app handles the VIEW intent; in
                // that case a toast is shown instead of starting an activity.
                if (intent.resolveActivity(getPackageManager()) != null)
                    startActivity(intent);
                else
                    Toast.makeText(this, "没有可用得浏览器应用", Toast.LENGTH_LONG).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });


    }

    /**
     * 获取刘海信息
     **/
    public void getCutoutInfo() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Runs each time the system dispatches insets to the decor view; the insets are
            // returned without being consumed.
            getWindow().getDecorView().setOnApplyWindowInsetsListener((v, insets) -> {
                if (insets == null) {
                    return null;
                }
                DisplayCutout cutout = insets.getDisplayCutout();
                // A null cutout leaves the margins unchanged, and so does an empty list of
                // bounding rects.
                if (cutout == null) {
                    Log.e("notch", "无刘海");
                } else if (cutout.getBoundingRects().size() > 0) {
                    Log.e(" ", "该手机有刘海");
                    screenLeftMargin = cutout.getSafeInsetLeft();
                    screenBottomMargin = cutout.getSafeInsetBottom();
                    screenTopMargin = cutout.getSafeInsetTop();
                    screenRightMargin = cutout.getSafeInsetRight();
                }
                return insets;
            });
        } else {
            // Before Android P there is no cutout API, so the status bar height is used as the top
            // margin.
            screenTopMargin = getStatusBarHeight(getResources());
            screenBottomMargin = 0;
        }
    }

    public static int getStatusBarHeight(Resources resources) {
        // getIdentifier returns 0 when the system has no such dimen, and getDimensionPixelSize
        // then throws Resources.NotFoundException.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The engine's pause and resume follow the activity lifecycle.
        nativeAndroid.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        nativeAndroid.resume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results and, below, permission results are passed on to BRSdkApi after the
        // default handling.
        BRSdkApi.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        BRSdkApi.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back never closes the activity directly; the SDK
        // exit flow runs instead, and onExitFinished only logs its outcome.
        BRSdkApi.getInstance().onExit();

    }

}
