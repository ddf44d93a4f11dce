/*
 * A full-screen, focusable popup that shows one app item's icon and a label built from that item's
 * label and subtitle, and offers two actions. The open action only closes the popup and logs an
 * analytics event. The remove action closes the popup, hands the item to the listener set through
 * setListener, and logs another event. The item is captured in the constructor, so each popup
 * serves the single item it was built for.
 */
package co.welvelia.multi.space.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import co.welvelia.multi.space.R;
import co.welvelia.multi.space.StringDecoder;
import co.welvelia.multi.space.home.models.BaseAppItem;
import co.welvelia.multi.space.utils.AnalyticsTracker;

import callback.ResultCallback;

public class AppOptionsPopup extends PopupWindow {

    private ResultCallback<BaseAppItem> listener;

    public AppOptionsPopup(Context context, BaseAppItem item) {
        super(context);

        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View content = LayoutInflater.from(context).inflate(R.layout.af, null, false);
        content.findViewById(R.id.dj).setOnClickListener(v -> onOpenClick(v));
        content.findViewById(R.id.di).setOnClickListener(v -> onRemoveClick(item, v));

        TextView labelView = content.findViewById(R.id.n9);
        ImageView imageView = content.findViewById(R.id.h7);

        // A null subtitle becomes an empty string, so the formatted label never prints the word
        // null in its place.
        String subtitle = (item.getSubtitle() != null) ? item.getSubtitle() : "";
        labelView.setText(String.format(StringDecoder.decode(new byte[] {},
                new byte[] {}), item.label, subtitle));

        imageView.setImageDrawable(item.icon);

        setContentView(content);
        // Both sizes are set to match the parent, so the popup fills the window it is shown in
        // rather than wrapping its content.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void onOpenClick(View view) {

        dismiss();

        AnalyticsTracker.getInstance().logTrackingEvent(
                StringDecoder.decode(new byte[] {}, 
                        new byte[] {}));
    }

    /**
     * The popup is dismissed before the listener runs. With no listener set, the item is dropped
     * and only the event is logged.
     */
    private void onRemoveClick(BaseAppItem item, View view) {

        dismiss();

        if (listener != null) {
            listener.onResult(item);
        }

        AnalyticsTracker.getInstance().logTrackingEvent(
                StringDecoder.decode(new byte[] {},
                        new byte[] {}));
    }

    /**
     * The listener is read when the remove button is tapped, not when the popup is built, so it
     * can be set any time before that tap.
     */
    public void setListener(ResultCallback<BaseAppItem> listener) {
        this.listener = listener;
    }
}
