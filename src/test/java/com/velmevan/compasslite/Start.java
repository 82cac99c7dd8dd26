/*
 * A scripted session that asserts nothing. run resets the process and installs sensors and an
 * internet connection before building the activity. It then replays each -Dreadings entry as one
 * accelerometer event and one magnetometer event. Between steps, settle lets posted work and real
 * threads progress, and show prints and captures the state after each step, numbering screenshots
 * from 0 for the launch.
 */
package com.velmevan.compasslite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: launches MainActivity as Android would, on a device with an accelerometer, a
 * magnetometer and a network, feeds it the readings given in -Dreadings, and after each prints
 * what the screen shows and saves a PNG of the window under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

  @Test
  public void run() throws Exception {
    TestDevice.newProcess();
    TestDevice.addSensors();
    TestDevice.setNetwork(true);
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    settle();
    show(activity, "launch", 0);
    // Entries are split on whitespace, each six comma-separated floats: accelerometer x,y,z then
    // magnetometer x,y,z. So -Dreadings="0,0,9.81,0,30,-40 0,0,9.81,-30,0,-40" gives two steps,
    // and an empty property gives only the launch. A short entry throws
    // ArrayIndexOutOfBoundsException and stops the run.
    String readings = System.getProperty("readings", "").trim();
    int step = 0;
    for (String reading : readings.isEmpty() ? new String[0] : readings.split("\\s+")) {
      String[] v = reading.split(",");
      send(Sensor.TYPE_ACCELEROMETER, Float.parseFloat(v[0]), Float.parseFloat(v[1]), Float.parseFloat(v[2]));
      send(Sensor.TYPE_MAGNETIC_FIELD, Float.parseFloat(v[3]), Float.parseFloat(v[4]), Float.parseFloat(v[5]));
      settle();
      show(activity, "reading " + reading, ++step);
    }
  }

  /**
   * Twenty rounds advance the main looper's clock by 2 s in all while sleeping about 1 s of real
   * time, so work posted back from real threads also lands before the state is read.
   */
  private static void settle() throws InterruptedException {
    for (int i = 0; i < 20; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      Thread.sleep(50);
    }
  }

  private static void send(int type, float x, float y, float z) {
    SensorManager sensors = (SensorManager) TestDevice.context().getSystemService(Context.SENSOR_SERVICE);
    shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
        .setSensor(sensors.getDefaultSensor(type)).setValues(new float[] {x, y, z}).build());
  }

  private static void show(MainActivity activity, String after, int step) throws Exception {
    View slot = activity.findViewById(R.id.bannerAdLayout);
    System.out.println("after " + after + ":");
    System.out.println("  heading: " + activity.directionLabel.getText());
    System.out.println("  hands rotation: " + activity.handsImage.getRotation());
    // Counted as shown only when the slot is on screen and holds at least one child view.
    System.out.println("  banner ad: " + (slot.isShown() && ((android.view.ViewGroup) slot).getChildCount() > 0 ? "shown" : "none"));
    Dialog dialog = ShadowDialog.getLatestDialog();
    View window = activity.getWindow().getDecorView();
    // At least 1×1, since createBitmap rejects a zero size when the window has not been laid out.
    Bitmap bitmap = Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    window.draw(canvas);
    // Drawing the decor view paints only the activity's window, so an open AlertDialog is reported
    // and composited by hand.
    if (dialog instanceof AlertDialog && dialog.isShowing()) {
      AlertDialog alert = (AlertDialog) dialog;
      TextView title = alert.findViewById(androidx.appcompat.R.id.alertTitle);
      StringBuilder buttons = new StringBuilder();
      for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
        Button button = alert.getButton(which);
        if (button != null && button.getVisibility() == View.VISIBLE) {
          buttons.append(" [").append(button.getText()).append(']');
        }
      }
      System.out.println("  dialog: " + (title == null ? "" : title.getText()) + buttons);
      // The dialog over the dimmed app, as the screen shows it.
      View dialogWindow = alert.getWindow().getDecorView();
      // Paints a translucent black wash over the app, then centres the dialog's window on it.
      canvas.drawColor(0x99000000);
      canvas.translate((window.getWidth() - dialogWindow.getWidth()) / 2f, (window.getHeight() - dialogWindow.getHeight()) / 2f);
      dialogWindow.draw(canvas);
    }
    File dir = new File("target/screens");
    dir.mkdirs();
    // Files are named by step, so each run overwrites screen-0, screen-1 and so on from the last.
    File png = new File(dir, "screen-" + step + ".png");
    try (FileOutputStream out = new FileOutputStream(png)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("  screenshot: " + png.getPath());
  }
}
