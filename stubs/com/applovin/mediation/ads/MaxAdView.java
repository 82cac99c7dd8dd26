// Stand-in for the AppLovin MAX SDK (not served): a banner view, made in the activity on screen.
// A loaded ad is the blank view itself.
package com.applovin.mediation.ads;

import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxAdViewConfiguration;
import com.applovin.sdk.AppLovinSdk;

public final class MaxAdView extends FrameLayout {
  private final String adUnitId;
  private MaxAdViewAdListener listener;
  private boolean destroyed;

  /**
   * The configuration is ignored here, unlike the SDK, which sizes the banner by it.
   */
  public MaxAdView(String adUnitId, MaxAdViewConfiguration configuration) {
    super(AppLovinSdk.currentContext());
    this.adUnitId = adUnitId;
  }

  public void setListener(MaxAdViewAdListener listener) {
    this.listener = listener;
  }

  public void loadAd() {
    boolean online = AdRequests.online();
    AdRequests.post(() -> {
      if (destroyed || listener == null) {
        return;
      }
      if (online) {
        listener.onAdLoaded(AdRequests.ad());
      } else {
        listener.onAdLoadFailed(adUnitId, AdRequests.error("No network"));
      }
    });
  }

  public void destroy() {
    destroyed = true;
    listener = null;
  }
}
