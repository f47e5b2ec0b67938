/*
 * Drives MainActivity's location handling through Robolectric's shadow LocationManager and checks
 * what the screen shows. Each test grants or withholds fine location, starts the activity with
 * saved settings through TestApp, then feeds fixes through fix() and satellite status through
 * satellites(). Both helpers idle the main looper, so the app's callbacks and posted UI work run
 * before the assertions read the views. The fields hold the shadow manager, fetched fresh before
 * each test, and a fix counter that keeps each simulated fix's timestamp later than the last. The
 * compass turn is read from the dial's current RotateAnimation.
 */
package com.caltavik.standbydisplay;

import static com.caltavik.standbydisplay.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.animation.RotateAnimation;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {
    /**
     * The one permission the app requests; it is also handed back to onRequestPermissionsResult as
     * though the system had answered.
     */
    private static final String[] FINE = {Manifest.permission.ACCESS_FINE_LOCATION};
    private ShadowLocationManager mLocation;
    /**
     * Counts the fixes sent by this test instance. JUnit builds a new instance for each test, so
     * each test's first fix is stamped at 2 s and the next at 4 s.
     */
    private long mFixes;

    @Before
    public void setUp() {
        mLocation = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
    }

    private static void grant() {
        // Grants at the application level, so the activity's later permission checks pass; the
        // activity still learns of it only through its own check or the result callback.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FINE);
    }

    private void fix(String provider, float speed, float bearing) {
        Location location = new Location(provider);
        location.setSpeed(speed);
        location.setBearing(bearing);
        // The app asks for fixes at least a second apart.
        location.setElapsedRealtimeNanos(++mFixes * 2_000_000_000L);
        // A fixed wall-clock time, so the satellite-time readout can be compared with DateFormat
        // output for the same instant.
        location.setTime(1_700_000_000_000L);
        // Fixed position, altitude and accuracy give the exact readout strings asserted later; for
        // example, accuracy 5 is shown as 005.00.
        location.setLongitude(116.4);
        location.setLatitude(39.9);
        location.setAltitude(50.5);
        location.setAccuracy(5f);
        // The shadow hands the fix to the registered listeners, and idling then runs whatever the
        // app posted to the main thread.
        mLocation.simulateLocation(location);
        idle();
    }

    /** Satellites as (PRN, signal, used in fix) triples. */
    private void satellites(float... triples) {
        GnssStatus.Builder builder = new GnssStatus.Builder();
        // Reads three floats per satellite. A length that is not a multiple of three reads past
        // the end; for example, four values make i = 3 reach triples[4].
        for (int i = 0; i < triples.length; i += 3) {
            // Every satellite is GPS with the same elevation and azimuth; only PRN, signal and the
            // used-in-fix flag vary, and the flag is set when the third value is positive.
            builder.addSatellite(GnssStatus.CONSTELLATION_GPS, (int) triples[i], triples[i + 1], 45f, 90f,
                    true, true, triples[i + 2] > 0, false, 0f, false, 0f);
        }
        mLocation.simulateGnssStatus(builder.build());
        idle();
    }

    private static float animatedTo(MainActivity activity) {
        RotateAnimation turn = (RotateAnimation) activity.findViewById(R.id.ID_ShowCompassDialView).getAnimation();
        // RotateAnimation keeps its end angle in a private field, so reflection reads it. This
        // needs an animation on the dial, that is, at least one heading already applied.
        return ReflectionHelpers.getField(turn, "mToDegrees");
    }

    @Test
    public void permissionAskedAtStartStartsLocationOnceGranted() {
        // Without the permission, the activity asks for it at start and registers no location
        // listener.
        MainActivity activity = start();
        assertArrayEquals(FINE, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertTrue(mLocation.getLocationUpdateListeners().isEmpty());
        grant();
        // The answer arrives with request code 100 after the grant. The activity then registers
        // its location listener on GPS and its GPS status listener.
        activity.onRequestPermissionsResult(100, FINE, new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(mLocation.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).contains(activity.locationListener));
        assertTrue(mLocation.getGpsStatusListeners().contains(activity.listener));
    }

    @Test
    public void refusedPermissionWarnsOrOffersTheAppSettings() {
        MainActivity activity = start();
        int[] denied = {PackageManager.PERMISSION_DENIED};
        // Denied while the shadow reports no rationale to show, the app shows a dialog; its
        // positive button opens this app's details page in the system settings.
        activity.onRequestPermissionsResult(100, FINE, denied);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.Location_Authorization_Is_Prohibited), shadowOf(dialog).getMessage().toString());
        // Clears any earlier started activities, so getNextStartedActivity returns the one that
        // the button starts.
        shadowOf(activity).clearNextStartedActivities();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.caltavik.standbydisplay", settings.getData().toString());
        assertTrue(mLocation.getLocationUpdateListeners().isEmpty());

        // With a rationale to show, a second denial gives a toast instead of the dialog.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(FINE[0], true);
        activity.onRequestPermissionsResult(100, FINE, denied);
        assertEquals("您拒绝本次定位授权，将无法使用速度、方向、GPS功能", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gpsFixIsReadOutAndTurnsTheCompass() {
        grant();
        MainActivity activity = start("ShowDirection", true, "ShowDirectionDegrees", true);
        fix(LocationManager.GPS_PROVIDER, 10f, 90f);
        assertEquals("GPS 定位", text(activity, R.id.ID_ShowGPSStatusView));
        // 10 m/s times 3.6 is 36 km/h, shown zero-padded to three digits as 036. Bearing 90 shows
        // as 090, and the dial turns the opposite way, to -90.
        assertEquals("036", text(activity, R.id.ID_ShowSpeedView));
        assertEquals("090", text(activity, R.id.ID_ShowDirectionNumberView));
        assertEquals(-90f, animatedTo(activity), 0f);
        assertEquals("卫星时间：" + DateFormat.format("yyyy-MM-dd kk:mm:ss EEEE", 1_700_000_000_000L),
                text(activity, R.id.ID_ShowGPSTimeView));
        assertEquals("经度：116.400000  纬度：039.900000  海拔：50.50", text(activity, R.id.ID_ShowGPSDataView));
        assertEquals("精度：005.00", text(activity, R.id.ID_ShowGPSAccuracyView));

        // The dial turns the short way round, through north: from -90 to 10, then from -350 to -370.
        fix(LocationManager.GPS_PROVIDER, 10f, 350f);
        assertEquals("350", text(activity, R.id.ID_ShowDirectionNumberView));
        assertEquals(10f, animatedTo(activity), 0f);
        fix(LocationManager.GPS_PROVIDER, 10f, 10f);
        assertEquals(-370f, animatedTo(activity), 0f);
    }

    @Test
    public void bearingIsUsedOnlyAtTheSetSpeedWithSensorModeOff() {
        grant();
        MainActivity slow = start("ShowDirectionDegrees", true, "Speedofupdatingdirection", 20);
        // The threshold is in km/h. At 5 m/s the speed is 18 km/h, below 20, so the heading stays
        // 000. At 6 m/s it is 21.6 km/h, and bearing 90 is shown.
        fix(LocationManager.GPS_PROVIDER, 5f, 90f);
        assertEquals("018", text(slow, R.id.ID_ShowSpeedView));
        assertEquals("000", text(slow, R.id.ID_ShowDirectionNumberView));
        fix(LocationManager.GPS_PROVIDER, 6f, 90f);
        assertEquals("090", text(slow, R.id.ID_ShowDirectionNumberView));

        // With SensorDirection on, a GPS bearing is ignored even at the default threshold.
        MainActivity sensor = start("ShowDirectionDegrees", true, "SensorDirection", true);
        fix(LocationManager.GPS_PROVIDER, 10f, 90f);
        assertEquals("000", text(sensor, R.id.ID_ShowDirectionNumberView));
    }

    @Test
    public void satelliteStatusIsChartedInColourBandsAndCounted() {
        grant();
        MainActivity activity = start("ShowGPSSNR", true);
        // Six satellites. The last one, PRN 20 with signal 0, is left out of both the chart and
        // the count.
        satellites(5, 40, 1, 7, 25.5f, 0, 12, 25, 0, 15, 10.5f, 0, 18, 10, 0, 20, 0, 0);
        BarChart chart = activity.findViewById(R.id.ID_GPSSignalChart);
        BarDataSet bars = chart.getData().getDataSet();
        assertEquals(Arrays.asList("5", "7", "12", "15", "18"), chart.getData().getXVals());
        // Colours by band, traced: the used PRN 5 gets its own colour; 25.5 falls in the top band;
        // 25 and 10.5 share the middle band; 10 drops to the lowest. So the bands split above 25
        // and above 10.
        assertEquals(Arrays.asList(0xa000aa00, 0xe0afafaf, 0xe08f8f8f, 0xe08f8f8f, 0xe06f6f6f), bars.getColors());
        assertEquals(25.5f, bars.getEntries().get(1).getVal(), 0f);
        // The label formatter rounds, so 25.5 reads as 26.
        assertEquals("26", bars.getValueFormatter().getFormattedValue(25.5f, bars.getEntries().get(1), 0, null));
        // The visible range matches the default count of 20 bars set by ShowGPSSNRCount.
        assertEquals(20f, chart.getVisibleXRange(), 0f);
        // One satellite used in the fix, out of the five charted.
        assertEquals("卫星：01/05", text(activity, R.id.ID_ShowGPSCountView));

        // The GPS provider turned off clears the chart and the readout.
        mLocation.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        idle();
        assertTrue(chart.getData().getDataSet().getEntries().isEmpty());
        assertEquals("卫星：00/00", text(activity, R.id.ID_ShowGPSCountView));
    }

    @Test
    public void networkFixesAreIgnoredWhileSatellitesAreUsed() {
        grant();
        // Enabled before the activity starts.
        mLocation.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        MainActivity activity = start();
        fix(LocationManager.GPS_PROVIDER, 10f, 0f);
        // While a satellite is used in the fix, the network fix that follows, at 20 m/s, is
        // dropped and the GPS readout stays.
        satellites(5, 40, 1);
        fix(LocationManager.NETWORK_PROVIDER, 20f, 0f);
        assertEquals("GPS 定位", text(activity, R.id.ID_ShowGPSStatusView));
        assertEquals("036", text(activity, R.id.ID_ShowSpeedView));

        // Once no satellite is used, the status changes only when the next network fix arrives.
        // That fix then sets the speed to 20 × 3.6 = 72.
        satellites(5, 40, 0);
        assertEquals("GPS 定位", text(activity, R.id.ID_ShowGPSStatusView));
        fix(LocationManager.NETWORK_PROVIDER, 20f, 0f);
        assertEquals("网络定位", text(activity, R.id.ID_ShowGPSStatusView));
        assertEquals("072", text(activity, R.id.ID_ShowSpeedView));
    }

    @Test
    public void noFixWithoutNetworkResetsTheSpeedUnlessHeld() {
        grant();
        MainActivity resetting = start();
        fix(LocationManager.GPS_PROVIDER, 10f, 0f);
        // With no satellite used in the fix, the status shows no fix and the speed is reset to
        // 000.
        satellites(5, 40, 0);
        assertEquals("无法定位", text(resetting, R.id.ID_ShowGPSStatusView));
        assertEquals("000", text(resetting, R.id.ID_ShowSpeedView));

        // GPSNoSignalHoldSpeed keeps the last speed, 036, through the loss of fix.
        MainActivity holding = start("GPSNoSignalHoldSpeed", true);
        fix(LocationManager.GPS_PROVIDER, 10f, 0f);
        satellites(5, 40, 0);
        assertEquals("无法定位", text(holding, R.id.ID_ShowGPSStatusView));
        assertEquals("036", text(holding, R.id.ID_ShowSpeedView));
    }

    @Test
    public void providersOffOrTurnedOffAreShown() {
        grant();
        // GPS is off before start, so the provider-off status shows. Turning GPS on later still
        // lets fixes reach the same activity without a restart.
        mLocation.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MainActivity off = start();
        assertEquals("定位未开", text(off, R.id.ID_ShowGPSStatusView));
        mLocation.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        fix(LocationManager.GPS_PROVIDER, 10f, 0f);
        satellites(5, 40, 1);
        assertEquals("036", text(off, R.id.ID_ShowSpeedView));
        assertEquals("卫星：01/01", text(off, R.id.ID_ShowGPSCountView));

        mLocation.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        MainActivity on = start();
        // With network on and GPS turned off, the status falls back to network. Turning network
        // off as well shows the disabled status.
        mLocation.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        idle();
        assertEquals("网络定位", text(on, R.id.ID_ShowGPSStatusView));
        mLocation.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        idle();
        assertEquals("定位禁用", text(on, R.id.ID_ShowGPSStatusView));
    }
}
