// Stand-in for SafeDK's touch monitor (not served): logs the touches it is shown.
package com.safedk.android.analytics.brandsafety;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public final class DetectTouchUtils {
  private DetectTouchUtils() {}

  public static void viewOnTouch(String sdkPackage, View view, MotionEvent event) {
    Log.d("SafeDK", sdkPackage + " touch: " + (event == null ? null : event.getActionMasked()));
  }
}
