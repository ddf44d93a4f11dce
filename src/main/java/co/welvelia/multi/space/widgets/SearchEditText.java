/*
 * An edit text that uses its end compound drawable as a clear button. A touch in the rightmost
 * strip as wide as that icon, inside the right padding, is consumed, and lifting the finger there
 * empties the text. Touches anywhere else get normal editing behavior.
 */
package co.welvelia.multi.space.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class SearchEditText extends AppCompatEditText {
    
    private Drawable clearIcon;

    public SearchEditText(Context context) {
        super(context);
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clearIcon == null) {
            // Index 2 of the relative drawables is the end slot. The lookup repeats until an icon
            // is found, then that icon stays cached even if it is replaced later.
            clearIcon = getCompoundDrawablesRelative()[2];
        }

        int x = (int) event.getX();
        // The hit area is measured from the right padding, so it lines up with the end side in
        // left-to-right layouts.
        if (clearIcon != null
                && x > getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) {

            if (event.getAction() == MotionEvent.ACTION_UP) {
                setText("");
            }
            // Down and move events in this area are consumed too, so the cursor does not react to
            // them.
            return true;
        }

        return super.onTouchEvent(event);
    }
}
