/*
 * Two ways to open the home screen: launch works from any context, including the application, and
 * start opens it in the calling activity's task.
 */
package co.welvelia.multi.space.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import co.welvelia.multi.space.abs.ui.SpaceActivity;

public class CoreActivity extends SpaceActivity {

    public static void launch(Context context) {
        Intent intent = new Intent(context, CoreActivity.class);
        // Starting an activity from a context that is not an activity needs a new task, since
        // there is no current task to join.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, CoreActivity.class));
    }
}
