/*
 * Base for the app's Robolectric tests. After each test it clears library and app singletons, so
 * the next test's application starts from the first-run state rather than finding objects left
 * from an earlier test.
 */
package co.welvelia.multi.space;

import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.AppInitializer;

import co.welvelia.multi.space.ads.AdManager;

import com.google.android.gms.ads.MobileAds;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collection;
import java.util.Map;

/** Each test starts the app anew: static state that outlives a test is reset after it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @After
    public void resetStaticState() {
        // Clearing these lets the next application set up MMKV, the Mobile Ads SDK and App Startup
        // again instead of reusing the previous test's instances.
        ReflectionHelpers.setStaticField(MMKV.class, "rootDir", null);
        ReflectionHelpers.setStaticField(MobileAds.class, "status", null);
        ReflectionHelpers.setStaticField(AppInitializer.class, "sInstance", null);
        // AdManager is a singleton, so queued callbacks, cached ads and in-flight keys would
        // otherwise leak into the next test.
        for (String field : new String[]{"interstitialAds", "pendingInterstitialCallbacks", "nativeAds", "pendingNativeListeners"}) {
            ((Map<?, ?>) ReflectionHelpers.getField(AdManager.getInstance(), field)).clear();
        }
        ((Collection<?>) ReflectionHelpers.getField(AdManager.getInstance(), "loadingKeys")).clear();
        // The process lifecycle owner lives for the whole process; a fresh registry and zeroed
        // counters make the next test's first activity raise the process start event again.
        ProcessLifecycleOwner owner = (ProcessLifecycleOwner) ProcessLifecycleOwner.get();
        ReflectionHelpers.setField(owner, "registry", new LifecycleRegistry(owner));
        ReflectionHelpers.setField(owner, "startedCounter", 0);
        ReflectionHelpers.setField(owner, "resumedCounter", 0);
        // Both flags start out true before any activity has resumed, and they are put back to that
        // state.
        ReflectionHelpers.setField(owner, "pauseSent", true);
        ReflectionHelpers.setField(owner, "stopSent", true);
    }
}
