/*
 * Reports whether PowerManager considers the device interactive, which is how the screen-on state
 * is read.
 */
package co.welvelia.multi.space.utils;

import android.content.Context;
import android.os.PowerManager;

public class ScreenStateChecker {

    public static boolean isScreenOn(Context context) {
        return ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isInteractive();
    }
}
