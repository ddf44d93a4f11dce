// Stand-in for the virtualization engine's cache of app labels and icons, filled from the package manager.
package com.lody.virtual.helper;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.lody.virtual.client.core.VirtualCore;

import java.util.HashMap;
import java.util.Map;

public class InstalledInfoCache {
    private static final Map<String, CacheItem> cache = new HashMap<>();

    public static class CacheItem {
        private final String label;
        private final Drawable icon;

        CacheItem(String label, Drawable icon) {
            this.label = label;
            this.icon = icon;
        }

        public String getLabel() {
            return label;
        }

        public Drawable getIcon() {
            return icon;
        }
    }

    public static synchronized CacheItem get(String packageName) {
        CacheItem item = cache.get(packageName);
        if (item == null) {
            PackageManager pm = VirtualCore.get().getContext().getPackageManager();
            try {
                ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
                item = new CacheItem(info.loadLabel(pm).toString(), info.loadIcon(pm));
                cache.put(packageName, item);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }
        return item;
    }
}
