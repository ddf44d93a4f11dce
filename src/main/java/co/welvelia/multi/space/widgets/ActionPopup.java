/*
 * A non-focusable popup that shows one inflated layout and, when that layout is tapped, passes the
 * tap to a listener set later and then closes itself. Touches outside the popup close it as well.
 */
package co.welvelia.multi.space.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import co.welvelia.multi.space.R;

public class ActionPopup extends PopupWindow {

    View.OnClickListener clickListener;

    public ActionPopup(Context context) {
        super(context);

        setOutsideTouchable(true);
        setFocusable(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View content = LayoutInflater.from(context).inflate(R.layout.ag, null, false);

        setContentView(content);

        content.setOnClickListener(v -> onContentClick(v));
    }

    /**
     * With no listener set, the tap is ignored and the popup stays open. With one, the listener
     * runs first and the popup is dismissed after it.
     */
    private void onContentClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
            dismiss();
        }
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
