/*
 * Singleton that logs one analytics event per activity, named after its simple class name, such as
 * CoreActivity.
 */
package tracking;

import android.app.Activity;

import co.welvelia.multi.space.utils.AnalyticsTracker;

public class ActivityTracker {
    private static final ActivityTracker instance = new ActivityTracker();

    public static ActivityTracker getInstance() {
        return instance;
    }

    public void track(Activity activity) {
        AnalyticsTracker.getInstance().logSimpleEvent(activity.getClass().getSimpleName());
    }
}
