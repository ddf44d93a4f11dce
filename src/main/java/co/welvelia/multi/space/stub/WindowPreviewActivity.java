/*
 * Shows a placeholder screen with a guest app's icon and label while that app's activity starts
 * inside the virtual environment, then closes itself. launch builds the intent and passes the user
 * id and ActivityInfo as extras; it picks the landscape subclass when the target activity is
 * landscape. onCreate reads the extras back, fills the views, animates the progress bar over three
 * seconds and starts a background thread running waitForProcessExit. That thread polls the virtual
 * activity manager for the app's process and posts closeActivity to the UI handler. onStop also
 * finishes the activity, so leaving the screen ends it as well.
 */
package co.welvelia.multi.space.stub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.TextView;

import co.welvelia.multi.space.R;
import co.welvelia.multi.space.StringDecoder;
import co.welvelia.multi.space.home.SmoothProgressBar;

import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.client.env.VirtualRuntime;
import com.lody.virtual.client.ipc.VActivityManager;
import com.lody.virtual.client.stub.StubManifest;
import com.lody.virtual.helper.utils.VLog;

import reflect.DrawableMirror;

public class WindowPreviewActivity extends Activity {

    /**
     * Set at the top of onCreate; onBackPressed compares against it so Back does nothing for the
     * first five seconds.
     */
    private long startTime;

    // Returns true only when the reflective call fails.
    private boolean isProjectedDrawable(Drawable drawable) {
        // Only a drawable of the mirrored type reaches the reflective call, and only when the
        // isProjected method was resolved; anything else returns false.
        if (DrawableMirror.TYPE.isInstance(drawable) && DrawableMirror.isProjected != null) {
            try {
                DrawableMirror.isProjected.callWithException(drawable);
                return false;
            } catch (Throwable e) {
                VLog.e(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), e);
                return true;
            }
        }
        return false;
    }

    /**
     * Wrapped in a method so the polling thread can post it to the UI handler.
     */
    private void closeActivity() {
        finish();
    }

    /**
     * Runs on the thread started by onCreate and blocks it. After an initial 3 s wait that matches
     * the progress animation, it checks once per second; the close is posted when the lookup
     * returns -1 or when checks passes 15. At the latest that is the seventeenth check, at 3 + 16
     * = 19 s.
     */
    private void waitForProcessExit(ActivityInfo activityInfo, int userId) {
        try {
            Thread.sleep(3000L);
            int checks = 0;
            // The loop exits without posting anything once the activity is finishing or destroyed,
            // for example after onStop.
            while (!isFinishing() && !isDestroyed()) {
                if (VActivityManager.get().getAppPid(activityInfo.packageName, userId, activityInfo.processName) == -1 || checks > 15) {
                    // finish must run on the main thread, so the call is posted rather than made
                    // from this worker thread.
                    VirtualRuntime.getUIHandler().post(() -> closeActivity());
                    return;
                }
                checks++;
                Thread.sleep(1000L);
            }
        } catch (Throwable unused) {
        }
    }

    /**
     * Starts from the VirtualCore application context rather than an Activity, which is why
     * FLAG_ACTIVITY_NEW_TASK is added below.
     */
    public static void launch(int userId, ActivityInfo activityInfo) {
        Context context = VirtualCore.get().getContext();
        Intent intent = new Intent(context, WindowPreviewActivity.class);
        try {
            // If isLandscape throws, the exception is swallowed and the portrait class stays
            // selected.
            boolean landscape = StubManifest.isLandscape(activityInfo);
            VLog.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + landscape + StringDecoder.decode(new byte[]{}, new byte[]{}) + activityInfo);
            if (landscape) {
                intent = new Intent(context, WindowPreviewActivity_Land.class);
            }
        } catch (Exception unused) {
        }
        // These are the two extras onCreate reads back; there, a missing user id defaults to -1
        // and closes the screen.
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), userId);
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), activityInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored until five seconds after onCreate: pressed at 4.9 s nothing happens, at
        // 5.1 s the activity finishes.
        if (System.currentTimeMillis() - this.startTime > 5000) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        this.startTime = System.currentTimeMillis();
        // Zero resources suppress the enter transition, which pairs with
        // FLAG_ACTIVITY_NO_ANIMATION set in launch.
        overridePendingTransition(0, 0);
        super.onCreate(bundle);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        ActivityInfo activityInfo = intent.getParcelableExtra(StringDecoder.decode(new byte[]{}, new byte[]{}));
        int userId = intent.getIntExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
        // A missing ActivityInfo or a missing user extra (read as -1) closes the screen before any
        // layout is set.
        if (activityInfo == null || userId == -1) {
            finish();
            return;
        }
        if (activityInfo.theme == 0) {
            int theme = activityInfo.applicationInfo.theme;
        }
        setContentView(R.layout.a8);
        PackageManager packageManager = getPackageManager();
        // Any failure while loading app info or binding views is swallowed, leaving the layout as
        // inflated; the polling thread below still starts.
        try {
            PackageItemInfo applicationInfo = packageManager.getApplicationInfo(activityInfo.packageName, 0);
            ((ImageView) findViewById(R.id.ju)).setImageDrawable(applicationInfo.loadIcon(packageManager));
            TextView textView = findViewById(R.id.jv);
            // For users above 0 the label gets a formatted suffix with userId + 1, so user 1 shows
            // 2; user 0 shows the plain label.
            if (userId > 0) {
                textView.setText(applicationInfo.loadLabel(packageManager) + String.format(getResources().getString(R.string.d_), String.valueOf(userId + 1)));
            } else {
                textView.setText(applicationInfo.loadLabel(packageManager));
            }
            SmoothProgressBar smoothProgressBar = findViewById(R.id.jx);
            smoothProgressBar.setSmoothProgress(0.0f);
            // The three-second duration matches the initial sleep in waitForProcessExit.
            smoothProgressBar.animateToProgress(100.0f, 3000L, new PreviewInterpolator());
        } catch (Throwable unused) {
        }
        new Thread(() -> waitForProcessExit(activityInfo, userId)).start();
    }

    @Override
    protected void onStop() {
        // Finishing here means the preview never survives going to the background, and the polling
        // loop then stops through isFinishing.
        super.onStop();
        finish();
    }

    /**
     * Piecewise linear curve that starts fast and then slows: input 0–0.4 maps to 0–0.5, 0.4–0.76
     * to 0.5–0.8, and 0.76–1 to 0.8–1.0. For example, input 0.58 gives 0.5 + 0.3 × (0.18 / 0.36) =
     * 0.65.
     */
    public static class PreviewInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float input) {
            if (input <= 0.4f) {
                return (input / 0.4f) * 0.5f;
            }
            float afterFirstStage = input - 0.4f;
            // 0.35999998f is 0.76 − 0.4 in float, and 0.24 is the last span, 1 − 0.76. Input 1
            // therefore gives 0.8 + 0.2 × 1 = 1.0.
            return input <= 0.76f ? (0.3f * (afterFirstStage / 0.35999998f)) + 0.5f : (0.2f * ((afterFirstStage - 0.35999998f) / 0.24f)) + 0.8f;
        }
    }
}
