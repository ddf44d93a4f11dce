/*
 * Holds a reflective handle to Drawable's own isProjected method, or null when the lookup fails.
 */
package reflect;

import android.graphics.drawable.Drawable;

public class DrawableMirror {
    public static final Class<?> TYPE = Drawable.class;
    public static final RefMethod isProjected = RefMethod.of(TYPE, "isProjected");
}
