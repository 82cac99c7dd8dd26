/*
 * Drives MainActivity through Robolectric and checks how the ad code follows the activity
 * lifecycle. One banner is asked for offline and appears once the network comes up, another fails
 * and hides its slot, and banners go away with their activity. The app-open ad loads at start,
 * shows on a return to the foreground, is skipped once after it closes, is kept off by the global
 * lock, and is retried after a failed load. State is read from private static fields of AdsManager
 * and AppOpenAds by reflection.
 */
package com.velmevan.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.ads.MaxAdView;
import com.velmevan.compasslite.MainActivity;
import com.velmevan.compasslite.R;
import com.velmevan.compasslite.TestDevice;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdsLifecycleTest {
  private ActivityController<MainActivity> controller;
  private FrameLayout slot;

  /** Consent was given on an earlier launch: nothing is asked. */
  @Before
  public void consentGiven() throws Exception {
    TestDevice.newProcess();
    TestDevice.addSensors();
    // coppa 0 and gdpr 1 are the answers that ConsentFlowTest's second launch stores in order to
    // ask nothing.
    TestDevice.context().getSharedPreferences("ads_manager_prefs", Context.MODE_PRIVATE)
        .edit().putInt("coppa_status", 0).putInt("gdpr_status", 1).apply();
  }

  private void launch(boolean online) {
    TestDevice.setNetwork(online);
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    slot = controller.get().findViewById(R.id.bannerAdLayout);
  }

  private static AtomicBoolean flag(String name) throws Exception {
    Field field = AdsManager.class.getDeclaredField(name);
    field.setAccessible(true);
    // get(null) reads a static field, so the named field must be a static AtomicBoolean on
    // AdsManager.
    return (AtomicBoolean) field.get(null);
  }

  private void bannerShown() {
    TestDevice.idleUntil(() -> slot.getVisibility() == View.VISIBLE && slot.getChildCount() == 1);
  }

  /** The app-open ad is loaded, and the launch's own foreground and preload are past. */
  private void appOpenAdSettled() throws Exception {
    launch(true);
    TestDevice.idleUntil(AppOpenAds::isAdReady);
    // The real sleep, then a one-second advance of the main looper, lets the work queued by the
    // launch run out; the second wait confirms the ad is still ready afterwards, and clearing
    // adJustClosed makes each test start from false.
    Thread.sleep(800);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    TestDevice.idleUntil(AppOpenAds::isAdReady);
    flag("adJustClosed").set(false);
  }

  private void backgroundThenForeground() {
    controller.pause().stop();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    controller.restart().resume();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
  }

  @Test
  public void aBannerAskedForBeforeTheSdkStartsWaitsThenShows() throws Exception {
    launch(false);
    BannerAds.loadAndShowInlineBannerAds(controller.get(), slot);
    assertEquals(View.GONE, slot.getVisibility());
    assertFalse(AdsManager.isSdkInitialized());

    // The network comes up: Android tells the callback that AdsManager registered.
    TestDevice.setNetwork(true);
    ConnectivityManager cm = (ConnectivityManager) TestDevice.context().getSystemService(Context.CONNECTIVITY_SERVICE);
    // Every registered callback is called with the active network, so the test doesn't depend on
    // which callback belongs to AdsManager.
    for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
      callback.onAvailable(cm.getActiveNetwork());
    }
    bannerShown();
    assertTrue(slot.getChildAt(0) instanceof MaxAdView);
    assertTrue(slot.getTag(R.id.banner_ad_tag) instanceof MaxAdView);
    // Retried as the inline banner it was asked as: its height follows the ad.
    assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, slot.getChildAt(0).getLayoutParams().height);
  }

  @Test
  public void aFailedLoadHidesTheSlot() {
    launch(true);
    bannerShown();
    TestDevice.setNetwork(false);
    // With the network off, this load fails after a banner was shown, and the slot must end hidden
    // and empty rather than keep the old banner.
    BannerAds.loadAndShowBannerAds(controller.get(), slot);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(View.GONE, slot.getVisibility());
    assertEquals(0, slot.getChildCount());
  }

  @Test
  public void anEndingActivitysBannersAreDestroyed() {
    launch(true);
    bannerShown();
    // Destroying the activity must remove the banner view and clear the slot's tag.
    controller.pause().stop().destroy();
    assertEquals(0, slot.getChildCount());
    assertNull(slot.getTag(R.id.banner_ad_tag));
  }

  @Test
  public void theAppOpenAdLoadsAfterStartAndShowsOnReturnToTheForeground() throws Exception {
    appOpenAdSettled();
    long before = System.currentTimeMillis();
    controller.pause().stop();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    // The background time lives in "AdsManagerPrefs", a different file from the
    // "ads_manager_prefs" that holds the consent answers.
    long stored = TestDevice.context().getSharedPreferences("AdsManagerPrefs", Context.MODE_PRIVATE)
        .getLong("app_background_time", 0);
    // before is taken ahead of stop, so a stored time at or after it was written by this
    // background step; a value of 0 would mean nothing was stored.
    assertTrue(stored >= before);

    controller.restart().resume();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    // Displayed, then hidden: the next foreground skips the app-open ad once.
    assertTrue(flag("adJustClosed").get());
    assertFalse(flag("isFullScreenAdShowing").get());
    TestDevice.idleUntil(AppOpenAds::isAdReady);
    // The second cycle uses up the one-time skip: the flag returns to false, and the reloaded ad
    // stays ready without being shown.
    backgroundThenForeground();
    assertFalse(flag("adJustClosed").get());
    assertTrue(AppOpenAds.isAdReady());
  }

  @Test
  public void theLockKeepsTheAppOpenAdOff() throws Exception {
    appOpenAdSettled();
    AdsManager.globalAdLock = true;
    backgroundThenForeground();
    assertTrue(AppOpenAds.isAdReady());
    assertFalse(flag("adJustClosed").get());
  }

  @Test
  public void aFailedAppOpenLoadIsRetriedAfterADelay() throws Exception {
    appOpenAdSettled();
    AppOpenAds.destroy();
    TestDevice.setNetwork(false);
    ActivityLifecycleManager.INSTANCE.preloadAdsForActivity(controller.get());
    shadowOf(Looper.getMainLooper()).idle();
    long failedAt = System.currentTimeMillis();
    Field retries = AppOpenAds.class.getDeclaredField("retryAttempt");
    retries.setAccessible(true);
    // retryAttempt counts failed loads and is read as a static int; one failure makes it 1.
    assertEquals(1, retries.getInt(null));
    assertFalse(AppOpenAds.isAdReady());

    TestDevice.setNetwork(true);
    TestDevice.idleUntil(AppOpenAds::isAdReady);
    // The first retry waits 2 s; a success resets the count.
    assertTrue(System.currentTimeMillis() - failedAt >= 1800);
    assertEquals(0, retries.getInt(null));
  }
}
