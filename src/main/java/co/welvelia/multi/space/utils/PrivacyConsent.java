/*
 * Shows a one-time, non-cancelable privacy dialog and remembers acceptance in SharedPreferences.
 * showIfNeeded returns at once when the flag is set; otherwise it shows the dialog and wires its
 * two buttons. Confirm stores the flag, reports true to the callback and logs an event. Cancel
 * only dismisses, so the dialog appears again on the next call. The analytics calls need
 * AnalyticsTracker.init to have run first.
 */
package co.welvelia.multi.space.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import co.welvelia.multi.space.R;
import co.welvelia.multi.space.StringDecoder;

import callback.ResultCallback;

public class PrivacyConsent {
    public static final String prefsName = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String consentKey = StringDecoder.decode(new byte[]{}, new byte[]{});

    private static void onConfirm(Activity activity, ResultCallback consentCallback, AlertDialog dialog, View view) {
        // The flag is stored before the callback runs, so isConsented already returns true inside
        // it.
        markConsented(activity);
        if (consentCallback != null) consentCallback.onResult(true);
        dialog.dismiss();
        AnalyticsTracker.getInstance().logEvent(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    private static void onCancel(AlertDialog dialog, View view) {
        // Stores nothing and reports no result, so the callback never hears about a refusal.
        dialog.dismiss();
    }

    public static boolean isConsented(Context context) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean(consentKey, false);
    }

    private static void markConsented(Context context) {
        // apply writes to disk asynchronously but updates the in-memory preferences at once, so an
        // immediate isConsented call sees true.
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putBoolean(consentKey, true).apply();
    }

    public static void showIfNeeded(Activity activity, ResultCallback<Boolean> consentCallback) {
        if (isConsented(activity)) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.s7);
        builder.setView(R.layout.ae);

        AlertDialog dialog = builder.create();
        // Back presses and outside taps cannot close the dialog, so only the two buttons dismiss
        // it.
        dialog.setCancelable(false);
        dialog.show();

        // The views come from the layout passed to setView and exist only after show, which is why
        // the lookups follow it.
        View btnConfirm = dialog.findViewById(R.id.dh);
        btnConfirm.setOnClickListener((v) -> onConfirm(activity, consentCallback, dialog, v));

        View btnCancel = dialog.findViewById(R.id.e_);
        btnCancel.setOnClickListener((v) -> onCancel(dialog, v));
        // Logged on every display, not only the first.
        AnalyticsTracker.getInstance().logSystemEvent(prefsName);
    }
}
