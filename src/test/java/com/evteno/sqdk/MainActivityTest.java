/*
 * Checks MainActivity end to end under Robolectric. Each test launches it through AppStart, plays
 * the game's side by calling registered handlers with callFromGame, and reads the results from the
 * engine's sent map, from toasts and from the log. SDK calls are seen through the entries BRSdkApi
 * logs under the tag "BRSdk". A test steers an answer by putting a code into
 * BRSdkApi.getInstance().answers before launching, and that map lives on a singleton that outlasts
 * each test.
 */
package com.evteno.sqdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Insets;
import android.graphics.Rect;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.brsdk.android.bean.BRSdkState;
import com.brsdk.android.core.BRSdkApi;
import com.evteno.sqdk.msg.MessageManager;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void sdkAnswersSuccess() {
        // Without this, a code that an earlier test put but never used up would change the first
        // matching call here.
        BRSdkApi.getInstance().answers.clear();
    }

    /**
     * What the SDK stand-in received, in order.
     */
    static List<String> sdkCalls() {
        // Robolectric clears ShadowLog between tests, so the list covers only this test's calls,
        // possibly across several launches.
        return ShadowLog.getLogsForTag("BRSdk").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    static boolean logged(String tag, String message) {
        // The whole message must match; tag "" finds entries logged with an empty tag.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.equals(message));
    }

    @Test
    public void launchKeepsScreenOnInLandscapeWithoutSystemBars() throws Exception {
        MainActivity activity = AppStart.launch();
        assertTrue(activity.getApplication() instanceof GameApp);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // The request for portrait must not take effect: the requested orientation still reads
        // landscape afterwards.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // Masking keeps only the two bits under test, so other visibility flags don't fail the
        // comparison, and the result equals hidden only when both are set.
        int hidden = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        assertEquals(hidden, activity.getWindow().getDecorView().getSystemUiVisibility() & hidden);
        assertEquals(activity.getFilesDir() + "/sqdk/preloadPath/", activity.nativeAndroid.config.preloadPath);
    }

    @Test
    public void withoutGlEs2NothingStarts() throws Exception {
        // startLauncher skips the GL ES 2.0 configuration, so the engine's version check fails and
        // the activity must toast and stop before the agreement, the init and the game URL.
        MainActivity activity = AppStart.startLauncher();
        assertEquals("This device does not support OpenGL ES 2.0.", ShadowToast.getTextOfLatestToast());
        assertTrue(sdkCalls().isEmpty());
        assertNull(activity.nativeAndroid.gameUrl);
    }

    @Test
    public void agreementThenInitEntersGame() throws Exception {
        MainActivity activity = AppStart.launch();
        assertEquals(List.of("onProtocol", "onInit"), sdkCalls());
        assertTrue(activity.nativeAndroid.gameUrl.startsWith("https://cdn.game.example/h5_dxcb/index77.html?"));
    }

    @Test
    public void refusedAgreementIsShownAgainAndFailedInitEntersNoGame() throws Exception {
        // Used once: the first onProtocol answers cancel and the toast shows, the agreement is
        // asked again and answers success, so init and the game follow.
        BRSdkApi.getInstance().answers.put("onProtocol", BRSdkState.Code.cancel);
        MainActivity refused = AppStart.launch();
        assertEquals("请重新同意协议后进入游戏", ShadowToast.getTextOfLatestToast());
        // The init and the game wait for the agreement shown again.
        assertEquals(List.of("onProtocol", "onProtocol", "onInit"), sdkCalls());
        assertNotNull(refused.nativeAndroid.gameUrl);

        // The first launch used up the onProtocol entry, so this launch passes the agreement and
        // fails only at init; sdkCalls now holds the calls of both launches.
        BRSdkApi.getInstance().answers.put("onInit", BRSdkState.Code.failure);
        MainActivity failed = AppStart.launch();
        assertEquals("初始化失败", ShadowToast.getTextOfLatestToast());
        assertNull(failed.nativeAndroid.gameUrl);
    }

    @Test
    public void enterGameGivesEngineUrlHandlersAndContentView() throws Exception {
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        // (byte) 203 is needed because Java bytes are signed; this address feeds IpUntil's WiFi
        // branch.
        shadowOf(wifi).setInetAddress(InetAddress.getByAddress(new byte[]{10, 1, 2, (byte) 203}));
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        MainActivity activity = AppStart.launch();
        EgretNativeAndroid engine = activity.nativeAndroid;
        // The URL must carry the WiFi address as ip, safeTop 0 and a numeric time; passing the URL
        // as the message shows it when the match fails.
        assertTrue(engine.gameUrl, engine.gameUrl.matches("https://cdn\\.game\\.example/h5_dxcb/index77\\.html\\?ip=10\\.1\\.2\\.203&safeTop=0&time=\\d+"));
        assertSame(engine, MessageManager.ins.nativeAndroid);
        assertSame(engine.getRootFrameLayout(), ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        // Pausing and resuming the activity must pause and resume the engine in step.
        new Instrumentation().callActivityOnPause(activity);
        assertTrue(engine.paused);
        new Instrumentation().callActivityOnResume(activity);
        assertFalse(engine.paused);
    }

    @Test
    @Config(qualifiers = "w568dp-h320dp")
    public void safeAreaScalesLeftCutoutInsetToWidth1136() throws Exception {
        MainActivity activity = AppStart.launch();
        activity.nativeAndroid.callFromGame("ReqSafeArea", "");
        // Before any insets are dispatched, every value is 0, and each value is followed by a
        // colon.
        assertEquals("0:0:0:0:", activity.nativeAndroid.sent.get("ResSafeArea"));

        // The safe insets are left 100, top 30, right 5 and bottom 10; the Rect is the cutout's
        // bounding box on the left edge.
        DisplayCutout cutout = new DisplayCutout(Insets.of(100, 30, 5, 10), new Rect(0, 0, 100, 50), null, null, null);
        activity.getWindow().getDecorView().dispatchApplyWindowInsets(new WindowInsets.Builder().setDisplayCutout(cutout).build());
        activity.nativeAndroid.callFromGame("ReqSafeArea", "");
        // Values run top:bottom:left:right, and only the left one is scaled to a width of 1136: on
        // a 568dp-wide screen at Robolectric's default 160 dpi, 100 × 1136 / 568 = 200, while 30,
        // 10 and 5 come back unchanged.
        assertEquals("30:10:200:5:", activity.nativeAndroid.sent.get("ResSafeArea"));
    }

    @Test
    public void loginAnswersUidTokenThenFromCache() throws Exception {
        EgretNativeAndroid engine = AppStart.launch().nativeAndroid;
        engine.callFromGame("ReqLogin", "");
        String login = engine.sent.get("ResLogin");
        // ResLogin joins the user's uid and token with a colon; BRSdkApi's user has the uid
        // player.
        assertTrue(login, login.matches("player:.+"));
        engine.callFromGame("ReqLogin", "");
        // The second request is answered from the cached login: the same text, and onLogin called
        // only once.
        assertEquals(login, engine.sent.get("ResLogin"));
        assertEquals(1, sdkCalls().stream().filter("onLogin"::equals).count());
    }

    @Test
    public void deleteAccountLogsOutAndNextLoginGoesToSdk() throws Exception {
        EgretNativeAndroid engine = AppStart.launch().nativeAndroid;
        engine.callFromGame("ReqLogin", "");
        String login = engine.sent.get("ResLogin");
        engine.callFromGame("Req_deleteAccount", "");
        assertTrue(sdkCalls().contains("onLogout"));
        assertEquals("", engine.sent.get("ResLoginOut"));
        engine.callFromGame("ReqLogin", "");
        // Each onLogin hands out a new random token, so a different answer shows that the cache
        // was dropped and the SDK asked again.
        assertNotEquals(login, engine.sent.get("ResLogin"));
    }

    @Test
    public void failedLoginOrLogoutToasts() throws Exception {
        BRSdkApi.getInstance().answers.put("onLogin", BRSdkState.Code.failure);
        BRSdkApi.getInstance().answers.put("onLogout", BRSdkState.Code.failure);
        EgretNativeAndroid engine = AppStart.launch().nativeAndroid;
        engine.callFromGame("ReqLogin", "");
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        // A failed login sends nothing to the game, and the same holds below for a failed logout.
        assertNull(engine.sent.get("ResLogin"));
        engine.callFromGame("Req_deleteAccount", "");
        assertEquals("注销失败", ShadowToast.getTextOfLatestToast());
        assertNull(engine.sent.get("ResLoginOut"));
    }

    @Test
    public void openUrlStartsViewIntent() throws Exception {
        MainActivity activity = AppStart.launch();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://cdn.game.example/news"));
        // Registering a resolver for exactly this view intent gives the activity a browser to
        // start; the next test leaves it out to reach the toast.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(view, browser);
        activity.nativeAndroid.callFromGame("Req_OpenUrl", "{linkUrl:'https://cdn.game.example/news'}");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(view.getData(), started.getData());
    }

    @Test
    public void openUrlWithoutBrowserToastsAndWithBadJsonStartsNothing() throws Exception {
        MainActivity activity = AppStart.launch();
        activity.nativeAndroid.callFromGame("Req_OpenUrl", "{linkUrl:'https://cdn.game.example/news'}");
        assertEquals("没有可用得浏览器应用", ShadowToast.getTextOfLatestToast());
        // A message that doesn't parse must start nothing and show no toast: the count stays at
        // the single toast for the missing browser.
        activity.nativeAndroid.callFromGame("Req_OpenUrl", "{url:");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void backAsksSdkToExitAndStays() throws Exception {
        MainActivity activity = AppStart.launch();
        activity.onBackPressed();
        assertTrue(sdkCalls().contains("onExit"));
        // The exit result is logged with an empty tag, and the activity must stay open rather than
        // finish on back.
        assertTrue(logged("", "退出成功"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void resultsAreHandedToSdk() throws Exception {
        MainActivity activity = AppStart.launch();
        activity.onActivityResult(7, Activity.RESULT_OK, null);
        activity.onRequestPermissionsResult(3, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        // These strings follow BRSdkApi's log format: -1 is RESULT_OK and 0 is PERMISSION_GRANTED,
        // with the arrays printed by Arrays.toString.
        assertTrue(sdkCalls().contains("onActivityResult 7 -1 null"));
        assertTrue(sdkCalls().contains("onRequestPermissionsResult 3 [android.permission.CAMERA] [0]"));
    }
}
