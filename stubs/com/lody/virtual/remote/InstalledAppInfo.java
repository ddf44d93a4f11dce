// Stand-in for the virtualization engine's record of an installed app: the device's one user.
package com.lody.virtual.remote;

import android.content.pm.ApplicationInfo;

public class InstalledAppInfo {
    public final String a;
    public final boolean p;
    private final ApplicationInfo info;

    public InstalledAppInfo(ApplicationInfo info) {
        this.info = info;
        this.a = info.packageName;
        this.p = (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    public int[] g() {
        return new int[]{0};
    }

    public boolean o(int userId) {
        return userId == 0;
    }

    public ApplicationInfo e(int userId) {
        return o(userId) ? info : null;
    }
}
