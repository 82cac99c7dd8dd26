/*
 * Wraps a single MAX rewarded listener notification as a Runnable for later delivery, with the
 * kind chosen at construction selecting impression, clicked, closed or loaded.
 */
package com.velmevan.ads.adapters.tradplus;

import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;

/** Posts one rewarded listener notification, chosen by {@code kind}. */
public final class TradPlusRewardedRunnable implements Runnable {
  public final int kind;

  public final MaxRewardedAdapterListener listener;

  public TradPlusRewardedRunnable(MaxRewardedAdapterListener maxRewardedAdapterListener, int kind) {
    this.kind = kind;
    this.listener = maxRewardedAdapterListener;
  }

  @Override
  public final void run() {
    // The kind order differs from the interstitial runnable: here 0 is impression and 2 is closed,
    // and any value other than 0 to 2 reports loaded.
    switch (this.kind) {
      case 0:
        TradPlusMediationAdapter$loadRewardedAd$1$1$1.notifyImpression(this.listener);
        return;
      case 1:
        TradPlusMediationAdapter$loadRewardedAd$1$1$1.notifyClicked(this.listener);
        return;
      case 2:
        TradPlusMediationAdapter$loadRewardedAd$1$1$1.notifyClosed(this.listener);
        return;
      default:
        TradPlusMediationAdapter$loadRewardedAd$1$1$1.notifyLoaded(this.listener);
    }
  }
}
