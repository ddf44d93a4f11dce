/*
 * A RecyclerView adapter base that keeps a list of selected adapter positions and refreshes only
 * the row whose selection changes. Subclasses can refuse positions by overriding isSelectable, and
 * must call super in onBindViewHolder so each row's view carries its holder as a tag. Positions
 * are stored as given, so they do not shift when items are inserted or removed.
 */
package co.welvelia.multi.space.widgets;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Base adapter that keeps track of the selected item positions.
 */
public abstract class SelectableAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    /**
     * Holds each selected position at most once, in the order the positions were selected.
     */
    private final ArrayList<Integer> selected;
    /**
     * Last selection size seen by syncCount. It starts at -1, so the first sync always records the
     * size.
     */
    private int lastCount = -1;

    protected SelectableAdapter() {
        selected = new ArrayList<Integer>();
    }

    @CallSuper
    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Tagging the item view with its holder lets code that has only the view find the holder.
        holder.itemView.setTag(holder);
    }

    private void syncCount() {
        if (lastCount == selected.size())
            return;
        lastCount = selected.size();

    }

    public final int getSelectedCount() {
        return selected.size();
    }

    /**
     * Returns a new array, so changing it does not change the selection.
     */
    public final Integer[] getSelectedItems() {
        return selected.toArray(new Integer[selected.size()]);
    }

    protected boolean isSelectable(int position) {
        return true;
    }

    public final boolean isSelected(int position) {
        return selected.contains(position);
    }

    /**
     * An unselectable position is treated as a request to deselect, so it also removes that
     * position if it was already selected. Nothing is notified when the state is already as
     * requested.
     */
    public final void setSelected(int position, boolean selected) {

        if (!isSelectable(position))
            selected = false;

        if (selected) {
            if (!this.selected.contains(position)) {
                this.selected.add(position);
                notifyItemChanged(position);
            }
        } else if (this.selected.contains(position)) {
            // Integer.valueOf forces remove(Object); remove(int) would delete by list index
            // instead.
            this.selected.remove(Integer.valueOf(position));
            notifyItemChanged(position);
        }
        syncCount();
    }

    /**
     * Returns the new state. For an unselectable position nothing changes, and false is returned
     * even if that position is selected.
     */
    public final boolean toggleSelected(int position) {
        boolean selected = false;

        if (isSelectable(position)) {
            if (this.selected.contains(position)) {
                this.selected.remove(Integer.valueOf(position));

                selected = false;
            } else {
                this.selected.add(position);

                selected = true;
            }

            // Every toggle of a selectable position changes its state, so the row is always
            // refreshed.
            notifyItemChanged(position);
        }
        syncCount();
        return selected;
    }
}
