/*
 * Base for ad event receivers: every callback is empty, so a subclass overrides only the events it
 * cares about.
 */
package co.welvelia.multi.space.ads;

public abstract class AdEventListener {
  public void onAdClicked() {
  }

  public void onAdDismissed() {
  }

  public void onAdFailedToShow() {
  }

  public void onAdImpression() {
  }

  public void onAdShowed() {
  }
}
