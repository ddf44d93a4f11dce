/*
 * Singleton that loads Google Mobile Ads interstitial and native ads by ad unit key, keeps each
 * loaded ad in a per-key map until it is shown once, and renders native ads into a caller's
 * container. A key stays in loadingKeys from the request until the SDK reports success or failure,
 * which blocks a duplicate request for it. If the SDK is not yet initialized, the request is
 * parked in a public pending map instead of being made. Callers load first and show afterwards,
 * and showing removes the ad from its map.
 */
package co.welvelia.multi.space.ads;

import android.app.Activity;
import android.content.Context;
import android.util.ArraySet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import co.welvelia.multi.space.CoreApplication;
import co.welvelia.multi.space.Dam;
import co.welvelia.multi.space.R;

import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.HashMap;
import java.util.Objects;

public class AdManager {
  private final static AdManager instance = new AdManager();
  /**
   * Keys with a request in flight, shared by both ad types, so one key cannot load an interstitial
   * and a native ad at the same time.
   */
  private final ArraySet<String> loadingKeys = new ArraySet<>();

  private final HashMap<String, InterstitialAd> interstitialAds = new HashMap<>();
  /**
   * Callbacks parked while the SDK is uninitialized; a later request for the same key replaces the
   * earlier entry, and preloadInterstitial stores a null callback.
   */
  public final HashMap<String, InterstitialAdLoadCallback> pendingInterstitialCallbacks = new HashMap<>();
  private final HashMap<String, NativeAd> nativeAds = new HashMap<>();

  public final HashMap<String, AdListener> pendingNativeListeners = new HashMap<>();

  public static AdManager getInstance() {
    return instance;
  }

  /**
   * The loading flag is cleared and the ad stored before the listener is told, so a listener that
   * calls showNativeAd at once finds the ad.
   */
  private void cacheNativeAd(String key, AdListener listener, NativeAd ad) {
    Dam.doStay(key, ad);
    loadingKeys.remove(key);
    nativeAds.put(key, ad);
    listener.onAdLoaded();
  }

  /**
   * Treats any exception from getInitializationStatus as the SDK not being ready.
   */
  private Boolean isSdkInitialized() {
    try {
      MobileAds.getInitializationStatus();
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  public void preloadInterstitial(Context context, String key) {
    loadInterstitial(context, key, null);
  }

  public void loadInterstitial(Context context, String key,
                               InterstitialAdLoadCallback callback) {
    // A key that is already loading or cached returns without calling the callback at all.
    if (loadingKeys.contains(key) || interstitialAds.get(key) != null)
      return;
    if (!getInstance().isSdkInitialized()) {
      pendingInterstitialCallbacks.put(key, callback);
      return;
    }
    loadingKeys.add(key);
    InterstitialAd.load(context, key, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
      @Override
      public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
        Dam.doStay(key, interstitialAd);
        loadingKeys.remove(key);
        interstitialAds.put(key, interstitialAd);
        if (callback != null)
          callback.onAdLoaded(interstitialAd);
      }

      @Override
      public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        loadingKeys.remove(key);
        if (callback != null)
          callback.onAdFailedToLoad(loadAdError);
      }
    });
  }

  public void loadNativeAd(Context context, String key,
                            AdListener listener) {
    if (!getInstance().isSdkInitialized()) {
      pendingNativeListeners.put(key, listener);
      return;
    }
    // A second request while one is in flight returns silently, so its listener never hears back.
    if (loadingKeys.contains(key))
      return;
    // A cached ad is reported as loaded again without a new request; it stays cached until
    // showNativeAd takes it.
    if (nativeAds.get(key) != null) {
      listener.onAdLoaded();
      return;
    } else {
      nativeAds.remove(key);
    }
    loadingKeys.add(key);

    new AdLoader.Builder(context, key)
        .forNativeAd(ad -> cacheNativeAd(key, listener, ad)
        )
        .withAdListener(new AdListener() {
          @Override
          public void onAdFailedToLoad(LoadAdError loadAdError) {
            loadingKeys.remove(key);
            listener.onAdFailedToLoad(loadAdError);
          }
        })
        .withNativeAdOptions(new NativeAdOptions.Builder().build())
        .build()
        .loadAd(new AdRequest.Builder().build());
  }

  public void showInterstitial(Activity activity, String key, AdCloseHandler closeHandler) {
    InterstitialAd ad = interstitialAds.get(key);
    if (ad != null) {
      // Removed before showing, so each loaded interstitial is shown at most once and a new one
      // must be loaded for the next call.
      interstitialAds.remove(key);
      ad.setFullScreenContentCallback(new FullScreenContentCallback() {
        @Override
        public void onAdClicked() {
          if (closeHandler != null)
            closeHandler.onAdClicked();
        }

        @Override
        public void onAdDismissedFullScreenContent() {
          // Records the dismissal time on CoreApplication as the last ad time.
          CoreApplication.getInstance().setLastAdTime(System.currentTimeMillis());
          if (closeHandler != null)
            closeHandler.onAdDismissed();
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
          if (closeHandler != null)
            closeHandler.onAdFailedToShow();
        }

        @Override
        public void onAdImpression() {
          if (closeHandler != null)
            closeHandler.onAdImpression();
        }

        @Override
        public void onAdShowedFullScreenContent() {
          if (closeHandler != null)
            closeHandler.onAdShowed();
        }
      });
      ad.show(activity);
    } else {
      // With no ad ready, the handler gets an immediate dismissal, which lets the caller continue
      // as if the ad had closed.
      if (closeHandler != null)
        closeHandler.onAdDismissed();
    }
  }

  public boolean showNativeAd(String key, ViewGroup container) {
    NativeAd ad;
    try {
      // Taking the ad out first means a failure below drops it: any Throwable returns false,
      // possibly after the container was already cleared.
      ad = nativeAds.remove(key);
      if (ad == null)
        return false;
      container.removeAllViews();
      NativeAdView adView = (NativeAdView) LayoutInflater.from(container.getContext()).inflate(R.layout.c9, null);
      adView.setHeadlineView(adView.findViewById(R.id.bf));
      adView.setBodyView(adView.findViewById(R.id.bd));
      adView.setCallToActionView(adView.findViewById(R.id.be));
      adView.setIconView(adView.findViewById(R.id.bc));
      String headline = ad.getHeadline();
      if (headline != null) {
        ((TextView)Objects.requireNonNull(adView.getHeadlineView())).setText(headline);
      }
      String body = ad.getBody();
      if (body != null) {
        ((TextView)Objects.requireNonNull(adView.getBodyView())).setText(body);
      }
      String cta = ad.getCallToAction();
      ((TextView)Objects.requireNonNull(adView.getCallToActionView())).setText(cta);
      // Without an icon, the icon view is hidden rather than left empty.
      NativeAd.Image icon = ad.getIcon();
      if (icon != null)
        ((ImageView)Objects.requireNonNull(adView.getIconView())).setImageDrawable(icon.getDrawable());
      else
        Objects.requireNonNull(adView.getIconView()).setVisibility(View.GONE);
      adView.setNativeAd(ad);
      container.addView(adView);
    } catch (Throwable th) {
      return false;
    }
    return true;
  }

  /**
   * Shows a placeholder layout over the container with shimmer off; the caller must hide it.
   */
  public SkeletonScreen createSkeleton(ViewGroup container) {
    return Skeleton.bind(container)
        .load(R.layout.c_)
        .shimmer(false).show();
  }
}
