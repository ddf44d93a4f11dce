// Stand-in for the virtualization engine's record of an installed app: the device's one user.
package com.lody.virtual.remote;

import android.content.pm.ApplicationInfo;

public class InstalledAppInfo {
    public final String packageName;
    public final boolean system;
    private final ApplicationInfo info;

    public InstalledAppInfo(ApplicationInfo info) {
        this.info = info;
        this.packageName = info.packageName;
        this.system = (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * This always gives user 0 here, whereas the engine reports every virtual user that holds the
     * app.
     */
    public int[] getInstalledUsers() {
        return new int[]{0};
    }

    public boolean isLaunched(int userId) {
        return userId == 0;
    }

    public ApplicationInfo getApplicationInfo(int userId) {
        return isLaunched(userId) ? info : null;
    }
}
