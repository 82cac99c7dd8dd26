// Stand-in for SafeDK's brand-safety monitor (not served): it watches ad clicks and web views and
// reports nothing here; each hook only logs what it saw.
package com.safedk.android.analytics.brandsafety;

import android.content.Intent;
import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

public final class BrandSafetyUtils {
  private static final String TAG = "SafeDK";

  private BrandSafetyUtils() {}

  public static void detectAdClick(Intent intent, String sdkPackage) {
    Log.d(TAG, sdkPackage + " ad click: " + intent);
  }

  public static void onShouldOverrideUrlLoading(String sdkPackage, WebView view, WebResourceRequest request, boolean overridden) {
    Log.d(TAG, sdkPackage + " url loading: " + (request == null ? null : request.getUrl()) + " overridden=" + overridden);
  }

  public static void onShouldOverrideUrlLoading(String sdkPackage, WebView view, String url, boolean overridden) {
    Log.d(TAG, sdkPackage + " url loading: " + url + " overridden=" + overridden);
  }

  public static void onWebViewPageStarted(String sdkPackage, WebView view, String url) {
    Log.d(TAG, sdkPackage + " page started: " + url);
  }

  public static void onWebViewPageFinished(String sdkPackage, WebView view, String url) {
    Log.d(TAG, sdkPackage + " page finished: " + url);
  }

  public static void onWebViewReceivedError(String sdkPackage, WebView view, int errorCode, String description, String failingUrl) {
    Log.d(TAG, sdkPackage + " page error " + errorCode + ": " + description + " " + failingUrl);
  }

  public static void onWebViewReceivedError(String sdkPackage, WebView view, WebResourceRequest request, WebResourceError error) {
    Log.d(TAG, sdkPackage + " page error: " + (error == null ? null : error.getDescription()));
  }
}
