// Stand-in for the publisher SDK (agreement, sign-in, billing, role reports): not the real SDK.
// Each call logs what it received under the tag "BRSdk" and answers the listener at once; no
// dialogs, no network, no storage. Every call answers success, except onPay, which answers unpaid;
// only a test may set another code in answers, for the next call of that name.
package com.brsdk.android.core;

import android.content.Intent;
import android.util.Log;

import com.brsdk.android.bean.BRSdkPay;
import com.brsdk.android.bean.BRSdkRole;
import com.brsdk.android.bean.BRSdkState;
import com.brsdk.android.bean.BRSdkUser;
import com.brsdk.android.event.BREventListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class BRSdkApi {

    private static final BRSdkApi instance = new BRSdkApi();

    /**
     * The code that the next call of a name ("onPay", ...) answers, used once; set by tests only.
     */
    public final Map<String, BRSdkState.Code> answers = new HashMap<>();

    private BREventListener listener;

    public static BRSdkApi getInstance() {
        return instance;
    }

    public void setEventListener(BREventListener listener) {
        this.listener = listener;
    }

    private BRSdkState received(String call, Object what) {
        Log.i("BRSdk", call + (what == null ? "" : " " + what));
        BRSdkState.Code unset = call.equals("onPay") ? BRSdkState.Code.failure : BRSdkState.Code.success;
        BRSdkState.Code answer = answers.remove(call);
        return new BRSdkState(answer != null ? answer : unset);
    }

    public void onProtocol() {
        listener.onProtocolEnd(received("onProtocol", null));
    }

    public void onInit() {
        listener.onInitFinished(received("onInit", null));
    }

    public void onLogin() {
        listener.onLoginFinished(received("onLogin", null), new BRSdkUser("player", UUID.randomUUID().toString()));
    }

    public void onPay(BRSdkPay pay) {
        listener.onPayFinished(received("onPay", pay), pay);
    }

    public void onUpRole(BRSdkRole role) {
        listener.onUpRoleFinished(received("onUpRole", role), role);
    }

    public void onLogout() {
        listener.onLogoutFinished(received("onLogout", null));
    }

    public void onExit() {
        listener.onExitFinished(received("onExit", null));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("BRSdk", "onActivityResult " + requestCode + " " + resultCode + " " + data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i("BRSdk", "onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
    }
}
