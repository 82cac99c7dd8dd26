// Stand-in for the AppLovin MAX SDK (not served by any registry): the members this app calls.
// Initialization completes on the main looper and calls its listener back; the SDK keeps the
// activity on screen, which its banner views take as their context.
package com.applovin.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

public final class AppLovinSdk {

  public interface SdkInitializationListener {
    void onSdkInitialized(AppLovinSdkConfiguration configuration);
  }

  private static AppLovinSdk instance;
  static WeakReference<Activity> topActivity = new WeakReference<>(null);
  static Context applicationContext;

  private final AppLovinSdkSettings settings = new AppLovinSdkSettings();

  private AppLovinSdk(Context context) {
    applicationContext = context.getApplicationContext();
    if (context instanceof Activity) {
      topActivity = new WeakReference<>((Activity) context);
    }
    ((Application) applicationContext).registerActivityLifecycleCallbacks(new ActivityTracker());
  }

  public static synchronized AppLovinSdk getInstance(Context context) {
    // One SDK per application.
    if (instance == null || applicationContext != context.getApplicationContext()) {
      instance = new AppLovinSdk(context);
    }
    return instance;
  }

  /** The activity on screen, else the application: the context an ad view is made in. */
  public static Context currentContext() {
    Activity activity = topActivity.get();
    return activity != null ? activity : applicationContext;
  }

  public AppLovinSdkSettings getSettings() {
    return settings;
  }

  /**
   * Ignores the configuration and posts the callback with an empty result, whereas the SDK first
   * sets itself up from that configuration.
   */
  public void initialize(AppLovinSdkInitializationConfiguration configuration, SdkInitializationListener listener) {
    AppLovinSdkConfiguration result = new AppLovinSdkConfiguration();
    new Handler(Looper.getMainLooper()).post(() -> listener.onSdkInitialized(result));
  }

  private static final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    @Override public void onActivityCreated(Activity activity, Bundle state) { topActivity = new WeakReference<>(activity); }
    @Override public void onActivityStarted(Activity activity) {}
    @Override public void onActivityResumed(Activity activity) { topActivity = new WeakReference<>(activity); }
    @Override public void onActivityPaused(Activity activity) {}
    @Override public void onActivityStopped(Activity activity) {}
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
    @Override public void onActivityDestroyed(Activity activity) {
      if (topActivity.get() == activity) {
        topActivity = new WeakReference<>(null);
      }
    }
  }
}
