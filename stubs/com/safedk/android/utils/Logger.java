// Stand-in for SafeDK (not served): its log call goes to Android's log.
package com.safedk.android.utils;

public final class Logger {
  private Logger() {}

  public static void d(String message) {
    android.util.Log.d("SafeDK", message);
  }
}
