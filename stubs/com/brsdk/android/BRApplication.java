// Stand-in for the publisher SDK's base Application: not the real SDK. It only logs that the app
// was created.
package com.brsdk.android;

import android.app.Application;
import android.util.Log;

public class BRApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("BRApplication", "onCreate " + getClass().getName());
    }
}
