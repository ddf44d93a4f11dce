/*
 * Listener that funnels both ad dismissal and failure to show into one onClose callback.
 */
package co.welvelia.multi.space.ads;

public abstract class AdCloseHandler extends AdEventListener {
  @Override
  public void onAdDismissed() {
    onClose();
  }

  @Override
  public void onAdFailedToShow() {
    onClose();
  }
  
  abstract public void onClose();
}
