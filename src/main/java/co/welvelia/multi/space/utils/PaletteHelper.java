/*
 * Loads drawables from resources and checks whether a drawable painted under an overlay yields a
 * dominant colour. extractPalette draws both into one ARGB bitmap sized to the overlay. It then
 * runs Palette generation asynchronously and reports through the callback whether no dominant
 * swatch was found.
 */
package co.welvelia.multi.space.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;
import androidx.palette.graphics.Palette;

import callback.ResultCallback;

import com.lody.virtual.client.core.VirtualCore;

public class PaletteHelper {
    public static Drawable getDrawable(Context context, int drawableResId) {
        // A null theme means theme attributes inside the drawable are not resolved.
        return ResourcesCompat.getDrawable(context.getResources(), drawableResId, null);
    }

    public static void extractPalette(Drawable targetDrawable, Drawable overlayDrawable, ResultCallback<Boolean> consumer) {
        // Falls back to a 1×1 bitmap when the overlay has no positive intrinsic size; a plain
        // colour drawable, for example, reports -1.
        Bitmap bitmap = (overlayDrawable.getIntrinsicWidth() <= 0 || overlayDrawable.getIntrinsicHeight() <= 0) ? Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888) : Bitmap.createBitmap(overlayDrawable.getIntrinsicWidth(), overlayDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        // Screen density truncated to an int, for example 2.75 becomes 2 and 3.0 stays 3; it is
        // used as the right and bottom inset.
        int inset = (int) VirtualCore.get().getContext().getResources().getDisplayMetrics().density;
        Canvas canvas = new Canvas(bitmap);
        // The target is inset 3 px on the left and top and by the density on the right and bottom.
        // A 144×144 bitmap at density 3 gives bounds (3, 3, 141, 141).
        targetDrawable.setBounds(3, 3, canvas.getWidth() - inset, canvas.getHeight() - inset);
        targetDrawable.draw(canvas);
        // The overlay is drawn second over the full canvas, so it sits on top of the target.
        overlayDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        overlayDrawable.draw(canvas);
        // generate with a listener works in the background, so the callback fires later, not
        // before this method returns.
        Palette.from(bitmap).maximumColorCount(10).setRegion(0, 0, canvas.getWidth(), canvas.getHeight()).generate((palette) -> onPaletteReady(consumer, bitmap, palette));
    }

    /**
     * The callback receives true when Palette found no dominant swatch; with a null palette the
     * callback is never invoked.
     */
    private static void onPaletteReady(ResultCallback callback, Bitmap bitmap, Palette palette) {
        if (palette != null) {
            try {
                callback.onResult(palette.getDominantSwatch() == null);
                bitmap.recycle();
            } catch (Throwable unused) {
            }
        }
    }
}
