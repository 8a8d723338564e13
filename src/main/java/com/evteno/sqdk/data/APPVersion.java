/*
 * Singleton whose init only forwards to APPConfig.init, which sets the app storage paths.
 */
package com.evteno.sqdk.data;

import android.app.Activity;

public class APPVersion {
    /**
     * 索引
     */
    public static APPVersion ins = new APPVersion();


    /**
     * 初始化配置
     *
     * @param activity
     */
    public void init(Activity activity) {
        APPConfig.ins.init(activity);
    }


}
