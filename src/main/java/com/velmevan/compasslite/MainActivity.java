/*
 * Runs the compass screen. onCreate builds the localized direction labels, finds the hands image
 * and the heading label, creates the sensor controller and attaches its listener, then starts ads,
 * a banner and back-press handling. The controller itself is the sensor listener: it is registered
 * in onStart and onResume and removed in onPause and onStop. The options menu opens an about
 * dialog or sends share and link intents through safedk.
 */
package com.velmevan.compasslite;

import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedDispatcher;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import com.google.android.exoplayer2.text.cea.AzimuthDisplayListener;
import com.velmevan.ads.AdsManager;
import com.velmevan.ads.BannerAds;
import com.safedk.android.utils.Logger;
import com.vungle.ads.internal.presenter.FinishActivityListener;
import com.yandex.div.internal.parser.SystemBarsPaddingListener;

import compass.BackPressCallback;
import compass.CompassDirections;
import compass.CompassSensorController;
import compass.DialogDismissListener;

/**
 * MainActivity - Primary Components
 * - Compass
 * - Heading Label
 */

public class MainActivity extends AppCompatActivity {

  public static final int UNKNOWN_STATE = 0;

  /**
   * Public state shared with code outside this class; this class itself assigns only the views,
   * the rose and the controller.
   */
  public float currentAzimuth;
  public CompassDirections directionRose;
  public TextView directionLabel;
  public CompassSensorController compassSensors;
  public ImageView handsImage;
  public long lastUpdateTime;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Enabled before the layout is set so content can extend under the system bars; the insets
    // listener on the root view below receives the bar insets.
    EdgeToEdge.enable(this);

    // 设置主布局
    setContentView(R.layout.activity_main);

    ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), new SystemBarsPaddingListener(1));

    // 本地变量初始化 - 罗盘方向数据
    directionRose = new CompassDirections();
    // The labels are static and are filled at every creation, so a recreated activity shows them
    // in the current language.
    // North appears both first and last, giving nine labels for eight directions. Keep the count
    // and order in step with whatever indexes this array.
    CompassDirections.labels = new String[]{
      getString(R.string.sotw_north),
      getString(R.string.sotw_northeast),
      getString(R.string.sotw_east),
      getString(R.string.sotw_southeast),
      getString(R.string.sotw_south),
      getString(R.string.sotw_southwest),
      getString(R.string.sotw_west),
      getString(R.string.sotw_northwest),
      getString(R.string.sotw_north)
    };

    // 本地变量初始化 - UI视图
    handsImage = findViewById(R.id.main_image_hands);
    directionLabel = findViewById(R.id.sotw_label);

    // 本地变量初始化 - 传感器控制器
    compassSensors = new CompassSensorController(this);
    // Attached here in onCreate, before onStart first registers the controller with the sensor
    // manager.
    compassSensors.listener = new AzimuthDisplayListener(this, 14);

    // 显示模态对话框 - 无传感器
    if (compassSensors.accelerometer == null || compassSensors.magnetometer == null) {
      AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
      alertDialog.setTitle(R.string.sensor_dialog_title);
      alertDialog.setMessage(R.string.sensor_dialog_message);
      alertDialog.setCancelable(false);
      alertDialog.setPositiveButton(R.string.sensor_dialog_close_button, new FinishActivityListener(this, 1));

      AlertDialog dialog = alertDialog.create();
      dialog.show();
    }

    AdsManager.initialize(this);

    // 展示横幅广告
    FrameLayout mFrameLayout = findViewById(R.id.bannerAdLayout);
    BannerAds.loadAndShowBannerAds(this, mFrameLayout);

    // 返回键处理
    OnBackPressedDispatcher onBackPressedDispatcher = getOnBackPressedDispatcher();
    // Registering with this activity as lifecycle owner ties the callback to the activity, so it
    // is dropped when the activity is destroyed.
    BackPressCallback callback = new BackPressCallback(MainActivity.this);
    onBackPressedDispatcher.addCallback(MainActivity.this, callback);
  }

  @Override
  public final boolean onCreateOptionsMenu(Menu menu) {
    // 添加菜单条目到 Action Bar
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.main_menu, menu);
    // Returning true makes the inflated menu visible.
    return true;
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem item) {
    // Each id is tested by its own if. Because an item has one id, at most one block runs, and the
    // result still comes from super in every case.
    if (item.getItemId() == R.id.menu_about) {
      AlertDialog.Builder alertDialog =
        new AlertDialog.Builder(this, R.style.AlertDialog);
      alertDialog.setMessage(R.string.about);
      alertDialog.setCancelable(false);
      alertDialog.setIcon(R.mipmap.ic_launcher_round);
      alertDialog.setPositiveButton(getString(R.string.abt_close), new DialogDismissListener(0));
      AlertDialog dialog = alertDialog.create();
      dialog.setTitle(R.string.app_name);
      dialog.show();
    }

    if (item.getItemId() == R.id.menu_share) {
      Intent intent = new Intent(Intent.ACTION_SEND);
      intent.setType("text/plain");
      String shareapp = "https://appsite.example/apps/compasslite";
      // The link is substituted into the shareapp format string, and the chooser lets the user
      // pick the receiving app.
      String shared = getString(R.string.shareapp, shareapp);
      String title = getString(R.string.share_via);
      intent.putExtra(Intent.EXTRA_TEXT, shared);
      safedk(this, Intent.createChooser(intent, title));
    }

    if (item.getItemId() == R.id.menu_policy) {
      Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("https://developer.example/apps-privacy-policy.html"));
      safedk(this, open);
    }

    if (item.getItemId() == R.id.menu_more) {
      Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("https://links.example/apps"));
      safedk(this, open);
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public final void onPause() {
    super.onPause();
    // Unregistering the controller removes it from both sensors at once; pause and stop both do
    // this, so sensors stop reporting whenever the activity leaves the foreground.
    compassSensors.sensorManager.unregisterListener(compassSensors);
  }

  @Override
  public final void onResume() {
    super.onResume();
    if (compassSensors.accelerometer != null && compassSensors.magnetometer != null) {
      // SENSOR_DELAY_GAME requests frequent updates; each sensor is registered separately, with
      // the same controller as listener.
      compassSensors.sensorManager.registerListener(compassSensors, compassSensors.accelerometer, SensorManager.SENSOR_DELAY_GAME);
      compassSensors.sensorManager.registerListener(compassSensors, compassSensors.magnetometer, SensorManager.SENSOR_DELAY_GAME);
    }
  }

  @Override
  public final void onStart() {
    super.onStart();
    Log.d("CompassActivity", "start compass");

    // Same check as in onResume; onStart runs before onResume, so on a normal start both methods
    // register the controller.
    if (compassSensors.accelerometer != null && compassSensors.magnetometer != null) {
      compassSensors.sensorManager.registerListener(compassSensors, compassSensors.accelerometer, SensorManager.SENSOR_DELAY_GAME);
      compassSensors.sensorManager.registerListener(compassSensors, compassSensors.magnetometer, SensorManager.SENSOR_DELAY_GAME);
    }
  }

  @Override
  public final void onStop() {
    super.onStop();
    Log.d("CompassActivity", "stop compass");

    compassSensors.sensorManager.unregisterListener(compassSensors);
  }

  /** Logs the call, then starts the activity unless the intent is null. */
  public static void safedk(Context context, Intent intent) {
    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
    if (intent == null) {
      return;
    }
    // If no app handles the intent, startActivity throws ActivityNotFoundException, and this
    // method does not catch it.
    context.startActivity(intent);
  }
}
