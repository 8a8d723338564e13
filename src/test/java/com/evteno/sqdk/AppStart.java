/*
 * Launches the app as the system would, for tests. launch first gives the shadowed ActivityManager
 * a GL ES 2.0 device configuration and then calls startLauncher, which resolves and runs the
 * manifest's launcher activity; startLauncher on its own leaves that configuration unset.
 */
package com.evteno.sqdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does, under Robolectric (see README): a device with OpenGL ES 2.0, and
 * the launcher activity of the manifest started from the launcher intent.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        launch();
    }

    static MainActivity launch() throws Exception {
        ConfigurationInfo glEs2 = new ConfigurationInfo();
        // reqGlEsVersion keeps the major version in the upper 16 bits and the minor in the lower,
        // so 0x20000 is 2.0.
        glEs2.reqGlEsVersion = 0x20000;
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setDeviceConfigurationInfo(glEs2);
        return startLauncher();
    }

    @SuppressWarnings("unchecked")
    static MainActivity startLauncher() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup drives the activity through create, start and resume, so its startup has already
        // run; the cast requires the launcher to be MainActivity.
        return (MainActivity) Robolectric.buildActivity(launcher, intent).setup().get();
    }
}
