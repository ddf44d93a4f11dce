/*
 * Static helpers that share one jdeferred AndroidDeferredManager and one main-looper Handler: they
 * post runnables to the main thread, convert dp to pixels, and sleep while ignoring interruption.
 */
package co.welvelia.multi.space.abs.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;

import org.jdeferred.android.AndroidDeferredManager;

public class UiUtils {
  private final static AndroidDeferredManager deferredManager = new AndroidDeferredManager();
  private final static Handler mainHandler = new Handler(Looper.getMainLooper());

  public static AndroidDeferredManager getDeferredManager() {
    return deferredManager;
  }

  public static int dpToPx(Context context, int dp) {
    // The cast truncates: 10 dp at density 2.625 gives 26.25, which is returned as 26.
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
        dp, context.getResources().getDisplayMetrics());
  }

  public static void runOnMainThread(Runnable r) {
    // Posts even when called from the main thread, so r runs later rather than inline.
    mainHandler.post(r);
  }

  public static void runOnMainThreadDelayed(long delayMillis, Runnable r) {
    mainHandler.postDelayed(r, delayMillis);
  }

  public static void sleepQuietly(long millis) {
    try {
      Thread.sleep(millis);
    } catch (InterruptedException e) {
      // ignore
    }
  }
}
