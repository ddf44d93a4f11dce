/*
 * Robolectric tests of the ad flows on a host-driven app: interstitials requested before the SDK
 * starts, app-open ads on return, interstitial close handling, native banners that fill a
 * container and expire, and per-key daily request records. Each test builds a Host, advances time
 * with run, and checks the front activity or the events its callbacks record.
 */
package co.welvelia.multi.space;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.PowerManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import co.welvelia.multi.space.ads.AdCloseHandler;
import co.welvelia.multi.space.ads.AdManager;
import co.welvelia.multi.space.ads.BannerAdController;
import co.welvelia.multi.space.home.AdLaunchActivity;
import co.welvelia.multi.space.home.CoreActivity;
import co.welvelia.multi.space.utils.AppStateChecker;

import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class AdsTest extends AppTest {

    /**
     * Callback names in the order they arrive, checked against expected sequences.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Opens the home screen through the application context, as a non-activity caller would, and
     * returns whatever activity ends up in front.
     */
    private Activity home(Host host) throws Exception {
        CoreActivity.launch(host.app);
        host.settle();
        return host.front();
    }

    /**
     * The load callback is queued while ads are uninitialised and fires once initAds starts the
     * SDK; the pending queue must then be empty.
     */
    @Test
    public void interstitialRequestedBeforeInitLoadsOnceTheSdkStarts() throws Exception {
        Host host = new Host();
        AdManager.getInstance().loadInterstitial(host.app, "early", new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                events.add("loaded");
            }
        });
        // 100 ms with no SDK start shows that the request waits instead of loading or failing.
        host.run(100);
        assertTrue(events.isEmpty());
        CoreApplication.getInstance().initAds();
        host.run(100);
        assertEquals(List.of("loaded"), events);
        assertTrue(AdManager.getInstance().pendingInterstitialCallbacks.isEmpty());
    }

    /**
     * Runs the real launch with consent and setup done, then checks that an app-open ad appears on
     * return only while the screen is on.
     */
    @Test
    public void appOpenAdShowsWhenTheAppReturns() throws Exception {
        Host host = new Host();
        StartupTest.giveConsent(host);
        AppStateChecker.markSetupDone(host.app);
        PowerManager power = host.app.getSystemService(PowerManager.class);
        // With the screen off, the first return below must not bring up an ad.
        shadowOf(power).turnScreenOn(false);
        host.app.startActivity(host.launcherIntent());
        // Eight seconds gives the launch sequence time to reach the home screen.
        host.run(8000);
        assertTrue(host.front() instanceof CoreActivity);

        host.leaveAndReturn();
        assertTrue(host.front() instanceof CoreActivity);

        shadowOf(power).turnScreenOn(true);
        // With the screen on, returning puts the ad activity in front and the app reports the ad
        // as showing.
        host.leaveAndReturn();
        assertTrue(host.front() instanceof AdActivity);
        assertTrue(CoreApplication.getInstance().isAppOpenAdShowing());

        // Closing the ad opens AdLaunchActivity, which finishes itself, and starts the cooldown.
        host.front().finish();
        host.settle();
        assertTrue(host.opened.contains(AdLaunchActivity.class));
        assertFalse(CoreApplication.getInstance().isAdCooldownOver());
        host.run(500);
        assertTrue(host.front() instanceof CoreActivity);
        // After the chain settles only the home screen is left, and the app's current activity
        // points at it.
        assertEquals(1, host.stack.size());
        assertSame(host.front(), CoreApplication.getInstance().currentActivity);
    }

    /**
     * Showing an unloaded interstitial must close its handler at once without a showed event; a
     * loaded one reports showed and then closed, each exactly once.
     */
    @Test
    public void interstitialClosesItsHandlerOnce() throws Exception {
        Host host = new Host();
        CoreApplication.getInstance().initAds();
        host.run(100);
        Activity activity = home(host);
        AdCloseHandler handler = new AdCloseHandler() {
            @Override
            public void onClose() {
                events.add("closed");
            }

            @Override
            public void onAdShowed() {
                events.add("showed");
            }
        };
        AdManager.getInstance().showInterstitial(activity, "none", handler);
        assertEquals(List.of("closed"), events);
        // A null handler is passed here to check that showing without a handler does not throw.
        AdManager.getInstance().showInterstitial(activity, "none", null);

        events.clear();
        AdManager.getInstance().preloadInterstitial(host.app, "inter");
        host.run(100);
        AdManager.getInstance().showInterstitial(activity, "inter", handler);
        host.settle();
        assertTrue(host.front() instanceof AdActivity);
        assertEquals(List.of("showed"), events);
        // Finishing the ad activity stands in for the user closing the ad; onClose must follow
        // onAdShowed and start the cooldown.
        host.front().finish();
        host.run(100);
        assertEquals(List.of("showed", "closed"), events);
        assertFalse(CoreApplication.getInstance().isAdCooldownOver());
    }

    /**
     * A banner puts a view in its container at once, replaces it with the loaded native ad, and is
     * removed once it has gone unused for longer than its first argument, here 500 ms.
     */
    @Test
    public void nativeBannerFillsItsContainerAndExpires() throws Exception {
        Host host = new Host();
        CoreApplication.getInstance().initAds();
        host.run(100);
        FrameLayout container = new FrameLayout(home(host));
        BannerAdController banner = new BannerAdController();
        banner.loadBanner(500, "banner", container);
        assertEquals(1, container.getChildCount());
        host.run(100);
        NativeAdView adView = (NativeAdView) container.getChildAt(0);
        assertEquals("banner", ((TextView) adView.findViewById(R.id.bf)).getText().toString());
        // touch marks the banner as just used, so the check straight after keeps it.
        banner.touch();
        banner.expireIfStale();
        assertEquals(1, container.getChildCount());
        // Sleeping 600 ms passes the 500 ms limit in wall-clock time, so the next check removes
        // the view.
        Thread.sleep(600);
        banner.expireIfStale();
        assertEquals(0, container.getChildCount());

        // With no active network the banner must leave its container empty even after time passes.
        shadowOf(host.app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        FrameLayout offline = new FrameLayout(host.front());
        new BannerAdController().loadBanner(20, "offline", offline);
        host.run(100);
        assertEquals(0, offline.getChildCount());
    }

    /**
     * A key that has never been requested counts as an expired daily window, and recording
     * requests stores an entry under that key.
     */
    @Test
    public void dailyRequestRecordIsKeptPerKey() throws Exception {
        new Host();
        BannerAdController banner = new BannerAdController();
        assertTrue(banner.isDailyWindowExpired("a"));
        for (int i = 0; i < 4; i++) banner.recordFixedKeyRequest("a");
        assertTrue(CoreApplication.getInstance().getSharedPreferences("", Context.MODE_PRIVATE).contains("a"));
    }
}
