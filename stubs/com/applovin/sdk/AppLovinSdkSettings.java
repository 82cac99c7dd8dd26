// Stand-in for the AppLovin MAX SDK (not served): the SDK's settings that this app sets.
package com.applovin.sdk;

public final class AppLovinSdkSettings {
  private boolean muted;

  public boolean isMuted() {
    return muted;
  }

  public void setMuted(boolean muted) {
    this.muted = muted;
  }
}
