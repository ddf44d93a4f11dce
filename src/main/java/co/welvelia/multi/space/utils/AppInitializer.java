/*
 * Performs one-time startup of MMKV storage, Dam and the Adjust SDK for the Application. The early
 * return when MMKV already has a root directory makes repeated calls do nothing. If the default
 * MMKV initialization returns null, it retries with a ReLinker-based native library loader, and
 * the default MMKV instance is then handed to Dam. Adjust is configured and started, and a
 * lifecycle callback forwards every activity resume and pause to it.
 */
package co.welvelia.multi.space.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.welvelia.multi.space.Dam;
import co.welvelia.multi.space.StringDecoder;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.getkeepsafe.relinker.ReLinker;
import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;

public class AppInitializer {

    public static void initialize(final Application application) {
        if (MMKV.getRootDir() != null) {
            return;
        }

        // A null root directory is the signal that the plain initialization failed and the
        // fallback below is needed.
        String rootDir = MMKV.initialize(application);
        if (rootDir == null) {
            // The fallback loads MMKV's native library through ReLinker by name and keeps MMKV
            // logging at error level.
            MMKV.initialize(application, (libName) -> loadNativeLibrary(application, libName), MMKVLogLevel.LevelError);
        }
        Dam.init(application, MMKV.defaultMMKV());

        // Initialize Adjust
        String appToken = StringDecoder.decode(new byte[]{}, new byte[]{});
        String environment = StringDecoder.decode(new byte[]{}, new byte[]{});
        AdjustConfig config = new AdjustConfig(application, appToken, environment, true);
        // Keeps the Adjust SDK from writing its own log output.
        config.setLogLevel(LogLevel.SUPRESS);

        config.setAppSecret(0L, 0L, 0L, 0L, 0L);
        // Lets Adjust keep sending its queued traffic while the app is in the background.
        config.setSendInBackground(true);
        Adjust.onCreate(config);
        // Adjust tracks foreground sessions from onResume and onPause, so only those two callbacks
        // have bodies.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
            }

            public void onActivityDestroyed(@NonNull Activity activity) {
            }

            public void onActivityPaused(@NonNull Activity activity) {
                Adjust.onPause();
            }

            public void onActivityResumed(@NonNull Activity activity) {
                Adjust.onResume();
            }

            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
            }

            public void onActivityStarted(@NonNull Activity activity) {
            }

            public void onActivityStopped(@NonNull Activity activity) {
            }
        });
    }

    private static void loadNativeLibrary(Application application, String libName) {
        ReLinker.loadLibrary(application, libName);
    }
}
