// Stand-in for Google Mobile Ads' full-screen ad screen: shows the ad's unit until it is closed.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class AdActivity extends Activity {
    static FullScreenAd showing;

    private FullScreenAd ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = showing;
        showing = null;
        TextView text = new TextView(this);
        text.setText("Ad " + (ad == null ? "" : ad.getAdUnitId()));
        setContentView(text);
        if (ad != null) {
            ad.onShown();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ad != null && isFinishing()) {
            ad.onDismissed();
        }
    }
}
