/*
 * Defines the base for list items: shared display and state fields plus queries that subclasses
 * can override.
 */
package co.welvelia.multi.space.home.models;

import android.graphics.drawable.Drawable;

public abstract class BaseAppItem {
    public Drawable icon;
    public String label;
    public boolean selected;
    public boolean locked;
    public boolean ready;
    public Boolean pinned;
    public double weight;

    public BaseAppItem() {
    }

    /**
     * Every capability query here defaults to false, and the icon, label and package name getters
     * default to null, so subclasses override the ones they use.
     */
    public boolean isSelectable() {
        return false;
    }

    public boolean isRemovable() {
        return false;
    }

    public boolean isMovable() {
        return false;
    }

    public boolean isHidden() {
        return false;
    }

    public Drawable getIcon() {
        return null;
    }

    /**
     * Unlike the other getters, those for weight, locked, ready and selected return the stored
     * fields.
     */
    public double getWeight() {
        return weight;
    }

    public String getLabel() {
        return null;
    }

    public String getPackageName() {
        return null;
    }

    public int getPosition() {
        return 0;
    }

    public String getSubtitle() {
        return "";
    }

    public boolean isStopped() {
        return false;
    }

    public boolean isLocked() {
    	return locked;
    }

    public boolean isReady() {
    	return ready;
    }

    public boolean isSelected() {
    	return selected;
    }

}
