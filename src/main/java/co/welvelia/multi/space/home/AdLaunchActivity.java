/*
 * An activity that finishes itself as soon as it is created and shows nothing of its own.
 */
package co.welvelia.multi.space.home;

import android.app.Activity;
import android.os.Bundle;

public class AdLaunchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
