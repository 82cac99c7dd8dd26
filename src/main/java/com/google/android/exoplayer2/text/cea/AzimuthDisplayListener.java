/*
 * When built with kind 14, applies each compass reading to MainActivity's display: the hands image
 * turns to the new azimuth, the heading text updates, and the activity records the azimuth and the
 * time; other kinds ignore readings.
 */
package com.google.android.exoplayer2.text.cea;

import com.velmevan.compasslite.MainActivity;

import compass.CompassSensorController;

/** One class for several callbacks; the kind picks the branch. Kind 14 applies a new azimuth. */
public final class AzimuthDisplayListener implements CompassSensorController.Listener {
  public final Object target;
  public final int kind;

  public AzimuthDisplayListener(Object target, int kind) {
    this.target = target;
    this.kind = kind;
  }

  @Override
  public void onNewAzimuth(float azimuth) {
    switch (kind) {
      case 14:
        MainActivity activity = (MainActivity) target;
        // Resetting to the last applied value first makes the 250 ms animation start there even if
        // an earlier one hasn't finished; both values are negated, so the image turns against the
        // heading.
        activity.handsImage.setRotation(-activity.currentAzimuth);
        activity.handsImage.animate().rotation(-azimuth).setDuration(250).start();
        activity.directionLabel.setText(activity.directionRose.format(azimuth));
        activity.currentAzimuth = azimuth;
        activity.lastUpdateTime = System.currentTimeMillis();
        break;
      default:
        break;
    }
  }
}
