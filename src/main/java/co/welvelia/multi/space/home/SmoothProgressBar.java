/*
 * Horizontal progress bar out of 100 that keeps a fractional progress value next to the integer
 * one it draws. animateToProgress runs an ObjectAnimator on the "smoothProgress" property, which
 * calls setSmoothProgress on each frame. The listener hears only whole-number changes.
 */
package co.welvelia.multi.space.home;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.ProgressBar;

public class SmoothProgressBar extends ProgressBar {

    public interface OnProgressChangedListener {
        void onProgressChanged(int progress);
    }

    private float smoothProgress;
    private OnProgressChangedListener listener;

    public SmoothProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }

    public float getSmoothProgress() {
        return smoothProgress;
    }

    public void setSmoothProgress(float progress) {
        smoothProgress = progress;
        // The cast truncates: with 10.2 then 10.9 the bar stays at 10 and the listener is not
        // called; 11.0 moves it to 11 and reports 11.
        int value = (int) progress;
        if (value != getProgress()) {
            setProgress(value);
            if (listener != null) {
                listener.onProgressChanged(value);
            }
        }
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    public void animateToProgress(float to, long durationMs, Interpolator interpolator) {
        // The animator finds the property through getSmoothProgress and setSmoothProgress, so
        // renaming them breaks the animation; it starts from the current fractional value.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "smoothProgress", smoothProgress, to);
        animator.setDuration(durationMs);
        animator.setInterpolator(interpolator);
        animator.start();
    }
}
