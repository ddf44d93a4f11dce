// Stand-in for the virtualization engine's activity manager: running processes from the device's ActivityManager.
package com.lody.virtual.client.ipc;

import android.app.ActivityManager;
import android.content.Context;

import com.lody.virtual.client.core.VirtualCore;

public class VActivityManager {
    private static final VActivityManager instance = new VActivityManager();

    public static VActivityManager get() {
        return instance;
    }

    /**
     * The package and user are ignored; the name is matched among the device's processes, giving
     * -1 if none match.
     */
    public int getAppPid(String packageName, int userId, String processName) {
        ActivityManager am = (ActivityManager) VirtualCore.get().getContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.processName.equals(processName)) {
                return info.pid;
            }
        }
        return -1;
    }
}
