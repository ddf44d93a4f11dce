/*
 * Presents an AppData as a fixed list item that is marked ready and cannot be selected, removed,
 * moved or hidden. Its subtitle shows a user number only when position is above zero.
 */
package co.welvelia.multi.space.home.models;

import android.graphics.drawable.Drawable;

import co.welvelia.multi.space.R;

import com.lody.virtual.client.core.VirtualCore;

public class PendingAppItem extends BaseAppItem {
    public AppData data;

    public String packageName;
    public boolean pending;
    public int position;
    public boolean showSubtitle = true;

    public PendingAppItem(AppData data) {
        super();
        this.packageName = data.packageName;
        // The label must be a String or null, because any other CharSequence type fails this cast.
        this.label = (String) data.label;
        this.icon = data.icon;
        // Marked ready at once, whereas the base default for ready is false.
        this.ready = true;
        this.data = data;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    public boolean isRemovable() {
        return false;
    }

    @Override
    public boolean isMovable() {
        return false;
    }

    @Override
    public boolean isHidden() {
        return false;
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
        // A position of 0 falls back to the empty base subtitle, while a position of 1 formats the
        // resource string with 2.
        if (position > 0) {
            int userLabel = R.string.d_;
            String label = VirtualCore.get().getContext().getResources().getString(userLabel);
            return String.format(label, String.valueOf(getPosition() + 1));
        } else {
            return super.getSubtitle();
        }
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
