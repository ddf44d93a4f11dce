/*
 * Debugging aid rather than a check: it starts the app through its launcher intent, drives about
 * ten seconds of time, and prints each new screen and dialog with the visible texts on it. It
 * asserts nothing, so it fails only if the app throws.
 */
package co.welvelia.multi.space;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Starts the app as Android does and prints what comes to the front: mvn -B test -Dtest=AppStart */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Host host = new Host();
        host.app.startActivity(host.launcherIntent());
        Activity shown = null;
        Dialog shownDialog = null;
        // 200 ticks of 50 ms each gives ten seconds of app time.
        for (int tick = 0; tick < 200; tick++) {
            host.run(50);
            Activity front = host.front();
            // An activity is printed only when a different one comes to the front, so a screen
            // that stays up is printed once.
            if (front != null && front != shown) {
                System.out.println("Screen: " + front.getClass().getName() + " " + Host.texts(front.getWindow().getDecorView(), new ArrayList<>()));
                shown = front;
            }
            // Only a dialog that is still showing counts, and each one is printed once.
            Dialog dialog = Host.dialog();
            if (dialog != null && dialog != shownDialog) {
                System.out.println("Dialog: " + Host.texts(dialog.getWindow().getDecorView(), new ArrayList<>()));
                shownDialog = dialog;
            }
        }
    }
}
