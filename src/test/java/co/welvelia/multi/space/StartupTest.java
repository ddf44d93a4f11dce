/*
 * Checks app start-up under Robolectric. The first test checks that once a Host is built, MMKV has
 * a root directory, the app context is registered, the favorites store works and analytics logging
 * runs. The other tests start the launcher intent and check the screens that follow: the splash
 * screen handing over to CoreActivity, a first launch without setup still reaching CoreActivity
 * and recording setup, and the consent dialog leaving consent unset on one button and setting it
 * on the other. Each test builds its own Host, and giveConsent writes the consent flag straight
 * into PrivacyConsent's preferences so a test can skip the dialog.
 */
package co.welvelia.multi.space;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.PowerManager;
import android.view.View;

import co.welvelia.multi.space.home.CoreActivity;
import co.welvelia.multi.space.home.SmoothProgressBar;
import co.welvelia.multi.space.splash.SplashActivity;
import co.welvelia.multi.space.utils.AnalyticsTracker;
import co.welvelia.multi.space.utils.AppStateChecker;
import co.welvelia.multi.space.utils.PrivacyConsent;
import co.welvelia.multi.space.utils.StringSetStore;

import com.tencent.mmkv.MMKV;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class StartupTest extends AppTest {

    /**
     * commit() writes synchronously, so the flag is already stored when the test goes on to launch
     * anything.
     */
    static void giveConsent(Host host) {
        host.app.getSharedPreferences(PrivacyConsent.prefsName, 0).edit().putBoolean(PrivacyConsent.consentKey, true).commit();
    }

    @Test
    public void appStartRunsTheMainProcessSetUp() throws Exception {
        Host host = new Host();
        // No activity is started, so these checks rest only on the set-up done by the time the
        // Host was built.
        assertNotNull(MMKV.getRootDir());
        assertEquals(host.app, Dam.getContext());
        StringSetStore.addFavorite("a.b");
        assertTrue(StringSetStore.getFavorites().contains("a.b"));
        // Nothing is asserted here; the call only has to run without throwing.
        AnalyticsTracker.getInstance().logSimpleEvent("start");
    }

    @Test
    public void splashAdvancesToHomeOnceSetUp() throws Exception {
        Host host = new Host();
        giveConsent(host);
        // Consent and setup are both recorded before launch, so this launch is expected to show
        // the splash and then hand over to CoreActivity.
        AppStateChecker.markSetupDone(host.app);
        shadowOf(host.app.getSystemService(PowerManager.class)).turnScreenOn(false);
        host.app.startActivity(host.launcherIntent());
        host.run(2000);
        SplashActivity splash = (SplashActivity) host.front();
        SmoothProgressBar bar = splash.findViewById(R.id.jx);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.hs).getVisibility());
        // Partway through, the bar must be strictly between 0 and 100; after the further run it
        // must read exactly 100, with CoreActivity in front.
        assertTrue(bar.getProgress() > 0 && bar.getProgress() < 100);
        host.run(6000);
        assertEquals(100, bar.getProgress());
        assertTrue(host.front() instanceof CoreActivity);
    }

    @Test
    public void splashOpensTheGuideUntilSetUp() throws Exception {
        Host host = new Host();
        giveConsent(host);
        host.app.startActivity(host.launcherIntent());
        // Setup is not yet recorded at launch. Reaching CoreActivity after settle() must record
        // it, and the second launch below depends on that.
        assertFalse(AppStateChecker.isSetupDone(host.app));
        host.settle();
        assertTrue(host.front() instanceof CoreActivity);
        assertTrue(AppStateChecker.isSetupDone(host.app));

        // On the second launch, with setup now done, the splash must come first and CoreActivity
        // only after the longer run.
        host.app.startActivity(host.launcherIntent());
        host.run(1000);
        assertTrue(host.front() instanceof SplashActivity);
        assertEquals(View.VISIBLE, host.front().findViewById(R.id.hs).getVisibility());
        host.run(7000);
        assertTrue(host.front() instanceof CoreActivity);
    }

    @Test
    public void consentDialogCancelsAndConfirms() throws Exception {
        Host host = new Host();
        // No consent is given, so a dialog is expected after this launch.
        host.app.startActivity(host.launcherIntent());
        host.run(500);
        Dialog dialog = Host.dialog();
        assertNotNull(dialog);
        // After this click and a long run, the dialog must be gone, one activity must remain on
        // the stack and consent must still be unset.
        dialog.findViewById(R.id.e_).performClick();
        host.run(8000);
        assertNull(Host.dialog());
        assertEquals(1, host.stack.size());
        assertFalse(PrivacyConsent.isConsented(host.app));

        // The remaining activity is finished before relaunching. The new dialog's texts must be
        // exactly Cancel then Agree, in that order.
        host.front().finish();
        host.app.startActivity(host.launcherIntent());
        host.run(500);
        dialog = Host.dialog();
        assertEquals(Arrays.asList("Cancel", "Agree"), Host.texts(dialog.getWindow().getDecorView(), new ArrayList<>()));
        // This click must record consent and bring CoreActivity to the front.
        dialog.findViewById(R.id.dh).performClick();
        host.run(500);
        assertTrue(PrivacyConsent.isConsented(host.app));
        assertTrue(host.front() instanceof CoreActivity);
    }
}
