// Stand-in for the AppLovin MAX SDK (not served): keeps the privacy flags it is given.
package com.applovin.sdk;

public final class AppLovinPrivacySettings {
  private static Boolean hasUserConsent;
  private static Boolean doNotSell;

  private AppLovinPrivacySettings() {}

  public static void setHasUserConsent(boolean consent) {
    hasUserConsent = consent;
  }

  public static void setDoNotSell(boolean value) {
    doNotSell = value;
  }

  /** Null until set. */
  public static Boolean hasUserConsent() {
    return hasUserConsent;
  }

  /** Null until set. */
  public static Boolean isDoNotSell() {
    return doNotSell;
  }
}
