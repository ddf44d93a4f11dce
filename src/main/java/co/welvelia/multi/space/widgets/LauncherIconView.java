/*
 * An image view that draws a dimming mask over its icon and cuts a clockwise pie sector out of
 * that mask as a 0 to 100 progress value grows, revealing the icon. onDraw draws the image, then
 * draws the mask inside an offscreen layer so the CLEAR-mode arc erases only mask pixels; at 100
 * no mask is drawn. The mask is a circle of the current radius, or a rounded rectangle over the
 * whole view when isCircle is false; both null and true give the circle. Progress can jump or
 * animate, and setMaskState(1) forces the fully masked look on every draw.
 */
package co.welvelia.multi.space.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

import co.welvelia.multi.space.CoreApplication;
import co.welvelia.multi.space.R;
import co.welvelia.multi.space.abs.ui.UiUtils;

public class LauncherIconView extends AppCompatImageView {
    /**
     * Corner radius of the rectangular mask, converted to pixels on each draw.
     */
    private static final int CORNER_RADIUS_DP = 5;

    /**
     * Cached view size, filled from getWidth and getHeight in updateBounds and never refreshed
     * after that, so a later resize keeps the first nonzero size.
     */
    private int width;
    private int height;

    /**
     * A percentage, where 0 means a full mask and 100 means no mask.
     */
    private float progress;
    private boolean fixedSquare;
    private Paint paint;
    /**
     * Only an explicit false selects the rounded-rectangle mask and the larger outer arc bounds.
     */
    private Boolean isCircle;
    /**
     * Starts at -1. Only the value 1 has an effect, and it resets progress to 0 in onDraw.
     */
    private int maskState = -1;

    private RectF innerBounds;
    private RectF outerBounds;

    /**
     * Circle mask radius in pixels. A value of 0 is replaced by a quarter of the smaller side once
     * the view has a size.
     */
    private float radius;

    private ValueAnimator animator;
    private long animationDuration;

    public LauncherIconView(Context context) {
        super(context);

        initAttributes(context, null);
    }

    public LauncherIconView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttributes(context, attrs);
    }

    public LauncherIconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initAttributes(context, attrs);
    }

    private void drawProgress(Canvas canvas) {
        drawMask(canvas);

        // CLEAR makes the arc a transparent hole in the mask layer instead of painting over it.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        // The sweep is progress times 3.6 degrees, starting at the top: for example, 25 gives a 90
        // degree quarter. The rectangular mask uses the bounds scaled by 1.4 around the center.
        if (isCircle != null && !isCircle) {
            canvas.drawArc(outerBounds, -90, (progress * 3.6f), true, paint);
        } else {
            canvas.drawArc(innerBounds, -90, (progress * 3.6f), true, paint);
        }

        // Reset so the mask drawn in later frames is painted normally instead of cleared.
        paint.setXfermode(null);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Animation length in milliseconds.
        animationDuration = 300;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LauncherIconView);
        try {
            // Read as an integer but kept as a float, so the animation can set fractional values.
            progress = typedArray.getInteger(R.styleable.LauncherIconView_progress, 0);
            radius = typedArray.getDimensionPixelOffset(R.styleable.LauncherIconView_radius, 0);
            fixedSquare = typedArray.getBoolean(R.styleable.LauncherIconView_fixedSquare, false);
            int defColor = Color.argb(180, 0, 0, 0);  // Semi-transparent black
            int color = typedArray.getColor(R.styleable.LauncherIconView_maskColor, defColor);

            paint = new Paint();
            paint.setColor(color);
            paint.setAntiAlias(true);
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * While either size is 0 it returns early and the bounds stay null. The bounds are built once
     * and cleared only by setRadius. Example: a 100 by 80 view with no radius attribute gets
     * radius 20, inner bounds from 30,20 to 70,60, and outer bounds from 22,12 to 78,68.
     */
    private void updateBounds() {
        if (width == 0)
            width = getWidth();
        if (height == 0)
            height = getHeight();
        if (width == 0 || height == 0)
            return;
        if (radius == 0)
            radius = Math.min(width, height) / 4f;
        if (innerBounds == null) {
            innerBounds =
                    new RectF(width / 2f - radius, height / 2f - radius, width / 2f + radius, height / 2f + radius);
        }
        if (outerBounds == null) {
            outerBounds =
                    new RectF(width / 2f - radius * 1.4f, height / 2f - radius * 1.4f, width / 2f + radius * 1.4f,
                            height / 2f + radius * 1.4f);
        }
    }

    /**
     * Updates stop being applied once progress reaches 100. A frame value of 0 is stored but does
     * not trigger a redraw.
     */
    private void onAnimationUpdate(ValueAnimator animation) {
        if (progress < 100) {
            progress = (float) animation.getAnimatedValue();
            if (0 < progress && progress <= 100) {
                invalidate();
            }
        }
    }

    /**
     * Cancels any running animation first, so two animators never write progress at once. The new
     * one decelerates over animationDuration.
     */
    private void animateProgress(float from, float to) {
        if (animator != null) {
            animator.cancel();
        }

        animator = ValueAnimator.ofFloat(from, to);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(animationDuration);
        animator.addUpdateListener(
                new ValueAnimator
                        .AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        LauncherIconView.this.onAnimationUpdate(animation);
                    }
                });
        animator.start();
    }

    private void drawMask(Canvas canvas) {
        if (isCircle != null && !isCircle) {
            canvas.drawRoundRect(0, 0, width, height, UiUtils.dpToPx(CoreApplication.getInstance(), CORNER_RADIUS_DP)
                    , UiUtils.dpToPx(CoreApplication.getInstance(), CORNER_RADIUS_DP), paint);
        }else{
            canvas.drawCircle(width / 2f, height / 2f, radius, paint);
        }
    }

    public float getRadius() {
        return radius;
    }

    /**
     * Clamps the value to 0 to 100. Animated calls only move forward, either from 0 or from a
     * lower value, and a smaller target is ignored. Non-animated calls apply only when progress is
     * exactly 0 or 100, so setProgress(30, false) while at 50 does nothing.
     */
    public void setProgress(int newProgress, boolean animated) {
        newProgress = Math.min(Math.max(newProgress, 0), 100);
        if (animated) {
            if (progress == 0f) {
                animateProgress(0f, newProgress);
            } else if (progress < newProgress) {
                animateProgress(progress, newProgress);
            }
        } else {
            if (progress == 0f || progress == 100f) {
                progress = newProgress;
                invalidate();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Forcing progress to 0 here makes every frame show the full mask while maskState is 1,
        // whatever setProgress has set.
        if (maskState == 1) progress = 0;

        super.onDraw(canvas);

        // The offscreen layer keeps the CLEAR arc from punching through the icon that super.onDraw
        // has just drawn.
        final int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);

        updateBounds();

        // At 100, nothing is drawn over the image.
        if (progress < 100) {
            if (progress == 0) {
                drawMask(canvas);
            } else {
                drawProgress(canvas);
            }
        }

        canvas.restoreToCount(saveCount);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Takes the size from the width spec, falls back to the height spec when the width is 0,
        // and uses that one size for both dimensions.
        if (fixedSquare) {
            int side = MeasureSpec.getSize(widthMeasureSpec);
            if (side == 0) {
                side = MeasureSpec.getSize(heightMeasureSpec);
            }

            setMeasuredDimension(side, side);
        }
    }

    public void setIsCircle(Boolean isCircle) {
        this.isCircle = isCircle;
    }

    public void setMaskState(int maskState) {
        this.maskState = maskState;
    }

    /**
     * Dropping both bounds makes the next updateBounds rebuild them around the new radius. Passing
     * 0 lets updateBounds derive the radius again.
     */
    public void setRadius(float radius) {
        this.radius = radius;
        innerBounds = null;
        outerBounds = null;
        invalidate();
    }

}
