/*
 * Receives the AppLovin SDK's initialization callback and passes its configuration straight to
 * AdsManager.onAppLovinInitialized.
 */
package com.velmevan.ads;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

public final class AppLovinInitListener implements AppLovinSdk.SdkInitializationListener {

  @Override
  public final void onSdkInitialized(AppLovinSdkConfiguration configuration) {
    AdsManager.onAppLovinInitialized(configuration);
  }
}
