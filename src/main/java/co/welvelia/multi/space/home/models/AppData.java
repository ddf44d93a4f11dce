/*
 * Holds one app's display and install data: icon, label, package, APK paths, a virtual flag,
 * version code and a zero-based user index.
 */
package co.welvelia.multi.space.home.models;

import android.graphics.drawable.Drawable;

import co.welvelia.multi.space.R;

import com.lody.virtual.client.core.VirtualCore;

public class AppData {

    public Drawable icon;
    public CharSequence label;
    public String packageName;
    public String apkPath;
    public String[] extraPaths;
    public boolean virtual;
    public int versionCode;
    public int userIndex;
    public Boolean installed;

    public String getUserLabel() {
        int userLabel = R.string.d_;
        String label = VirtualCore.get().getContext().getResources().getString(userLabel);
        // Formats the resource string with the one-based user number, so a userIndex of 0 gives 1.
        return String.format(label, String.valueOf(userIndex + 1));
    }
}
