/*
 * Helpers that act on the Robolectric application as the device would: they register shadow
 * sensors, set the active network's capabilities and SIM country, and run the main looper against
 * wall-clock time. newProcess returns the static state of the ads layer and of
 * ProcessLifecycleOwner to what a freshly started process holds, through reflection on private
 * fields, then recreates androidx.startup's provider. Tests call it before building an activity.
 * The reflection helpers read or write a declared field by name.
 */
package com.velmevan.compasslite;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.telephony.TelephonyManager;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;

import com.velmevan.ads.AdsManager;
import com.velmevan.ads.AppOpenAds;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowSensor;

/** What a test does as the device: sensors, network, SIM country, time; and a fresh process. */
public final class TestDevice {
  private TestDevice() {}

  public static Context context() {
    return RuntimeEnvironment.getApplication();
  }

  /**
   * Without this, getDefaultSensor returns null for both types, which is the device that
   * aDeviceWithoutTheSensorsHasNone and launch(false) rely on.
   */
  public static void addSensors() {
    SensorManager sensors = (SensorManager) context().getSystemService(Context.SENSOR_SERVICE);
    shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
  }

  public static void setNetwork(boolean internet) {
    ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
    if (internet) {
      shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }
    // With internet false the network still has capabilities, just not INTERNET, so a check such
    // as AdRequests.online() reports it offline.
    shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
  }

  public static void setSimCountry(String iso) {
    TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
    shadowOf(tm).setSimCountryIso(iso);
  }

  /** Runs the main looper, real threads included, until the condition holds (10 s at most). */
  public static void idleUntil(BooleanSupplier condition) {
    // The deadline is in real time. Each round advances the looper 50 ms and sleeps 20 ms so real
    // threads can post back. The condition is tested before the deadline, so a condition met on
    // the last round still passes.
    long end = System.currentTimeMillis() + 10_000;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("condition not met in time");
      }
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        // An interrupt fails the test rather than being swallowed.
        throw new AssertionError(e);
      }
    }
  }

  /** The ads layer's objects live for the process: a test starts them as a new process would. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public static void newProcess() throws Exception {
    set(AdsManager.class, "consentFlowShownThisSession", false);
    set(AdsManager.class, "consentFlowComplete", false);
    set(com.appnext.nexdk.AppnextSDK.class, "INSTANCE", null);
    ((AtomicReference) get(AdsManager.class, "initState")).set(get(Class.forName("com.velmevan.ads.AdsManager$AdsInitState$NotStarted"), "INSTANCE"));
    ((AtomicBoolean) get(AdsManager.class, "isNetworkCallbackRegistered")).set(false);
    ((AtomicBoolean) get(AdsManager.class, "adJustClosed")).set(false);
    AdsManager.globalAdLock = false;
    AppOpenAds.destroy();
    // Each banner map is emptied in place, keeping the map object the class holds.
    for (String map : new String[] {"activeBanners", "pendingRequests", "attachStateListeners", "parentLayouts"}) {
      ((Map) get(Class.forName("com.velmevan.ads.BannerAds"), map)).clear();
    }
    Class<?> consent = Class.forName("com.velmevan.ads.AdsConsentManager");
    for (String status : new String[] {"gdprConsentStatus", "ccpaStatus", "coppaStatus"}) {
      set(consent, status, -1);
    }
    set(consent, "currentDialog", null);

    // Android creates the manifest's providers as the process starts; Robolectric leaves it to
    // the test. The one here starts ProcessLifecycleOwner, whose counters live for the process.
    Object owner = ProcessLifecycleOwner.get();
    // These match a new ProcessLifecycleOwner: no started or resumed activities, pause and stop
    // already dispatched, and a fresh registry so its lifecycle starts over at INITIALIZED.
    setIn(owner, "mStartedCounter", 0);
    setIn(owner, "mResumedCounter", 0);
    setIn(owner, "mPauseSent", true);
    setIn(owner, "mStopSent", true);
    setIn(owner, "mRegistry", new LifecycleRegistry((LifecycleOwner) owner));
    set(AppInitializer.class, "sInstance", null);
    // Clearing AppInitializer's singleton first lets this provider run the manifest's initializers
    // again instead of finding them already done.
    Robolectric.setupContentProvider(InitializationProvider.class);
  }

  /**
   * Looks the field up on the runtime class only, so a field declared in a superclass throws
   * NoSuchFieldException.
   */
  private static void setIn(Object target, String name, Object value) throws Exception {
    Field field = target.getClass().getDeclaredField(name);
    field.setAccessible(true);
    field.set(target, value);
  }

  /**
   * Reads a static field, passing null as the instance.
   */
  private static Object get(Class<?> type, String name) throws Exception {
    Field field = type.getDeclaredField(name);
    field.setAccessible(true);
    return field.get(null);
  }

  private static void set(Class<?> type, String name, Object value) throws Exception {
    Field field = type.getDeclaredField(name);
    field.setAccessible(true);
    field.set(null, value);
  }
}
