/*
 * Static helpers for app state: a setup-done flag kept in private shared preferences, which reads
 * false until markSetupDone stores true, and a foreground check on this process.
 */
package co.welvelia.multi.space.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class AppStateChecker {
    private static final String prefsName = "app_state";
    private static final String setupDoneKey = "setup_done";

    public static boolean isSetupDone(Context context) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean(setupDoneKey, false);
    }

    public static void markSetupDone(Context context) {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putBoolean(setupDoneKey, true).apply();
    }

    public static boolean isInForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the entry whose pid matches this process counts; if no entry matches, the method
        // returns false.
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
