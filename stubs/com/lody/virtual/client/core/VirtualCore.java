// Stand-in for the virtualization engine's core, backed by the device's own services.
package com.lody.virtual.client.core;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.lody.virtual.remote.InstalledAppInfo;

public class VirtualCore {
    private static final VirtualCore instance = new VirtualCore();

    private Context context;
    private boolean started;

    public static VirtualCore get() {
        return instance;
    }

    public void attach(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public boolean isMainProcess() {
        return context.getPackageName().equals(Application.getProcessName());
    }

    public boolean isVAppProcess() {
        return Application.getProcessName().startsWith(context.getPackageName() + ":");
    }

    public boolean isEngineLaunched() {
        return started;
    }

    public void waitForEngine() {
        started = true;
    }

    /**
     * Any app on the device is found here, whereas the engine looks only among apps installed in
     * its virtual space.
     */
    public InstalledAppInfo getInstalledAppInfo(String packageName, int flags) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, flags);
            return new InstalledAppInfo(info);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
