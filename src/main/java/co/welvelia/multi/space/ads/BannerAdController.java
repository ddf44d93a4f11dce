/*
 * Shows one native ad in a container as a banner, with a skeleton placeholder while it loads, and
 * clears it once it has gone longer than the timeout without a touch refresh. Separately, it keeps
 * per-key request timestamps from the last day in SharedPreferences and stores the moment the
 * daily limit of three was reached, which isDailyWindowExpired compares against.
 */
package co.welvelia.multi.space.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import co.welvelia.multi.space.CoreApplication;
import co.welvelia.multi.space.StringDecoder;

import com.ethanhua.skeleton.SkeletonScreen;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import java.util.concurrent.TimeUnit;

public class BannerAdController {
  /**
   * Set only on a successful load; while it is true, loadBanner does nothing until expireIfStale
   * resets it.
   */
  private boolean loaded;
  private long timeoutMillis = AdConfig.timeoutMillis;
  private ViewGroup container;

  private final static int maxRequestsPerDay = 3;
  private final static String keyPrefix =
      StringDecoder.decode(new byte[]{}, new byte[]{});
  private final static String requestsKeyPrefix =
      StringDecoder.decode(new byte[]{}, new byte[]{});
  private final static String limitReachedKeyPrefix =
      StringDecoder.decode(new byte[]{}, new byte[]{});

  private SharedPreferences prefs = CoreApplication.getInstance().getSharedPreferences(
      StringDecoder.decode(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);

  public void loadBanner(long timeoutMillis, String key, ViewGroup container) {
    if (loaded)
      return;
    this.timeoutMillis = timeoutMillis;
    container.removeAllViews();
    SkeletonScreen skeleton = AdManager.getInstance().createSkeleton(container);
    AdManager.getInstance().loadNativeAd(container.getContext(), key, new AdListener() {
      @Override
      public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        if (container != null && container.getContext() != null) {
          skeleton.hide();
          container.removeAllViews();
        }
      }
      @Override
      public void onAdLoaded() {
        if (container != null && container.getContext() != null) {
          loaded = true;
          loadedAt = System.currentTimeMillis();
          skeleton.hide();
          // Remembers the container so expireIfStale can empty it later.
          BannerAdController.this.container = container;
          AdManager.getInstance().showNativeAd(key, container);
        }
      }
    });
  }

  private long loadedAt;

  public void recordFixedKeyRequest(String key) {
    recordRequest(key);
  }

  public void expireIfStale() {
    // Math.abs also catches a clock set backwards; with a 15,000 ms timeout, a load at 1,000 and a
    // check at 17,000, the gap of 16,000 clears the banner.
    if (loaded && Math.abs(System.currentTimeMillis() - loadedAt) > timeoutMillis)
    {
      if (container != null)
        container.removeAllViews();
      loaded = false;
    }
  }

  public void touch() {
    if (loaded)
      loadedAt = System.currentTimeMillis();
  }

  // Keeps the request timestamps of the last day; once the limit is reached, stores the current time.
  public void recordRequest(String key) {
    long currentTimeMillis = System.currentTimeMillis();
    // The new timestamp is appended with the separator, then the string is split and rebuilt from
    // only the non-empty pieces that are no older than one day.
    String joinedRequests = prefs.getString(requestsKeyPrefix + key, "") + currentTimeMillis
        + StringDecoder.decode(new byte[]{}, new byte[]{});
    String[] allRequests = joinedRequests.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
    StringBuilder validRequests = new StringBuilder();
    int count = 0;
    for (String requestTimeStamp : allRequests) {
      if (requestTimeStamp.isEmpty())
        continue;
      // A piece that is not a number makes Long.parseLong throw, which aborts the record.
      long requestTimeMillis = Long.parseLong(requestTimeStamp);
      if(Math.abs(currentTimeMillis - requestTimeMillis) > TimeUnit.DAYS.toMillis(1))
        continue;
      validRequests.append(requestTimeStamp).append(StringDecoder.decode(new byte[]{}, new byte[]{}));
      count++;
    }
    
    // With two stored stamps from the last day plus the new one, count is 3, so the current time
    // is stored as the limit moment.
    if (count >= maxRequestsPerDay)
      prefs.edit().putLong(limitReachedKeyPrefix + key, currentTimeMillis).apply();
    
    prefs.edit().putString(requestsKeyPrefix + key, validRequests.toString()).apply();
  }

  public boolean isDailyWindowExpired(String key) {
    // A key that never reached the limit keeps the default 0, so the gap is the whole current time
    // and this returns true.
    return Math.abs(System.currentTimeMillis() - prefs.getLong(limitReachedKeyPrefix + key, 0)) > TimeUnit.DAYS.toMillis(1);
  }
}
