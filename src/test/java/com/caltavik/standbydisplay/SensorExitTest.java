/*
 * Feeds accelerometer and magnetometer events to MainActivity through Robolectric's shadow
 * SensorManager and checks the heading shown. It then checks that leaving the app by back key, by
 * a held touch or by declining the agreement removes its listeners and calls System.exit. setUp
 * registers both sensor types before any activity starts, so the activity finds them at start;
 * send() delivers one event to every registered listener. Heading updates are rate-limited, so
 * tests sleep past a second between readings they expect to differ.
 */
package com.caltavik.standbydisplay;

import static com.caltavik.standbydisplay.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.animation.RotateAnimation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SensorExitTest {
    // A device lying flat, its top turned 120 degrees west of magnetic north (azimuth -120).
    private static final float[] FLAT = {0f, 0f, 9.81f};
    private static final float[] FIELD = {17.32f, -10f, -40f};
    private ShadowSensorManager mSensors;
    private Sensor mAccelerometer;
    private Sensor mMagnetometer;

    @Before
    public void setUp() {
        mSensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
        // Added before any activity starts, so the activity can find both sensors and listen to
        // them.
        mAccelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        mMagnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        mSensors.addSensor(mAccelerometer);
        mSensors.addSensor(mMagnetometer);
    }

    private void send(Sensor sensor, float[] values) {
        // Values are cloned so no listener holds the constant arrays. Each event is stamped with
        // the current time and high accuracy.
        mSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor)
                .setValues(values.clone()).setTimestamp(System.nanoTime()).setAccuracy(SensorManager.SENSOR_STATUS_ACCURACY_HIGH).build());
    }

    private static String degrees(MainActivity activity) {
        return text(activity, R.id.ID_ShowDirectionNumberView);
    }

    @Test
    public void sensorHeadingTurnsTheCompassAtMostOnceASecond() throws Exception {
        MainActivity activity = start("SensorDirection", true, "ShowDirection", true, "ShowDirectionDegrees", true);
        assertTrue(mSensors.hasListener(activity.mSensorEvent, mAccelerometer));
        assertTrue(mSensors.hasListener(activity.mSensorEvent, mMagnetometer));
        send(mAccelerometer, FLAT);
        String first = degrees(activity);
        // A heading needs both readings. This second event comes within a second of the first, so
        // the shown value does not change.
        send(mMagnetometer, FIELD);
        assertEquals(first, degrees(activity));

        // Waits past the one-second limit so that the next reading is applied.
        Thread.sleep(1100);
        send(mMagnetometer, FIELD);
        // -120 + 90 at display rotation 0, wrapped to 330; the dial turns to -330 the short way.
        assertEquals("330", degrees(activity));
        RotateAnimation turn = (RotateAnimation) activity.findViewById(R.id.ID_ShowCompassDialView).getAnimation();
        float to = ReflectionHelpers.getField(turn, "mToDegrees");
        float from = ReflectionHelpers.getField(turn, "mFromDegrees");
        // The turn never exceeds half a circle, and it ends at -330 modulo 360, within half a
        // degree.
        assertTrue(Math.abs(to - from) <= 180);
        assertEquals(0f, (to + 330f) % 360f, 0.5f);
    }

    @Test
    public void headingFollowsTheDisplayRotationAndNeedsSensorMode() throws Exception {
        MainActivity off = start("ShowDirection", true, "ShowDirectionDegrees", true);
        send(mMagnetometer, FIELD);
        send(mAccelerometer, FLAT);
        // Without SensorDirection, sensor events leave the heading at 000.
        assertEquals("000", degrees(off));

        MainActivity turned = start("SensorDirection", true, "ShowDirectionDegrees", true);
        // At ROTATION_180 the heading gains 180: -120 + 90 + 180 = 150.
        shadowOf(turned.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_180);
        send(mMagnetometer, FIELD);
        Thread.sleep(1100);
        send(mAccelerometer, FLAT);
        assertEquals("150", degrees(turned));
        // The first activity still shows 000 after these events as well.
        assertEquals("000", degrees(off));
    }

    @Test
    public void backKeyAndTouchCloseRemoveTheListenersAndEndTheProcess() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager location = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
        MainActivity activity = start();
        assertTrue(location.getGpsStatusListeners().contains(activity.listener));
        // The back key ends the process. Afterwards no location, GPS status or sensor listener
        // remains.
        assertEndsProcess(() -> activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(location.getLocationUpdateListeners().isEmpty());
        assertTrue(location.getGpsStatusListeners().isEmpty());
        assertFalse(mSensors.hasListener(activity.mSensorEvent));

        // With TouchCloseTime at 300 ms, a 100 ms press keeps the app running, while a 500 ms
        // press ends the process.
        MainActivity touchClose = start("TouchClose", true, "TouchCloseTime", 300);
        assertKeepsRunning(() -> press(touchClose, 100));
        assertEndsProcess(() -> press(touchClose, 500));
        assertTrue(location.getGpsStatusListeners().isEmpty());

        MainActivity noTouchClose = start("TouchClose", false);
        // With TouchClose off, a 500 ms press ends nothing. Being shorter than the settings press,
        // it opens no settings dialog either.
        assertKeepsRunning(() -> press(noTouchClose, 500));
        assertNull(noTouchClose.getSupportFragmentManager().findFragmentByTag("SetDialog"));
    }

    @Test
    public void decliningTheAgreementEndsTheProcess() throws Exception {
        MainActivity activity = launch();
        // Cancel on the first-start agreement exits, and IsFirst is never written.
        assertEndsProcess(() -> dialog(activity.getSupportFragmentManager(), "Agreement_Dialog").requireView()
                .findViewById(R.id.agreement_dialog_btn_cancel).performClick());
        assertFalse(config().contains("IsFirst"));
    }
}
