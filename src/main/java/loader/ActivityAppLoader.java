/*
 * Loads display data for an installed package on a background thread and hands it back as a
 * promise. The callable reads the package's label, icon, APK paths and version from
 * PackageManager, and asks VirtualCore whether the package is installed in the virtual
 * environment. The context passed to the constructor is not kept; load takes its own.
 */
package loader;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import co.welvelia.multi.space.abs.ui.UiUtils;
import co.welvelia.multi.space.home.models.AppData;

import com.lody.virtual.client.core.VirtualCore;

import org.jdeferred.Promise;

public class ActivityAppLoader {
    public ActivityAppLoader(Context context) {
    }

    public Promise<AppData, Throwable, Void> load(Context context, String packageName) {
        // The lambda throws checked exceptions, so it runs as a Callable; an unknown package makes
        // getPackageInfo throw, and the promise then fails instead of resolving.
        return UiUtils.getDeferredManager().when(() -> {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            ApplicationInfo appInfo = packageInfo.applicationInfo;
            AppData data = new AppData();
            data.packageName = packageName;
            data.label = appInfo.loadLabel(pm);
            data.icon = appInfo.loadIcon(pm);
            data.apkPath = appInfo.sourceDir;
            // These are the split APK paths, which may be null for a package without splits.
            data.extraPaths = appInfo.splitSourceDirs;
            data.versionCode = packageInfo.versionCode;
            // True only when the package is installed inside the virtual environment, not merely
            // on the device.
            data.installed = VirtualCore.get().getInstalledAppInfo(packageName, 0) != null;
            return data;
        });
    }
}
