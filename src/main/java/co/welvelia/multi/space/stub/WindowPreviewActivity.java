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

    private long startTime;

    // Returns true only when the reflective call fails.
    private boolean isProjectedDrawable(Drawable drawable) {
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

    private void closeActivity() {
        finish();
    }

    private void waitForProcessExit(ActivityInfo activityInfo, int i) {
        try {
            Thread.sleep(3000L);
            int i2 = 0;
            while (!isFinishing() && !isDestroyed()) {
                if (VActivityManager.get().getAppPid(activityInfo.packageName, i, activityInfo.processName) == -1 || i2 > 15) {
                    VirtualRuntime.getUIHandler().post(() -> closeActivity());
                    return;
                }
                i2++;
                Thread.sleep(1000L);
            }
        } catch (Throwable unused) {
        }
    }

    public static void launch(int i, ActivityInfo activityInfo) {
        Context m = VirtualCore.get().getContext();
        Intent intent = new Intent(m, WindowPreviewActivity.class);
        try {
            boolean h = StubManifest.isLandscape(activityInfo);
            VLog.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + h + StringDecoder.decode(new byte[]{}, new byte[]{}) + activityInfo);
            if (h) {
                intent = new Intent(m, WindowPreviewActivity_Land.class);
            }
        } catch (Exception unused) {
        }
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), i);
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), activityInfo);
        intent.addFlags(268435456);
        intent.addFlags(65536);
        m.startActivity(intent);
    }

    @Override // android.app.Activity
    public void onBackPressed() {
        long currentTimeMillis = System.currentTimeMillis();
        long j = this.startTime;
        if (currentTimeMillis - j > 5000) {
            finish();
        }
    }

    @Override // android.app.Activity
    protected void onCreate(Bundle bundle) {
        this.startTime = System.currentTimeMillis();
        overridePendingTransition(0, 0);
        super.onCreate(bundle);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        ActivityInfo activityInfo = (ActivityInfo) intent.getParcelableExtra(StringDecoder.decode(new byte[]{}, new byte[]{}));
        int intExtra = intent.getIntExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
        if (activityInfo == null || intExtra == -1) {
            finish();
            return;
        }
        if (activityInfo.theme == 0) {
            int theme = activityInfo.applicationInfo.theme;
        }
        setContentView(R.layout.a8);
        PackageManager packageManager = getPackageManager();
        try {
            PackageItemInfo applicationInfo = packageManager.getApplicationInfo(activityInfo.packageName, 0);
            ((ImageView) findViewById(R.id.ju)).setImageDrawable(applicationInfo.loadIcon(packageManager));
            TextView textView = (TextView) findViewById(R.id.jv);
            if (intExtra > 0) {
                textView.setText(((Object) applicationInfo.loadLabel(packageManager)) + String.format(getResources().getString(R.string.d_), String.valueOf(intExtra + 1)));
            } else {
                textView.setText(applicationInfo.loadLabel(packageManager));
            }
            SmoothProgressBar smoothProgressBar = (SmoothProgressBar) findViewById(R.id.jx);
            smoothProgressBar.setSmoothProgress(0.0f);
            smoothProgressBar.animateToProgress(100.0f, 3000L, new PreviewInterpolator());
        } catch (Throwable unused) {
        }
        new Thread(() -> waitForProcessExit(activityInfo, intExtra)).start();
    }

    @Override // android.app.Activity
    protected void onStop() {
        super.onStop();
        finish();
    }

    public static class PreviewInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float f) {
            if (f <= 0.4f) {
                return (f / 0.4f) * 0.5f;
            }
            float f2 = f - 0.4f;
            return f <= 0.76f ? (0.3f * (f2 / 0.35999998f)) + 0.5f : (0.2f * ((f2 - 0.35999998f) / 0.24f)) + 0.8f;
        }
    }
}
