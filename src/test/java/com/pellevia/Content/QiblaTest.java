/*
 * Drives the Qibla screen under Robolectric with shadow sensors, location and permissions. Each
 * test calls start to set the permission, GPS and magnetometer state before the activity is built.
 * The test then feeds sensor readings through read and measures the image's final rotation with
 * endAngle. The expected turn is the bearing from the last known location to Mecca less the
 * compass heading. The other tests cover a missing magnetometer, a refused permission and GPS
 * switched off.
 */
package com.pellevia.Content;

import static android.location.LocationManager.GPS_PROVIDER;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Matrix;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.elnovel.salatMaroct.R;
import com.pellevia.Qibla.Activity.QiblaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** Qibla screen: turns its image to Mecca's bearing less the heading, and its error paths. */
@RunWith(RobolectricTestRunner.class)
public class QiblaTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    private final LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    private Sensor accel, magnet;
    /**
     * Kept so a test can drive the lifecycle after start, as when pausing to check that the sensor
     * listeners are dropped.
     */
    private ActivityController<QiblaActivity> controller;

    /**
     * The permission is only ever granted here, never revoked, so a later start in the same test
     * keeps an earlier grant. The magnetic sensor is added only on request and magnet stays unset
     * otherwise, so read must follow a start with magnetometer true. setup() runs create through
     * resume, so the activity has already checked the permission, GPS and sensors when it is
     * returned.
     */
    private QiblaActivity start(boolean granted, boolean gps, boolean magnetometer) {
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(locations).setProviderEnabled(GPS_PROVIDER, gps);
        shadowOf(sensors).addSensor(accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        if (magnetometer) shadowOf(sensors).addSensor(magnet = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        return (controller = Robolectric.buildActivity(QiblaActivity.class).setup()).get();
    }

    private static Location at(double lat, double lon) {
        Location l = new Location(GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        return l;
    }

    /** The angle (degrees) the image's animation ends at, read from its transformation matrix. */
    private static double endAngle(QiblaActivity a) {
        Animation an = a.findViewById(R.id.imageee).getAnimation();
        // The animation needs sizes before it can produce a transformation; any values do, because
        // only the rotation part of the matrix is read.
        an.initialize(100, 100, 100, 100);
        Transformation t = new Transformation();
        // The call at time 0 fixes the start, and the call at 100000 ms is taken as lying past the
        // animation's end, so t holds the final transformation.
        an.getTransformation(0, t);
        an.getTransformation(100000, t);
        float[] v = new float[9];
        t.getMatrix().getValues(v);
        // For a rotation by θ, the matrix holds cos θ at MSCALE_X and sin θ at MSKEW_Y, so atan2
        // returns θ in degrees between -180 and 180; for example, a turn of -176° comes back as
        // -176, not 184.
        return Math.toDegrees(Math.atan2(v[Matrix.MSKEW_Y], v[Matrix.MSCALE_X]));
    }

    /**
     * Both events are delivered synchronously to the registered listeners, so the screen has
     * reacted to the pair before read returns.
     */
    private void read(float[] gravity, float[] field) {
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accel, gravity).build());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnet, field).build());
    }

    @Test
    public void imageTurnsToMeccaLessHeading() {
        Location casa = at(33.5731, -7.5898);
        shadowOf(locations).setLastKnownLocation(GPS_PROVIDER, casa);
        QiblaActivity a = start(true, true, true);
        double bearing = casa.bearingTo(at(21.3890824, 39.8579118));
        // The bearing of about 94° from north is checked first, so a wrong destination fails here
        // rather than in the angle checks.
        assertEquals(94, bearing, 3);
        read(new float[]{0, 0, 9.81f}, new float[]{0, 30, -40}); // heading north (0)
        assertEquals(bearing, endAngle(a), 0.5);
        read(new float[]{0, 0, 9.81f}, new float[]{30, 0, -40}); // heading west (270)
        // With a heading of 270 the expected end angle is 94 - 270 = -176, which endAngle reports
        // directly in its range.
        assertEquals(bearing - 270, endAngle(a), 0.5);
        controller.pause();
        // Pausing must unregister every sensor listener.
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void withoutMagnetometerToastsAndCloses() {
        QiblaActivity a = start(true, true, false);
        assertEquals(app.getString(R.string.magnetometre_not_found), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void gpsOffAsksAndRefusedPermissionToasts() {
        QiblaActivity a = start(false, true, true);
        // Without the permission, no location updates may be requested yet.
        assertTrue(shadowOf(locations).getRequestLocationUpdateListeners().isEmpty());
        // Replays a refusal of the fine-location request, which must end in the toast checked
        // next.
        a.onRequestPermissionsResult(202, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.cant_check_qibla_without_location), ShadowToast.getTextOfLatestToast());
        // A second activity, with the permission granted but GPS off, must show an AlertDialog.
        start(true, false, true);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof android.support.v7.app.AlertDialog && d.isShowing());
    }
}
