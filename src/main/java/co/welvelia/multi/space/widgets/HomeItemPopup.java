/*
 * A popup for a home-screen item with two buttons. One button loads the item's package through
 * ActivityAppLoader and passes the resulting AppData to the select callback. The other replaces
 * this popup with an AppOptionsPopup centered on the anchor. The item is not given in the
 * constructor but stored by showAt, so showAt must be used instead of plain showAtLocation for
 * either button to act on an item. The remove listener set here is passed on to each options popup
 * it opens.
 */
package co.welvelia.multi.space.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import co.welvelia.multi.space.R;
import co.welvelia.multi.space.StringDecoder;
import co.welvelia.multi.space.home.models.AppData;
import co.welvelia.multi.space.home.models.BaseAppItem;
import co.welvelia.multi.space.utils.AnalyticsTracker;

import callback.ResultCallback;
import loader.ActivityAppLoader;

public class HomeItemPopup extends PopupWindow {

    /**
     * Fixed in the constructor and may be null, in which case loaded results are discarded.
     */
    private final ResultCallback<AppData> selectListener;
    private ResultCallback<BaseAppItem> listener;
    /**
     * Set by showAt and stays null if the popup was shown any other way.
     */
    private BaseAppItem item;

    public HomeItemPopup(Context context, View anchor, ResultCallback<AppData> selectListener) {
        super(context);

        this.selectListener = selectListener;

        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View content = LayoutInflater.from(context).inflate(R.layout.ah, null, false);

        setContentView(content);

        View clickableView = content.findViewById(R.id.h9);
        content.findViewById(R.id.h5).setOnClickListener(v -> onDeleteClick(context, v));
        clickableView.setOnClickListener(v -> onMoreClick(context, anchor, v));
    }

    /**
     * Loads the stored item's package asynchronously and forwards the result through
     * onItemSelected when it arrives. The popup is dismissed right away without waiting for that
     * result. With no item, nothing is loaded or logged, but the popup still closes.
     */
    private void onDeleteClick(Context context, View v) {

        if (item != null) {
            new ActivityAppLoader(context).load(context, item.getPackageName())
                    .then(this::onItemSelected);

            AnalyticsTracker.getInstance().logTrackingEvent(
                    StringDecoder.decode(new byte[] {},
                            new byte[] {}));
        }

        dismiss();
    }

    /**
     * The item must already be set by showAt, because AppOptionsPopup reads the item's subtitle,
     * label and icon. The options popup is built before this one is dismissed, then shown centered
     * on the constructor's anchor rather than on the tapped view.
     */
    private void onMoreClick(Context context, View anchor, View v) {

        AppOptionsPopup popup = new AppOptionsPopup(context, item);
        popup.setListener(listener);

        dismiss();

        popup.showAtLocation(anchor, Gravity.CENTER, 0, 0);

        AnalyticsTracker.getInstance().logSystemEvent(
                StringDecoder.decode(new byte[] {},
                        new byte[] {}));
    }

    public void onItemSelected(AppData appData) {
        if (selectListener != null)
            selectListener.onResult(appData);
    }

    public void setListener(ResultCallback<BaseAppItem> listener) {
        this.listener = listener;
    }

    /**
     * Stores the item before showing, so both button handlers act on the item this popup was
     * opened for. Each call replaces the previous item.
     */
    public void showAt(View anchor, int gravity, int x, int y, BaseAppItem item) {
        this.item = item;

        super.showAtLocation(anchor, gravity, x, y);
    }
}
