/*
 * Wraps a single MAX interstitial listener notification as a Runnable so it can be delivered
 * later. The kind fixed at construction picks closed, impression, loaded or clicked, and the
 * stored listener goes to the matching static notifier.
 */
package com.velmevan.ads.adapters.tradplus;

import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;

/** Posts one interstitial listener notification, chosen by {@code kind}. */
public final class TradPlusInterstitialRunnable implements Runnable {
  public final int kind;

  public final MaxInterstitialAdapterListener listener;

  public TradPlusInterstitialRunnable(MaxInterstitialAdapterListener maxInterstitialAdapterListener, int kind) {
    this.kind = kind;
    this.listener = maxInterstitialAdapterListener;
  }

  @Override
  public final void run() {
    // Kinds 0 to 2 are explicit; any other value reports a click.
    switch (this.kind) {
      case 0:
        TradPlusMediationAdapter$loadInterstitialAd$1$1$1.notifyClosed(this.listener);
        return;
      case 1:
        TradPlusMediationAdapter$loadInterstitialAd$1$1$1.notifyImpression(this.listener);
        return;
      case 2:
        TradPlusMediationAdapter$loadInterstitialAd$1$1$1.notifyLoaded(this.listener);
        return;
      default:
        TradPlusMediationAdapter$loadInterstitialAd$1$1$1.notifyClicked(this.listener);
    }
  }
}
