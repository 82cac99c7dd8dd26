// Stand-in for SafeDK's creative monitor (not served): logs what a web view loads and hands the
// response on unchanged.
package com.safedk.android.analytics.brandsafety.creatives;

import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

public final class CreativeInfoManager {
  private CreativeInfoManager() {}

  public static void onResourceLoaded(String sdkPackage, WebView view, String url) {
    Log.d("SafeDK", sdkPackage + " resource: " + url);
  }

  public static WebResourceResponse onWebViewResponseWithHeaders(String sdkPackage, WebView view, WebResourceRequest request, WebResourceResponse response) {
    return response;
  }
}
