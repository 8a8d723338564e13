/*
 * Application class that only runs BRApplication's onCreate and adds no setup of its own.
 */
package com.evteno.sqdk;

import com.brsdk.android.BRApplication;

public class GameApp extends BRApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
