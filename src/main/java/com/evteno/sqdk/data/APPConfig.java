/*
 * Singleton holding storage paths and the game URL; init must run first, because
 * getAPP_preloadPath builds on the static internalStorage.
 */
package com.evteno.sqdk.data;

import android.app.Activity;

/**
 * 平台设置开关
 */
public class APPConfig {
    public static final String GAME_ID = "sqdk";

    /**
     * 内置存储器目录
     */
    public static String internalStorage;
    /**
     * 外部资源目录，位于内置存储器目录下
     */
    public static String externalStorage;

    public static APPConfig ins = new APPConfig();

    /**
     * 初始化相关信息，请在MainActivity.OnCreate中首先调用
     */
    public void init(Activity activity) {
        internalStorage = activity.getFilesDir().getAbsolutePath();
        externalStorage = internalStorage + "/external";
    }

    public String getAPP_preloadPath() {
        // The result is the app files directory plus /sqdk/preloadPath/, or a path starting with
        // "null" before init.
        return internalStorage + "/" + GAME_ID + "/preloadPath/";
    }

    public String getAPP_gameUrl() {
        return "https://cdn.game.example/h5_dxcb/index77.html";
    }

}
