// Stand-in for the TradPlus SDK (not served): keeps the privacy flags it is given.
package com.tradplus.ads.open;

import android.content.Context;

public final class TradPlusSdk {
  private static Boolean ageRestrictedUser;
  private static Boolean gdprDataCollection;
  private static Boolean ccpaDoNotSell;

  private TradPlusSdk() {}

  public static void setCOPPAIsAgeRestrictedUser(Context context, boolean value) {
    ageRestrictedUser = value;
  }

  public static void setGDPRDataCollection(Context context, boolean value) {
    gdprDataCollection = value;
  }

  public static void setCCPADoNotSell(Context context, boolean value) {
    ccpaDoNotSell = value;
  }

  /** Null until set. */
  public static Boolean isAgeRestrictedUser() {
    return ageRestrictedUser;
  }

  /** Null until set. */
  public static Boolean getGDPRDataCollection() {
    return gdprDataCollection;
  }

  /** Null until set. */
  public static Boolean isCCPADoNotSell() {
    return ccpaDoNotSell;
  }
}
