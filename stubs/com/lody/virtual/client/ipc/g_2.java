// Stand-in for the virtualization engine's activity manager: running processes from the device's ActivityManager.
package com.lody.virtual.client.ipc;

import android.app.ActivityManager;
import android.content.Context;

import com.lody.virtual.client.core.VirtualCore;

public class g_2 {
    private static final g_2 instance = new g_2();

    public static g_2 j() {
        return instance;
    }

    public int l(String packageName, int userId, String processName) {
        ActivityManager am = (ActivityManager) VirtualCore.h().m().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.processName.equals(processName)) {
                return info.pid;
            }
        }
        return -1;
    }
}
