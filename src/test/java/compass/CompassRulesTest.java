/*
 * Checks the compass pieces without an activity. CompassSensorController is fed events through
 * onSensorChanged, and its listener collects azimuths. CompassDirections.format is checked at
 * sector boundaries once its static labels are set. Sensors are registered only where a test needs
 * default sensors to build events from.
 */
package compass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.velmevan.compasslite.TestDevice;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;

@RunWith(RobolectricTestRunner.class)
public class CompassRulesTest {

  private static void feed(CompassSensorController controller, int type, float x, float y, float z) {
    // Calls onSensorChanged directly, so no listener registration or looper idling is involved.
    SensorManager sensors = controller.sensorManager;
    controller.onSensorChanged(SensorEventBuilder.newBuilder()
        .setSensor(sensors.getDefaultSensor(type)).setValues(new float[] {x, y, z}).build());
  }

  @Test
  public void azimuthComesFromTheLatestAccelerometerAndMagnetometerReadings() {
    TestDevice.addSensors();
    CompassSensorController controller = new CompassSensorController(TestDevice.context());
    List<Float> azimuths = new ArrayList<>();
    controller.listener = azimuths::add;

    // One reading alone gives no azimuth.
    feed(controller, Sensor.TYPE_ACCELEROMETER, 0f, 0f, 9.81f);
    assertEquals(0, azimuths.size());

    // Lying flat: the field's horizontal part gives the heading.
    feed(controller, Sensor.TYPE_MAGNETIC_FIELD, 0f, 30f, -40f);
    feed(controller, Sensor.TYPE_MAGNETIC_FIELD, -30f, 0f, -40f);
    feed(controller, Sensor.TYPE_MAGNETIC_FIELD, 0f, -30f, -40f);
    feed(controller, Sensor.TYPE_MAGNETIC_FIELD, 30f, 0f, -40f);
    // Each field reading turns the horizontal part a quarter turn: (0,30) toward the top is 0°,
    // (−30,0) is 90°, (0,−30) is 180° and (30,0) is 270°.
    assertEquals(4, azimuths.size());
    assertEquals(0f, azimuths.get(0), 0.5f);
    assertEquals(90f, azimuths.get(1), 0.5f);
    assertEquals(180f, azimuths.get(2), 0.5f);
    assertEquals(270f, azimuths.get(3), 0.5f);

    // Free fall gives no rotation matrix, so nothing is handed on.
    feed(controller, Sensor.TYPE_ACCELEROMETER, 0f, 0f, 0f);
    assertEquals(4, azimuths.size());
  }

  @Test
  public void aDeviceWithoutTheSensorsHasNone() {
    CompassSensorController controller = new CompassSensorController(TestDevice.context());
    // No addSensors here, so the default sensors are null.
    assertNull(controller.accelerometer);
    assertNull(controller.magnetometer);
  }

  @Test
  public void headingPicksTheSectorCentredOnEachLabelAndWrapsToNorth() {
    // labels is static and replaced here, with N again as a ninth entry. The cases expect 337 → NW
    // and 338 → N, so the NW sector ends at 337.5 and the last entry carries N through 360.
    CompassDirections.labels = new String[] {"N", "NE", "E", "SE", "S", "SW", "W", "NW", "N"};
    CompassDirections rose = new CompassDirections();
    assertEquals("0° N", rose.format(0f));
    assertEquals("22° N", rose.format(22f));
    assertEquals("23° NE", rose.format(23f));
    assertEquals("90° E", rose.format(90f));
    assertEquals("202° S", rose.format(202.4f));
    assertEquals("337° NW", rose.format(337f));
    assertEquals("338° N", rose.format(338f));
    assertEquals("350° N", rose.format(350f));
    // 359.9 printing as 359 and 202.4 as 202 show the degrees are cut down, not rounded.
    assertEquals("359° N", rose.format(359.9f));
  }
}
