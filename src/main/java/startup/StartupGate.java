/*
 * Holds startup until privacy consent is given. With consent already stored, ads are initialised
 * and the callback runs at once; otherwise the consent prompt decides.
 */
package startup;

import android.app.Activity;

import co.welvelia.multi.space.CoreApplication;
import co.welvelia.multi.space.utils.PrivacyConsent;

public class StartupGate {

    public static void check(Activity activity, ReadyCallback callback) {
        if (PrivacyConsent.isConsented(activity)) {
            proceed(callback);
            return;
        }
        PrivacyConsent.showIfNeeded(activity, consented -> {
            // On refusal nothing happens: ads stay uninitialised and the callback never runs.
            if (consented) {
                proceed(callback);
            }
        });
    }

    private static void proceed(ReadyCallback callback) {
        CoreApplication.getInstance().initAds();
        callback.onReady();
    }
}
