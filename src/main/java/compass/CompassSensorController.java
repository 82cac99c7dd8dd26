/*
 * Turns accelerometer and magnetometer events into a heading. Each event refreshes the stored
 * reading of its own sensor. Once both sensors have reported, the pair gives a rotation matrix and
 * then the azimuth, which goes to the listener on every later event from either sensor.
 */
package compass;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Listens to the accelerometer and the magnetometer and works out, from their latest readings,
 * the azimuth in degrees (0 to 360) that it hands to its listener.
 */
public final class CompassSensorController implements SensorEventListener {

  /** Receives each new azimuth. */
  public interface Listener {
    void onNewAzimuth(float azimuth);
  }

  public final SensorManager sensorManager;
  /** Null where the device lacks the sensor. */
  public final Sensor accelerometer;
  public final Sensor magnetometer;
  public Listener listener;

  private final float[] gravity = new float[3];
  private final float[] geomagnetic = new float[3];
  private boolean hasGravity;
  private boolean hasGeomagnetic;

  public CompassSensorController(Context context) {
    sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
  }

  @Override
  public void onSensorChanged(SensorEvent event) {
    int type = event.sensor.getType();
    if (type == Sensor.TYPE_ACCELEROMETER) {
      // Copying keeps each sensor's latest three values here, so an event from one sensor is
      // combined with the other sensor's most recent reading.
      System.arraycopy(event.values, 0, gravity, 0, 3);
      hasGravity = true;
    } else if (type == Sensor.TYPE_MAGNETIC_FIELD) {
      System.arraycopy(event.values, 0, geomagnetic, 0, 3);
      hasGeomagnetic = true;
    }
    if (!hasGravity || !hasGeomagnetic) {
      return;
    }
    float[] rotation = new float[9];
    // getRotationMatrix returns false when the readings give no usable matrix, for example in free
    // fall, and then no azimuth is sent.
    if (!SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
      return;
    }
    float[] orientation = new float[3];
    SensorManager.getOrientation(rotation, orientation);
    // orientation[0] is in radians from -π to π; adding 360 before % 360 maps it into 0 up to 360,
    // so -90 degrees becomes 270.
    float azimuth = ((float) Math.toDegrees(orientation[0]) + 360f) % 360f;
    // Without a listener, the azimuth is computed and then dropped.
    if (listener != null) {
      listener.onNewAzimuth(azimuth);
    }
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
  }
}
