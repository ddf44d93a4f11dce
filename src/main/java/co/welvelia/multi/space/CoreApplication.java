/*
 * Application class that, in the main process, tracks open activities and shows app-open ads
 * around them. Lifecycle callbacks sort activities into splash, core and other lists and keep
 * currentActivity up to date; showAppOpenAdIfNeeded uses that activity when the whole process
 * returns to the foreground. The nested AppOpenAdManager holds at most one loaded AppOpenAd,
 * treats it as usable for four hours, and after each show or failed show clears it and starts the
 * next load. resetToHome finishes splash screens and relaunches CoreActivity when nothing else is
 * open. After initAds, the SDK-ready callback also replays interstitial and native requests queued
 * in AdManager.
 */
package co.welvelia.multi.space;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import services.AppServices;

import co.welvelia.multi.space.ads.AdManager;
import co.welvelia.multi.space.home.AdLaunchActivity;
import co.welvelia.multi.space.home.CoreActivity;
import co.welvelia.multi.space.splash.SplashActivity;
import co.welvelia.multi.space.stub.WindowPreviewActivity;
import co.welvelia.multi.space.utils.AnalyticsTracker;
import co.welvelia.multi.space.utils.AppInitializer;
import co.welvelia.multi.space.utils.AppStateChecker;
import co.welvelia.multi.space.utils.ScreenStateChecker;

import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.lody.virtual.client.core.VirtualCore;

import io.busniess.va.common.CommonApp;

import java.util.Date;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreApplication extends Application implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    /**
     * Reports how AppOpenAdManager.showAd ended; onAdFailed is also called at once when no usable
     * ad is loaded, before any new load finishes.
     */
    public interface AdShowCallback {
        void onAdShown();
        void onAdDismissed();
        void onAdFailed();
    }

    /**
     * Assigned in attachBaseContext, so getInstance returns null only before the base context is
     * attached.
     */
    private static CoreApplication instance;
    /**
     * Receives attachBaseContext and onCreate forwarded from this class, in that order.
     */
    CommonApp commonApp = new CommonApp();

    /**
     * Last activity created or started in the main process. It is not replaced while an app-open
     * ad is showing, so it keeps pointing at the app's own screen rather than the ad's.
     */
    public Activity currentActivity;

    public static class AppOpenAdManager {

        private static final String adUnitId = StringDecoder.decode(new byte[]{}, new byte[]{});
        /**
         * This is the unit id passed to AppOpenAd.load in requestAd.
         */
        private static final String fallbackAdUnitId = StringDecoder.decode(new byte[]{}, new byte[]{});

        private AppOpenAd appOpenAd = null;
        private boolean isLoading = false;
        private boolean isShowing = false;
        /**
         * Epoch milliseconds of the last successful load; stays 0 until one succeeds.
         */
        private long loadTime = 0;
        /**
         * When true, showAppOpenAdIfNeeded returns without showing; resetToHome and
         * finishAllActivities set it back to false.
         */
        public boolean suppressed = false;

        private boolean isAdAvailable(){
            return appOpenAd != null && isLoadedWithin(4);
        }

        /**
         * With hours = 4 the limit is 14,400,000 ms; an ad loaded 3h59m ago passes, one loaded
         * exactly 4h ago fails because the comparison is strict.
         */
        private boolean isLoadedWithin(long hours){
            return (new Date().getTime() - loadTime) < hours * 3600 * 1000;
        }

        public void loadAd(Activity activity){
            requestAd(activity, false);
        }

        /**
         * Returns early while a load is running or a usable ad is held, so only one load is in
         * flight. With show = true a successful load is displayed at once, but only if the current
         * activity is a SplashActivity that is not finishing.
         */
        public void requestAd(Activity activity, boolean show){

            if (isLoading || isAdAvailable()){
                return;
            }
            isLoading = true;

            AdRequest request = new AdRequest.Builder().build();

            AppOpenAd.load(activity, fallbackAdUnitId, request, new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull AppOpenAd ad) {
                    // The loaded ad is handed to Dam.doStay before it is stored.
                    Dam.doStay(StringDecoder.decode(new byte[]{}, new byte[]{}), ad);
                    appOpenAd = ad;
                    isLoading = false;
                    loadTime = (new Date()).getTime();

                    if (show) {
                        Activity activity = CoreApplication.getInstance().currentActivity;
                        if (activity instanceof SplashActivity) {
                            if (!activity.isFinishing()) {
                                // Goes through every check in showAppOpenAdIfNeeded, so the ad can
                                // still stay unshown (first launch, screen off, another ad
                                // activity open, suppression).
                                getInstance().showAppOpenAdIfNeeded(true);
                            }
                        }
                    }
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError){
                    // Clears the loading flag so a later request can retry, and resets to home
                    // with relaunch so a splash screen waiting for this ad is finished.
                    isLoading = false;
                    getInstance().resetToHome(true);
                }
            });
        }

        /**
         * A call while an ad is showing is ignored and the callback is never invoked. Without a
         * usable ad it starts a load that shows on success and reports failure right away.
         */
        public void showAd(final Activity activity, final AdShowCallback callback){
            if (isShowing) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                return;
            }

            if (!isAdAvailable()){
                StringDecoder.decode(new byte[]{}, new byte[]{});
                requestAd(activity, true);
                callback.onAdFailed();
                return;
            }
            // Callbacks are attached before show so no full-screen event is missed.
            appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Dismissal stamps lastAdTime, which starts the 20-second cooldown read by
                    // isAdCooldownOver. Each AppOpenAd is shown once, so it is dropped and a fresh
                    // one is loaded.
                    getInstance().setLastAdTime(System.currentTimeMillis());
                    appOpenAd = null;
                    isShowing = false;
                    callback.onAdDismissed();
                    loadAd(activity);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    adError.getMessage();

                    // Same cleanup as dismissal, but lastAdTime is not stamped, so no cooldown
                    // starts.
                    appOpenAd = null;
                    isShowing = false;
                    callback.onAdFailed();
                    loadAd(activity);
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    callback.onAdShown();
                }
            });
            // Set before show so that onActivityCreated and onActivityStarted, fired for the ad's
            // own screen, leave currentActivity unchanged.
            isShowing = true;
            appOpenAd.show(activity);
        }
    }

    /**
     * True from creation to destruction of an AdActivity; while set, app-open ads are skipped so
     * two full-screen ads never overlap.
     */
    private boolean adActivityShowing;
    public final AppOpenAdManager appOpenAdManager = new AppOpenAdManager();
    /**
     * Consumed by the first showAppOpenAdIfNeeded call; getAndSet lets exactly one call see true.
     */
    private final AtomicBoolean firstLaunch = new AtomicBoolean(true);

    /**
     * Filled only in the main process. otherActivities holds everything that is neither a
     * SplashActivity nor a CoreActivity; allActivities holds all of them. Vector keeps the lists
     * synchronized.
     */
    private final Vector<Activity> splashActivities = new Vector<>();
    private final Vector<Activity> otherActivities = new Vector<>();
    private final Vector<Activity>allActivities = new Vector<>();

    /**
     * Starting at 0 makes the cooldown already over before the first ad.
     */
    private Long lastAdTime = 0L;

    /**
     * Always clears suppression and finishes every tracked splash activity. When no other
     * activities remain and launchHome is true, it also launches CoreActivity if none is alive.
     * Example: only a splash is open and launchHome is true, so CoreActivity starts and the splash
     * finishes.
     */
    private void resetToHome(boolean launchHome){
        getInstance().appOpenAdManager.suppressed = false;

        // only when no other activities remain
        boolean hasOther = otherActivities.size() > 0;

        boolean hasCore = false;
        if (!hasOther ) {
            for (var activity : allActivities) {
                // Compares simple class names, so a subclass of CoreActivity does not count here,
                // unlike the instanceof checks in the lifecycle callbacks.
                if (CoreActivity.class.getSimpleName().equals(activity.getClass().getSimpleName())) {
                    hasCore = true;
                    break;
                }
            }
            // relaunch CoreActivity if it is no longer alive
            if (!hasCore && launchHome ) CoreActivity.launch(instance);
        }

        for (var activity : splashActivities) {
            activity.finish();
        }
        splashActivities.clear();
    }

    public static CoreApplication getInstance() {
        return instance;
    }

    /**
     * If the splash screen is current, it requests an app-open ad and shows it right away only
     * when the app is in the foreground. It then replays the interstitial and native loads that
     * AdManager queued before the SDK was ready, and empties both queues so none runs twice.
     */
    private void onAdsInitialized(InitializationStatus status) {

        // Load an app open ad.
        if (currentActivity != null && currentActivity instanceof SplashActivity) {
            boolean foreground = AppStateChecker.isInForeground(this);
            appOpenAdManager.requestAd(currentActivity, foreground);
        }

        var pendingInterstitialCallback = AdManager.getInstance().pendingInterstitialCallbacks;
        for (var entry: pendingInterstitialCallback.entrySet()) {
            AdManager.getInstance().loadInterstitial(this, entry.getKey() , entry.getValue());
        }
        pendingInterstitialCallback.clear();

        var pendingNativeListeners = AdManager.getInstance().pendingNativeListeners;
        for (var entry: pendingNativeListeners.entrySet()) {
            var listener = entry.getValue();
            AdManager.getInstance().loadNativeAd(this, entry.getKey(), listener);
        }
        pendingNativeListeners.clear();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set at the earliest hook, before onCreate, so code running during startup can reach
        // getInstance.
        instance = this;
        commonApp.attachBaseContext(base);
    }

    /**
     * Example: last ad dismissed at time t; at t + 19,999 ms this returns false, at t + 20,000 ms
     * it returns true.
     */
    public Boolean isAdCooldownOver() {
        // Ad timer is 20 seconds
        return (System.currentTimeMillis() - lastAdTime >= 20 * 1000L);
    }

    /**
     * Finish is only requested here; the lists shrink later, as each activity is destroyed and
     * onActivityDestroyed removes it.
     */
    public void finishAllActivities(){
        CoreApplication.getInstance().appOpenAdManager.suppressed = false;
        for (var activity: allActivities) {
            activity.finish();
        }
    }

    private final AtomicBoolean initStarted = new AtomicBoolean(false);
    /**
     * getAndSet makes MobileAds.initialize run once, even when several callers arrive together.
     */
    public void initAds() {
        // Only need to do it once
        if (initStarted.getAndSet(true)) return;

        MobileAds.initialize(this, status -> onAdsInitialized(status));
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        // Tracking happens only in the main process. In the virtual-app process, only a
        // WindowPreviewActivity has any effect: it sends a sync event with its class name.
        if (VirtualCore.get().isMainProcess()) {
            allActivities.add(activity);

            if (!appOpenAdManager.isShowing) currentActivity = activity;

            if (activity instanceof SplashActivity) {
                splashActivities.add(activity);
            } else if (!(activity instanceof CoreActivity)) {
                otherActivities.add(activity);
            }

            if (activity instanceof AdActivity) {
                adActivityShowing = true;
            }
        }

        if (VirtualCore.get().isVAppProcess() && activity instanceof WindowPreviewActivity) {
            var event = StringDecoder.decode(new byte[]{}, new byte[]{});
            AnalyticsTracker.sendSyncEvent(this, event, activity.getClass().getSimpleName());
        }
    }

    /**
     * Mirrors onActivityCreated, so each list drops an activity in the same category it was added
     * to.
     */
    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        if (VirtualCore.get().isMainProcess()) {
            allActivities.remove(activity);

            if (activity instanceof SplashActivity) {
                splashActivities.remove(activity);
            } else if (!(activity instanceof CoreActivity)) {
                otherActivities.remove(activity);
            }

            if (activity instanceof AdActivity) {
                adActivityShowing = false;
            }
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        if (VirtualCore.get().isMainProcess()) {
            if (activity instanceof CoreActivity) {
                // Together with onActivityResumed, this keeps coreActivityResumed true only while
                // a CoreActivity sits between resume and pause.
                coreActivityResumed = false;
            }
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        if (VirtualCore.get().isMainProcess()) {
            if (activity instanceof CoreActivity) {
                coreActivityResumed = true;
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        // Do nothing
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        if (VirtualCore.get().isMainProcess()) {
            // A started activity becomes current too, so returning to an existing screen updates
            // currentActivity, not only creating a new one.
            if (!appOpenAdManager.isShowing) currentActivity = activity;
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        // Do nothing
    }

    @Override
    public void onCreate() {
        super.onCreate();
        commonApp.onCreate(this);

        // Only the main process gets full initialization and the process-level observer. The
        // virtual-app process registers lifecycle callbacks only, and any other process registers
        // nothing.
        if (VirtualCore.get().isMainProcess()) {
            AppInitializer.initialize(this);
            AnalyticsTracker.init(this);
            registerActivityLifecycleCallbacks(this);
            // ProcessLifecycleOwner sends ON_START when the app as a whole comes to the
            // foreground, which drives onMoveToForeground.
            ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
            AppServices.getInstance().init(this);
        }

        if (VirtualCore.get().isVAppProcess()) {
            registerActivityLifecycleCallbacks(this);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected void onMoveToForeground() {
        showAppOpenAdIfNeeded(false);
    }

    /**
     * Busy means an ad is loading or an ad is on screen.
     */
    public boolean isAppOpenAdBusy() {
        return appOpenAdManager.isLoading || appOpenAdManager.isShowing;
    }

    public boolean isAppOpenAdShowing() {
        return appOpenAdManager.isShowing;
    }

    private boolean coreActivityResumed;
    public boolean isCoreActivityResumed() {
        return coreActivityResumed;
    }

    public boolean hasNoOtherActivities() {
        return otherActivities.size() == 0;
    }

    /**
     * The checks run in a fixed order: the first-launch flag is consumed before any other check,
     * so the first call returns even when the screen is off. When an ad is available, a
     * SplashActivity is started as a cover and resetToHome(false) finishes only older splash
     * instances, because the new one is not created yet. The ad is then shown over the unchanged
     * currentActivity. After dismissal, AdLaunchActivity starts, and 300 ms later
     * resetToHome(true) removes the cover splash and reopens home if needed.
     */
    protected void showAppOpenAdIfNeeded(boolean force){
        boolean isScreenOn = ScreenStateChecker.isScreenOn(this);

        // Do not show At First Launch
        if (firstLaunch.getAndSet(false)) return;

        // Do not show while the screen is off
        if (!isScreenOn) return;

        // Another ad activity is open
        if (adActivityShowing) {
            return;
        }

        // Skipped while suppressed
        if (appOpenAdManager.suppressed) {
            return;
        }

        if (currentActivity != null ) {
            if (!appOpenAdManager.isShowing) {
                // See if there is already an ad available
                if (appOpenAdManager.isAdAvailable()) {
                    var launchIntent = new Intent(instance, SplashActivity.class);
                    launchIntent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
                    currentActivity.startActivity(launchIntent);
                    resetToHome(false);

                    appOpenAdManager.showAd(currentActivity, new AdShowCallback() {
                        @Override
                        public void onAdFailed() {
                            // Problem Happened during process
                            resetToHome(true);
                        }

                        @Override
                        public void onAdShown() {
                            // Ad showed successfully

                        }

                        @Override
                        public void onAdDismissed() {
                            // Handler() binds to the calling thread's looper; the delay gives
                            // AdLaunchActivity time to start before the splash is finished.
                            var handler = new Handler();
                            handler.postDelayed(() -> resetAfterAd(), 300);
                            currentActivity.startActivity(new Intent(instance, AdLaunchActivity.class));
                        }

                        private void resetAfterAd() {
                            resetToHome(true);
                        }
                    });
                }
            }
        }
    }

    public void setLastAdTime(Long lastAdTime) {
        this.lastAdTime = lastAdTime;
    }

    /**
     * Only stored here; nothing in this class reads lastRecordedTime.
     */
    public void setLastRecordedTime(long lastRecordedTime) {
        this.lastRecordedTime = lastRecordedTime;
    }

    private long lastRecordedTime = 0;
}
