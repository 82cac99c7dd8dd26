/*
 * Drives MainActivity through Robolectric on a simulated device. Each test first resets the
 * process-wide ad and lifecycle state, then builds the activity with or without an accelerometer
 * and magnetometer, and checks what the user would see. Readings reach every registered listener
 * through the shadow SensorManager, and the main looper is advanced so queued updates land before
 * the asserts. Menu clicks, dialogs and started intents are read through Robolectric shadows
 * rather than a real screen.
 */
package com.velmevan.compasslite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  @Before
  public void newProcess() throws Exception {
    // The ads layer and ProcessLifecycleOwner keep static state for the life of the JVM, so every
    // test resets it before launching; otherwise one test's ad or consent progress would carry
    // into the next.
    TestDevice.newProcess();
  }

  /**
   * Sensors must be registered before setup, since the activity decides during setup whether the
   * compass can run; launch(false) therefore yields the no-sensor dialog.
   */
  private static ActivityController<MainActivity> launch(boolean sensors) {
    if (sensors) {
      TestDevice.addSensors();
    }
    return Robolectric.buildActivity(MainActivity.class).setup();
  }

  private static SensorManager sensors() {
    return (SensorManager) TestDevice.context().getSystemService(android.content.Context.SENSOR_SERVICE);
  }

  /** A flat device whose top points the given degrees east of magnetic north. */
  private static void point(float degrees) {
    double radians = Math.toRadians(degrees);
    send(Sensor.TYPE_ACCELEROMETER, 0f, 0f, 9.81f);
    // Gravity straight along z makes the device flat, and the horizontal field (−30 sin θ, 30 cos
    // θ) turns with θ. So 0° gives (0, 30) toward the top, and 90° gives (−30, 0), the pair
    // CompassRulesTest reads as 90°. The −40 vertical part stays fixed.
    send(Sensor.TYPE_MAGNETIC_FIELD, (float) (-30 * Math.sin(radians)), (float) (30 * Math.cos(radians)), -40f);
    // Advances the main looper a full second so anything the activity posts or delays after a
    // reading has run before the assertions.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
  }

  private static void send(int type, float x, float y, float z) {
    // getDefaultSensor is null unless addSensors ran, so this only works in tests launched with
    // sensors.
    shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
        .setSensor(sensors().getDefaultSensor(type)).setValues(new float[] {x, y, z}).build());
  }

  private static AlertDialog latestDialog() {
    return (AlertDialog) ShadowDialog.getLatestDialog();
  }

  @Test
  public void launchShowsTheLayoutEdgeToEdgeWithTheMenuInTheActionBar() {
    MainActivity activity = launch(true).get();
    View main = activity.findViewById(R.id.main);
    assertTrue(main.isShown());
    // A transparent status bar lets the edge-to-edge layout draw behind it.
    assertEquals(Color.TRANSPARENT, activity.getWindow().getStatusBarColor());

    WindowInsetsCompat insets = new WindowInsetsCompat.Builder()
        .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(4, 48, 8, 96)).build();
    // Dispatching fake system-bar insets shows the root view pads itself by exactly those amounts
    // on each side, so content clears the bars.
    ViewCompat.dispatchApplyWindowInsets(main, insets);
    assertEquals(4, main.getPaddingLeft());
    assertEquals(48, main.getPaddingTop());
    assertEquals(8, main.getPaddingRight());
    assertEquals(96, main.getPaddingBottom());

    assertTrue(activity.getSupportActionBar().isShowing());
    MenuBuilder menu = new MenuBuilder(activity);
    assertTrue(activity.onCreateOptionsMenu(menu));
    // Four items are inflated; two are checked by title here, while share and policy are clicked
    // in later tests.
    assertEquals(4, menu.size());
    assertEquals("About", menu.findItem(R.id.menu_about).getTitle().toString());
    assertEquals("More apps", menu.findItem(R.id.menu_more).getTitle().toString());
  }

  @Test
  public void readingsTurnTheHandsAndUpdateTheHeading() {
    MainActivity activity = launch(true).get();
    point(90f);
    assertEquals("90° E", activity.directionLabel.getText().toString());
    // The hands turn by minus the heading, so at 90° E they rotate −90° and north on the dial
    // stays toward magnetic north.
    assertEquals(-90f, activity.handsImage.getRotation(), 0.5f);
    point(22f);
    // 22° and 23° sit either side of the 22.5° boundary between the N and NE sectors, each 45°
    // wide and centred on its label.
    assertEquals("22° N", activity.directionLabel.getText().toString());
    point(23f);
    assertEquals("23° NE", activity.directionLabel.getText().toString());
    point(350f);
    // 350° lies within 22.5° of 360°, so it wraps to N; the rotation stays −350 rather than being
    // folded to +10.
    assertEquals("350° N", activity.directionLabel.getText().toString());
    assertEquals(-350f, activity.handsImage.getRotation(), 0.5f);
    assertEquals(350f, activity.currentAzimuth, 0.5f);
    assertTrue(activity.lastUpdateTime > 0);
  }

  @Test
  public void withoutTheSensorsADialogSaysSoAndItsButtonClosesTheApp() {
    MainActivity activity = launch(false).get();
    AlertDialog dialog = latestDialog();
    assertTrue(dialog.isShowing());
    assertEquals("No compass sensor", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    // Not cancelable, so back or an outside tap cannot dismiss it; its button is the only way out.
    assertFalse(shadowOf(dialog).isCancelable());
    assertFalse(shadowOf(sensors()).hasListener(activity.compassSensors));

    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Idling the main looper runs the click's handler before finishing is checked.
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void sensorsAreHeldWhileTheActivityIsOnScreen() {
    ActivityController<MainActivity> controller = launch(true);
    MainActivity activity = controller.get();
    assertTrue(shadowOf(sensors()).hasListener(activity.compassSensors, sensors().getDefaultSensor(Sensor.TYPE_ACCELEROMETER)));
    assertTrue(shadowOf(sensors()).hasListener(activity.compassSensors, sensors().getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)));
    controller.pause();
    // Pausing unregisters from every sensor and resuming registers again; the one-argument
    // hasListener matches any sensor.
    assertFalse(shadowOf(sensors()).hasListener(activity.compassSensors));
    controller.resume();
    assertTrue(shadowOf(sensors()).hasListener(activity.compassSensors));
    controller.pause().stop();
    assertFalse(shadowOf(sensors()).hasListener(activity.compassSensors));
  }

  @Test
  public void aboutShowsTheTextIconAndNameAndItsButtonDismissesIt() {
    MainActivity activity = launch(true).get();
    shadowOf(activity).clickMenuItem(R.id.menu_about);
    AlertDialog dialog = latestDialog();
    assertTrue(dialog.isShowing());
    assertEquals(activity.getString(R.string.about), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    assertEquals("Compass Lite", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    assertNotNull(((ImageView) dialog.findViewById(android.R.id.icon)).getDrawable());

    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(dialog.isShowing());
    // Dismissing About leaves the activity running, unlike the no-sensor dialog's button.
    assertFalse(activity.isFinishing());
  }

  @Test
  public void shareOffersAChooserForTheAppsLink() {
    MainActivity activity = launch(true).get();
    shadowOf(activity).clickMenuItem(R.id.menu_share);
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    assertEquals("Share via", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
    // The chooser wraps a plain-text ACTION_SEND whose text is the app's link after a fixed
    // lead-in.
    Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, share.getAction());
    assertEquals("text/plain", share.getType());
    assertEquals("Try this compass: https://appsite.example/apps/compasslite", share.getStringExtra(Intent.EXTRA_TEXT));
  }

  @Test
  public void policyAndMoreAppsOpenTheirLinks() {
    MainActivity activity = launch(true).get();
    shadowOf(activity).clickMenuItem(R.id.menu_policy);
    Intent policy = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, policy.getAction());
    assertEquals(Uri.parse("https://developer.example/apps-privacy-policy.html"), policy.getData());
    shadowOf(activity).clickMenuItem(R.id.menu_more);
    Intent more = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, more.getAction());
    assertEquals(Uri.parse("https://links.example/apps"), more.getData());
  }

  @Test
  public void theBackKeyClosesTheApp() {
    MainActivity activity = launch(true).get();
    activity.getOnBackPressedDispatcher().onBackPressed();
    assertTrue(activity.isFinishing());
  }
}
