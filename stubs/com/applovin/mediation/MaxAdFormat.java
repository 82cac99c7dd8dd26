// Stand-in for the AppLovin MAX SDK (not served): the banner format and its adaptive size.
package com.applovin.mediation;

import android.content.Context;
import android.util.DisplayMetrics;

import com.applovin.sdk.AppLovinSdkUtils;

public final class MaxAdFormat {
  /**
   * Only BANNER exists here; the SDK also defines LEADER and MREC.
   */
  public static final MaxAdFormat BANNER = new MaxAdFormat();

  private MaxAdFormat() {}

  /** The screen's width in dp; 50 dp high, 90 dp on a tablet-wide screen. */
  public AppLovinSdkUtils.Size getAdaptiveSize(Context context) {
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    int widthDp = Math.round(metrics.widthPixels / metrics.density);
    return new AppLovinSdkUtils.Size(widthDp, widthDp >= 728 ? 90 : 50);
  }
}
