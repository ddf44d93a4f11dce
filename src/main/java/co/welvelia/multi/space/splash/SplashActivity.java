/*
 * Shows a startup screen that waits for a startup gate, makes sure the virtual engine is running,
 * and then opens either the main screen or the guide. onCreate sets up the window and views and
 * hands itself to StartupGate as the ReadyCallback, and onReady runs runSplashFlow. When setup is
 * done, a progress bar animates from 0 to 100 over seven seconds, and reaching 100 moves on unless
 * an app-open ad is busy, in which case onRestart retries. Back presses are ignored, and screen
 * changes run without transition animations.
 */
package co.welvelia.multi.space.splash;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.widget.TextView;

import tracking.ActivityTracker;

import co.welvelia.multi.space.CoreApplication;
import co.welvelia.multi.space.R;
import co.welvelia.multi.space.StringDecoder;
import co.welvelia.multi.space.abs.ui.SpaceActivity;
import co.welvelia.multi.space.home.CoreActivity;
import co.welvelia.multi.space.home.GuideActivity;
import co.welvelia.multi.space.home.SmoothProgressBar;
import co.welvelia.multi.space.utils.AppStateChecker;
import co.welvelia.multi.space.utils.WindowStyleUtils;

import com.lody.virtual.client.core.VirtualCore;

import java.util.Locale;

import jonathanfinerty.once.Once;

import startup.ReadyCallback;
import startup.StartupGate;

public class SplashActivity extends SpaceActivity implements ReadyCallback {

    /**
     * Set in runSplashFlow and read by openNextScreen, so the flow must run before any screen
     * change.
     */
    private boolean setupDone;
    private SmoothProgressBar progressBar;
    private TextView progressText;
    ObjectAnimator progressAnimator;

    public static class ProgressInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float t) {
            // Splits time into three piecewise-linear stretches: for example, t of 0.2 gives 0.25,
            // t of 0.58 gives 0.65 and t of 0.76 gives 0.80, reaching 1.0 at t of 1.
            float result;
            if (t <= 0.4f) { // 0-40% → 50%
                result = t / 0.4f * 0.50f;
            } else if (t <= 0.76f) { // 40-76% → 30%
                result = 0.50f + ((t - 0.4f) / (0.76f - 0.4f)) * 0.30f;
            } else { // 76–100% → 20%
                result = 0.80f + ((t - 0.4f - (0.76f - 0.4f)) / 0.24f) * 0.20f;
            }
            return result;
        }
    }

    private void initCore() {
        if (!VirtualCore.get().isEngineLaunched()) {
            VirtualCore.get().waitForEngine();
        }
    }

    private void updateProgressText(int progress) {
        progressText.setText(String.format(Locale.getDefault(), StringDecoder.decode(new byte[]{}, new byte[]{}), progress));
        // Moving on happens only when progress reads exactly 100.
        if (progress == 100 && !CoreApplication.getInstance().isAppOpenAdBusy() && !isFinishing()) {
            openNextScreen();
        }
    }

    @Override
    public void onReady() {
        runSplashFlow();
    }

    private void runSplashFlow() {
        setupDone = AppStateChecker.isSetupDone(this);
        boolean appOpened = getIntent().getBooleanExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), false);

        // If the flag is set but an ad is showing, only the engine wait below runs, and no screen
        // is opened from here.
        if (appOpened && !CoreApplication.getInstance().isAppOpenAdShowing() && !isFinishing()) {
            openNextScreen();
            return;
        }

        initCore();

        if (!appOpened) {
            if (setupDone) {
                findViewById(R.id.hs).setVisibility(View.VISIBLE);
                progressBar.setSmoothProgress(0f);
                progressBar.setOnProgressChangedListener(this::updateProgressText);
                // The listener updates the text on each progress change and opens the next screen
                // on reaching 100.
                progressBar.animateToProgress(100f, 7000L, new ProgressInterpolator());
            } else {
                openNextScreen();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Once.beenDone(Once.THIS_APP_INSTALL, StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Fullscreen is requested before super.onCreate and before the content view is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        ActivityTracker.getInstance().track(this);
        overridePendingTransition(0, 0);
        setContentView(R.layout.aa);

        WindowStyleUtils.applyStyle(this);

        progressBar = findViewById(R.id.jx);
        progressText = findViewById(R.id.k1);

        StartupGate.check(this, this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Covers the case where progress reached 100 while an ad was busy and the screen was left.
        if (progressBar.getSmoothProgress() >= 100 && !CoreApplication.getInstance().isAppOpenAdShowing()) {
            openNextScreen();
        }
    }

    public void openNextScreen() {
        if (setupDone) {
            // With setup done, CoreActivity starts only if no other activities exist, and finish
            // runs in every case.
            if (CoreApplication.getInstance().hasNoOtherActivities()) {
                CoreActivity.start(SplashActivity.this);
            }
        } else {
            GuideActivity.start(SplashActivity.this);
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Empty, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animations remove the exit transition after finishing.
        overridePendingTransition(0, 0);
    }
}
