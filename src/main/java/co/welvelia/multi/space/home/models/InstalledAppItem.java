/*
 * Wraps an InstalledAppInfo as a list item: the constructor copies the package name and system
 * flag, derives locked from user 0, then loads the label and icon. Display data comes from
 * InstalledInfoCache when an entry exists and otherwise from the PackageManager.
 */
package co.welvelia.multi.space.home.models;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.lody.virtual.helper.InstalledInfoCache;
import com.lody.virtual.remote.InstalledAppInfo;

public class InstalledAppItem extends BaseAppItem {
    public String packageName;
    public boolean system;

    public InstalledAppItem(Context context, InstalledAppInfo appInfo) {
        this.packageName = appInfo.packageName;

        int userId = 0;
        // Locked is based only on user 0, whichever users the app is installed for.
        this.locked = !appInfo.isLaunched(userId);
        this.system = appInfo.system;

        int[] installedUserIds = appInfo.getInstalledUsers();
        // Uses the first installed user's ApplicationInfo, so an empty user array throws here.
        ApplicationInfo applicationInfo = appInfo.getApplicationInfo(installedUserIds[0]);
        loadDisplayInfo(context, applicationInfo);
    }

    private void loadDisplayInfo(Context context, ApplicationInfo appInfo) {
        // With no ApplicationInfo, the label and icon stay null.
        if (appInfo == null) return;

        PackageManager pureManager = context.getPackageManager();
        try {
        	InstalledInfoCache.CacheItem item = InstalledInfoCache.get(appInfo.packageName);
        	if (item == null) {
                this.label = appInfo.loadLabel(pureManager).toString();
                this.icon = appInfo.loadIcon(pureManager);
        	} else {
        		this.label = item.getLabel();
        		this.icon = item.getIcon();
        	}
        } catch (Throwable e) {}
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public boolean isRemovable() {
        return true;
    }

    @Override
    public boolean isMovable() {
        return true;
    }

    @Override
    public boolean isHidden() {
        return true;
    }

    @Override
    public Drawable getIcon() {
        return icon;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public int getPosition() {
        return 0;
    }

    @Override
    public boolean isStopped() {
        // Reports the system flag as the stopped state.
        return this.system;
    }

    @Override
    public boolean isLocked() {
        return locked;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }
}
