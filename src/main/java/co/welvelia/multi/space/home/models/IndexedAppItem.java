/*
 * Builds an indexed copy of an InstalledAppItem for a given user index, reading the installed-app
 * record from VirtualCore to set the locked and stopped states. The index serves both as the
 * item's position and as the user id for the launch check, and the subtitle numbers it from one.
 */
package co.welvelia.multi.space.home.models;

import android.graphics.drawable.Drawable;

import co.welvelia.multi.space.R;

import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.remote.InstalledAppInfo;

public class IndexedAppItem extends BaseAppItem {
    public String packageName;
    public int position;
    public InstalledAppInfo appInfo;

    public IndexedAppItem(InstalledAppItem origin, int index) {
        int userId = index;
        this.position = index;

        // The record is looked up with flag 0, and locked is true when the app has not been
        // launched for this user.
        this.appInfo = VirtualCore.get().getInstalledAppInfo(origin.packageName, 0);
        this.locked = !appInfo.isLaunched(userId);

        if (origin.icon != null) {
            // A fresh Drawable made from the constant state keeps this item from sharing the
            // origin's Drawable object; with no constant state the icon stays null.
            final Drawable.ConstantState state = origin.icon.getConstantState();
            if (state != null) {
                this.icon = state.newDrawable();
            }
        }

        this.label = origin.label;
        this.packageName = origin.packageName;
        this.weight = origin.weight;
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
        return position;
    }

    @Override
    public String getSubtitle() {
        int userLabel = R.string.d_;
        String label = VirtualCore.get().getContext().getResources().getString(userLabel);
        // A position of 2 puts the number 3 into the formatted subtitle.
        return String.format(label, String.valueOf(getPosition() + 1));
    }

    @Override
    public boolean isStopped() {
        return this.appInfo.system;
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
