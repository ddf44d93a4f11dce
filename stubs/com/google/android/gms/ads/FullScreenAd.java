// Stand-in for Google Mobile Ads' full-screen ads: show() opens AdActivity, whose end dismisses the ad.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Intent;

public abstract class FullScreenAd {
    private final String adUnitId;
    private FullScreenContentCallback callback;

    protected FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * Here showing never fails and never records a click, though Google Mobile Ads reports both
     * through the callback.
     */
    public void show(Activity activity) {
        AdActivity.showing = this;
        activity.startActivity(new Intent(activity, AdActivity.class));
    }

    void onShown() {
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
        }
    }

    void onDismissed() {
        if (callback != null) {
            callback.onAdDismissedFullScreenContent();
        }
    }
}
