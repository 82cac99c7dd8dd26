// Stand-in for the AppLovin MAX SDK (not served): what a load answers. A load needs a network
// with internet; it completes on the main looper, off the caller's stack, with a plain ad.
package com.applovin.mediation.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

final class AdRequests {
  private AdRequests() {}

  static void post(Runnable runnable) {
    new Handler(Looper.getMainLooper()).post(runnable);
  }

  static boolean online() {
    Context context = AppLovinSdk.currentContext();
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
    return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
  }

  static MaxAd ad() {
    return new MaxAd() {};
  }

  static MaxError error(String message) {
    return () -> message;
  }
}
