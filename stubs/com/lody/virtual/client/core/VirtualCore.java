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

    public static VirtualCore h() {
        return instance;
    }

    public void attach(Context context) {
        this.context = context;
    }

    public Context m() {
        return context;
    }

    public boolean d0() {
        return context.getPackageName().equals(Application.getProcessName());
    }

    public boolean i0() {
        return Application.getProcessName().startsWith(context.getPackageName() + ":");
    }

    public boolean Y() {
        return started;
    }

    public void I0() {
        started = true;
    }

    public InstalledAppInfo v(String packageName, int flags) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, flags);
            return new InstalledAppInfo(info);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
