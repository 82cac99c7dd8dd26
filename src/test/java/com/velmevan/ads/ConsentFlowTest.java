/*
 * Checks the first-launch consent flow on MainActivity: which dialogs appear for an EU, a US, an
 * unknown and another country, and what the answers store in ads_manager_prefs as coppa_status,
 * gdpr_status and ccpa_status. It also checks what reaches AppLovin, TradPlus and the AppNext SDK.
 * Dialogs are found by waiting for the latest Robolectric dialog with a given title and are
 * answered by clicking their buttons. Two tests call AdsConsentManager directly to fix the answers
 * each ConsentDialogClickListener option stores and the rule for starting data-collecting SDKs.
 */
package com.velmevan.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.appnext.nexdk.AppnextSDK;
import com.tradplus.ads.open.TradPlusSdk;
import com.velmevan.compasslite.MainActivity;
import com.velmevan.compasslite.TestDevice;

import java.lang.reflect.Field;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ConsentFlowTest {

  @Before
  public void firstLaunch() throws Exception {
    TestDevice.newProcess();
    TestDevice.addSensors();
    TestDevice.setNetwork(true);
  }

  private static SharedPreferences prefs() {
    return TestDevice.context().getSharedPreferences("ads_manager_prefs", Context.MODE_PRIVATE);
  }

  private static MainActivity launch() {
    return Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  /** Waits for a consent dialog over the app and returns it with the given title. */
  private static AlertDialog dialogTitled(String title) {
    TestDevice.idleUntil(() -> {
      Dialog dialog = ShadowDialog.getLatestDialog();
      // Only the latest dialog is checked, so an earlier dialog that is still open doesn't match;
      // the wait goes on until a dialog with this title shows.
      return dialog != null && dialog.isShowing() && title.equals(titleOf(dialog));
    });
    return (AlertDialog) ShadowDialog.getLatestDialog();
  }

  private static String titleOf(Dialog dialog) {
    TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
    // Null when the dialog has no appcompat title view, and null never equals a title.
    return title == null ? null : title.getText().toString();
  }

  private static void click(AlertDialog dialog, int button) {
    dialog.getButton(button).performClick();
    // Idling after the click runs whatever the button's handler posted to the main thread before
    // the test reads the results.
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void inTheEuTheAgeGateLeadsToTheGdprDialogAndTheAnswersAreApplied() {
    TestDevice.setSimCountry("de");
    launch();
    AlertDialog ageGate = dialogTitled("Your age");
    // The age gate can't be dismissed with back or an outside tap, so only a button answer gets
    // past it.
    assertFalse(shadowOf(ageGate).isCancelable());
    click(ageGate, DialogInterface.BUTTON_POSITIVE);
    click(dialogTitled("Your privacy"), DialogInterface.BUTTON_POSITIVE);

    assertEquals(0, prefs().getInt("coppa_status", -1));
    assertEquals(1, prefs().getInt("gdpr_status", -1));
    // In the EU no CCPA answer is asked or stored, so the key stays absent.
    assertFalse(prefs().contains("ccpa_status"));
    TestDevice.idleUntil(AdsManager::isSdkInitialized);
    assertEquals(Boolean.TRUE, AppLovinPrivacySettings.hasUserConsent());
    assertEquals(Boolean.FALSE, TradPlusSdk.isAgeRestrictedUser());
    assertEquals(Boolean.FALSE, TradPlusSdk.getGDPRDataCollection());
    // The AppNext SDK is not initialized here: it keeps the consent until initialize stores it.
    assertFalse(AppnextSDK.getInstance().isInitialized());
    assertTrue(AppnextSDK.getInstance().hasConsent());
    assertFalse(TestDevice.context().getSharedPreferences("SdkPrefs", Context.MODE_PRIVATE).contains("user_consent"));
  }

  @Test
  public void aMinorIsStoredAsRestrictedAndAskedNothingMore() {
    TestDevice.setSimCountry("de");
    launch();
    AlertDialog ageGate = dialogTitled("Your age");
    // The negative button is the minor's answer: coppa 1, gdpr 0 and ccpa 1 are all stored, and no
    // privacy dialog follows.
    click(ageGate, DialogInterface.BUTTON_NEGATIVE);
    TestDevice.idleUntil(AdsManager::isSdkInitialized);

    // The latest dialog is still the age gate, now hidden, which shows that no further dialog was
    // created.
    assertSame(ageGate, ShadowDialog.getLatestDialog());
    assertFalse(ageGate.isShowing());
    assertEquals(1, prefs().getInt("coppa_status", -1));
    assertEquals(0, prefs().getInt("gdpr_status", -1));
    assertEquals(1, prefs().getInt("ccpa_status", -1));
    assertFalse(AdsConsentManager.INSTANCE.canStartDataCollectingSdks());
    assertEquals(Boolean.FALSE, AppLovinPrivacySettings.hasUserConsent());
    assertEquals(Boolean.TRUE, AppLovinPrivacySettings.isDoNotSell());
    assertEquals(Boolean.TRUE, TradPlusSdk.isAgeRestrictedUser());
    // The refusal reaches the AppNext SDK before its initialize, and initialize stores it.
    assertFalse(AppnextSDK.getInstance().hasConsent());
    AppnextSDK.getInstance().initialize(TestDevice.context());
    assertFalse(AppnextSDK.getInstance().hasConsent());
  }

  @Test
  public void theNetworkComingUpWhileTheAgeGateShowsStartsNothingUntilItIsAnswered() throws Exception {
    TestDevice.setSimCountry("jp");
    launch();
    AlertDialog ageGate = dialogTitled("Your age");
    ConnectivityManager cm = (ConnectivityManager) TestDevice.context().getSystemService(Context.CONNECTIVITY_SERVICE);
    for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
      callback.onAvailable(cm.getActiveNetwork());
    }
    // For about 400 ms of real time, with the main looper idled after each step, the network
    // callbacks must not start the SDK while the age gate waits for an answer.
    for (int i = 0; i < 20; i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertFalse(AdsManager.isSdkInitialized());
    click(ageGate, DialogInterface.BUTTON_POSITIVE);
    TestDevice.idleUntil(AdsManager::isSdkInitialized);
  }

  @Test
  public void anAgeGateAnsweredWithoutAPrivacyAnswerAsksForPrivacyOnTheNextLaunch() {
    // A stored coppa answer without a gdpr answer skips the age gate and opens the privacy dialog
    // directly.
    prefs().edit().putInt("coppa_status", 0).apply();
    TestDevice.setSimCountry("de");
    launch();
    click(dialogTitled("Your privacy"), DialogInterface.BUTTON_NEGATIVE);
    assertEquals(0, prefs().getInt("gdpr_status", -1));
  }

  @Test
  public void inTheUsTheCcpaDialogAsksAndAnOptOutIsApplied() {
    TestDevice.setSimCountry("us");
    launch();
    click(dialogTitled("Your age"), DialogInterface.BUTTON_POSITIVE);
    AlertDialog ccpa = dialogTitled("Your privacy choices");
    // In the US dialog the negative button is labelled "Do not sell" and stores the opt-out as
    // ccpa 1.
    assertEquals("Do not sell", ccpa.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    click(ccpa, DialogInterface.BUTTON_NEGATIVE);

    assertEquals(1, prefs().getInt("ccpa_status", -1));
    TestDevice.idleUntil(AdsManager::isSdkInitialized);
    assertEquals(Boolean.TRUE, AppLovinPrivacySettings.isDoNotSell());
    assertEquals(Boolean.TRUE, TradPlusSdk.isCCPADoNotSell());
  }

  @Test
  public void anUnknownCountryIsAskedAsInTheUs() {
    // An empty SIM country and a language-only locale leave no country to go by; the default
    // locale is restored in finally so that other tests keep it.
    TestDevice.setSimCountry("");
    Locale before = Locale.getDefault();
    Locale.setDefault(new Locale("en"));
    try {
      launch();
      click(dialogTitled("Your age"), DialogInterface.BUTTON_POSITIVE);
      click(dialogTitled("Your privacy choices"), DialogInterface.BUTTON_POSITIVE);
    } finally {
      Locale.setDefault(before);
    }
    // Positive on the CCPA dialog stores 0, meaning no opt-out.
    assertEquals(0, prefs().getInt("ccpa_status", -1));
  }

  @Test
  public void elsewhereNoPrivacyDialogShowsAndConsentIsStored() {
    TestDevice.setSimCountry("jp");
    launch();
    AlertDialog ageGate = dialogTitled("Your age");
    click(ageGate, DialogInterface.BUTTON_POSITIVE);
    TestDevice.idleUntil(AdsManager::isSdkInitialized);

    // Outside the EU and the US nothing follows the age gate; consent is stored as gdpr 1 and ccpa
    // 0, which allows data-collecting SDKs.
    assertSame(ageGate, ShadowDialog.getLatestDialog());
    assertEquals(1, prefs().getInt("gdpr_status", -1));
    assertEquals(0, prefs().getInt("ccpa_status", -1));
    assertTrue(AdsConsentManager.INSTANCE.canStartDataCollectingSdks());
  }

  @Test
  public void anEndingActivityDropsItsConsentDialog() throws Exception {
    TestDevice.setSimCountry("de");
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    AlertDialog ageGate = dialogTitled("Your age");
    Field current = AdsConsentManager.class.getDeclaredField("currentDialog");
    current.setAccessible(true);
    // currentDialog is a private static field on AdsConsentManager, read by reflection; it must
    // hold the showing age gate, and destroying the activity must both clear it and dismiss the
    // dialog.
    assertSame(ageGate, current.get(null));
    controller.pause().stop().destroy();
    assertNull(current.get(null));
    assertFalse(ageGate.isShowing());
  }

  @Test
  public void aSecondLaunchAsksNothing() {
    prefs().edit().putInt("coppa_status", 0).putInt("gdpr_status", 1).apply();
    launch();
    TestDevice.idleUntil(AdsManager::isSdkInitialized);
    // Null means no dialog was created during this launch at all.
    assertNull(ShadowDialog.getLatestDialog());
  }

  @Test
  public void eachButtonStoresItsAnswer() {
    MainActivity activity = launch();
    // The dialog is only passed to onClick and is never shown.
    DialogInterface dialog = new AlertDialog.Builder(activity).create();
    // Row n is what option n stores, with -1 meaning the key is absent because getInt falls back
    // to -1. For example, option 0 stores the minor's answers gdpr 0, coppa 1 and ccpa 1, option 2
    // stores only gdpr 1, and option 3 stores only the CCPA opt-out.
    int[][] expected = {
        // option: gdpr, coppa, ccpa as stored
        {0, 1, 1}, {0, -1, -1}, {1, -1, -1}, {-1, -1, 1}, {-1, -1, 0}};
    for (int option = 0; option < expected.length; option++) {
      // A separate preferences file for each option keeps one option's writes from showing up in
      // the next row.
      SharedPreferences answers = TestDevice.context().getSharedPreferences("answers" + option, Context.MODE_PRIVATE);
      // The in-memory statuses are reset to -1 so that each option starts unset.
      AdsConsentManager.INSTANCE.setGdprConsentStatus(-1);
      AdsConsentManager.INSTANCE.setCoppaStatus(-1);
      AdsConsentManager.INSTANCE.setCcpaStatus(-1);
      // Every option is clicked with the positive button, so the option alone decides what is
      // stored.
      new ConsentDialogClickListener(answers, option).onClick(dialog, DialogInterface.BUTTON_POSITIVE);
      assertEquals("gdpr " + option, expected[option][0], answers.getInt("gdpr_status", -1));
      assertEquals("coppa " + option, expected[option][1], answers.getInt("coppa_status", -1));
      assertEquals("ccpa " + option, expected[option][2], answers.getInt("ccpa_status", -1));
    }
  }

  @Test
  public void onlyARefusalRestrictionOrOptOutStopsDataCollectingSdks() {
    AdsConsentManager consent = AdsConsentManager.INSTANCE;
    // In a new process, collection is allowed before any status is set.
    assertTrue(consent.canStartDataCollectingSdks());
    consent.setGdprConsentStatus(1);
    consent.setCcpaStatus(0);
    consent.setCoppaStatus(0);
    assertTrue(consent.canStartDataCollectingSdks());
    consent.setGdprConsentStatus(0);
    // Any one blocking answer is enough: first gdpr 0, then ccpa 1, then coppa 1 with ccpa back at
    // -1, each time with the other statuses allowing collection.
    assertFalse(consent.canStartDataCollectingSdks());
    consent.setGdprConsentStatus(1);
    consent.setCcpaStatus(1);
    assertFalse(consent.canStartDataCollectingSdks());
    consent.setCcpaStatus(-1);
    consent.setCoppaStatus(1);
    assertFalse(consent.canStartDataCollectingSdks());
  }
}
