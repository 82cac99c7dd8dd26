// Stand-in for the AppLovin MAX SDK (not served): an app-open ad. Showing one reports it
// displayed, then hidden.
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

public final class MaxAppOpenAd {
  private final String adUnitId;
  private MaxAdListener listener;
  private MaxAd loaded;

  public MaxAppOpenAd(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public void setListener(MaxAdListener listener) {
    this.listener = listener;
  }

  public boolean isReady() {
    return loaded != null;
  }

  public void loadAd() {
    boolean online = AdRequests.online();
    AdRequests.post(() -> {
      if (online) {
        loaded = AdRequests.ad();
        if (listener != null) listener.onAdLoaded(loaded);
      } else if (listener != null) {
        listener.onAdLoadFailed(adUnitId, AdRequests.error("No network"));
      }
    });
  }

  /**
   * Shows nothing: it only posts displayed, then hidden, whereas the SDK shows a full-screen ad
   * until the user closes it.
   */
  public void showAd() {
    MaxAd ad = loaded;
    loaded = null;
    if (listener == null) {
      return;
    }
    MaxAdListener target = listener;
    if (ad == null) {
      AdRequests.post(() -> target.onAdDisplayFailed(AdRequests.ad(),
          AdRequests.error("Ad not ready")));
      return;
    }
    AdRequests.post(() -> {
      target.onAdDisplayed(ad);
      AdRequests.post(() -> target.onAdHidden(ad));
    });
  }
}
