/*
 * A pass-through screen: on creation it marks setup as done, opens the home screen and finishes,
 * so it never stays on the back stack.
 */
package co.welvelia.multi.space.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import co.welvelia.multi.space.abs.ui.SpaceActivity;
import co.welvelia.multi.space.utils.AppStateChecker;

public class GuideActivity extends SpaceActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, GuideActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is stored before the home screen starts, so code there already sees setup as
        // done.
        AppStateChecker.markSetupDone(this);
        CoreActivity.start(this);
        finish();
    }
}
