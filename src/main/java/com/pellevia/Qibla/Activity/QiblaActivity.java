/*
 * Points an image toward a fixed target location, using the phone's compass heading and its own
 * position. onCreate and onResume check that both sensors exist and that location permission is
 * held, then call initListener. initListener finds a position: last known GPS, then network,
 * otherwise live updates whose first fix calls back into initListener. Once a position exists, one
 * sensor listener copies readings into shared arrays, and each reading runs makeChanges; it
 * subtracts the target's bearing from the heading and has adjustPhone animate the image. onPause
 * drops the sensor and location registrations, and onResume makes them again.
 */
package com.pellevia.Qibla.Activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.elnovel.salatMaroct.R;
import com.pellevia.Main.Activity.BaseActivity;

public class QiblaActivity extends BaseActivity {

    /**
     * Request code that onRequestPermissionsResult matches to recognise the answer to this
     * screen's location request.
     */
    private static final int REQUEST_FINE_LOCATION_PERMISSION = 202;
    SensorEventListener sensorEventListener;
    SensorManager sensorManager;
    Sensor acceleroMeter, magnetometer;
    ImageView imageView;
    /**
     * Latest reading from each sensor; the two flags below turn true after each sensor's first
     * event, and makeChanges does nothing until both are true.
     */
    private float[] geoMagneticData = new float[3];
    private float[] gravityData = new float[3];
    private boolean hasGravityData = false;
    private boolean hasGeomagneticData = false;
    /**
     * rotationDegree is the angle just computed; currentRotationDegree is the angle the image was
     * last animated to, and the next animation starts from it.
     */
    float rotationDegree = 0f;
    float currentRotationDegree = 0f;
    LocationListener locationListener;
    LocationManager locationManager;
    Location currentLocation;
    /**
     * Fixed point set in onCreate; makeChanges measures the bearing from the current position to
     * it.
     */
    private Location qiblaLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qibla_layout);

        // The provider string only labels this Location object; the coordinates set below are what
        // bearingTo uses.
        qiblaLocation = new Location("gps");
        qiblaLocation.setLatitude(21.3890824);
        qiblaLocation.setLongitude(39.8579118);

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        initView();

        // A missing sensor closes the screen. Otherwise, a location is read only once permission
        // is held and GPS is on; if not, the user is asked for permission or offered the settings.
        if (instantiateListeners()) {
            if (Build.VERSION.SDK_INT >= 23 && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_FINE_LOCATION_PERMISSION);
            } else {
                // onResume also runs after onCreate and calls initListener whenever permission is
                // held, so the compass can still start while this dialog is shown.
                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
                    buildAlertMessageNoGps();
                else {
                    //noinspection MissingPermission
                    initListener();
                }
            }
        } else {
            finish();
        }
    }


    /**
     * Called on every onResume, so each sensor and the location listener are created only when
     * still null. Returns false after a toast when either sensor is absent, and callers then skip
     * or close the screen.
     */
    private boolean instantiateListeners() {

        sensorManager = ((SensorManager) getSystemService(SENSOR_SERVICE));
        if (magnetometer == null) magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        if (acceleroMeter == null) acceleroMeter = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        if (locationListener == null) locationListener = new LocationListener() {

            @Override
            public void onLocationChanged(Location location) {
                // With currentLocation set, initListener skips its lookup and goes straight to
                // registering the sensors. removeUpdates then drops every registration of this
                // listener, so the first fix from either provider ends all further updates.
                currentLocation = location;

                initListener();

                locationManager.removeUpdates(this);
            }

            @Override
            public void onStatusChanged(String s, int i, Bundle bundle) {

            }

            @Override
            public void onProviderEnabled(String s) {

                //noinspection MissingPermission
                currentLocation = locationManager.getLastKnownLocation(s);
            }

            @Override
            public void onProviderDisabled(String s) {

            }
        };

        if (magnetometer == null || acceleroMeter == null) {
            Toast.makeText(this, R.string.magnetometre_not_found, Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }


    private void buildAlertMessageNoGps() {
        // The dialog cannot be dismissed by tapping outside it. Coming back from the settings
        // screen resumes this activity, and onResume calls initListener again.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.do_you_want_to_activate_gps))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        dialog.cancel();
                    }
                })
                .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Registers the sensors only once a position is known; until then it starts location requests
     * and returns, and onLocationChanged calls it again with a fix.
     */
    private void initListener() {
        if (currentLocation == null) {
            //noinspection MissingPermission
            currentLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

            if (currentLocation == null) {
                //noinspection MissingPermission
                currentLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                // Both providers are asked for repeated updates every 1000 ms with no minimum
                // distance, plus one single update each. Whichever fix arrives first reaches
                // onLocationChanged.
                if (currentLocation == null) {
                    //noinspection MissingPermission
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, locationListener);
                    //noinspection MissingPermission
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, locationListener);
                    //noinspection MissingPermission
                    locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, locationListener, null);
                    //noinspection MissingPermission
                    locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, locationListener, null);
                }
            }
        }


        if (currentLocation != null) {

            // One listener for the screen's life, so onPause unregisters every registration.
            if (sensorEventListener == null) sensorEventListener = new SensorEventListener() {
                @Override
                public void onSensorChanged(SensorEvent sensorEvent) {
                    if (sensorEvent.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                        hasGeomagneticData = true;
                        System.arraycopy(sensorEvent.values, 0, geoMagneticData, 0, 3);
                    } else if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                        System.arraycopy(sensorEvent.values, 0, gravityData, 0, 3);
                        hasGravityData = true;
                    }

                    makeChanges();
                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int i) {

                }
            };

            // Both registrations share one listener at UI rate. onPause removes them, and onResume
            // registers them again through this method.
            sensorManager.registerListener(sensorEventListener, acceleroMeter, SensorManager.SENSOR_DELAY_UI);
            sensorManager.registerListener(sensorEventListener, magnetometer, SensorManager.SENSOR_DELAY_UI);

            // Runs once right away; it returns without effect until both sensors have reported.
            makeChanges();

        }

    }


    private void initView() {
        imageView = ((ImageView) findViewById(R.id.imageee));
    }

    private void makeChanges() {
        if (currentLocation != null) {

            // 3x3 rotation and inclination matrices as 9 floats each. The local R hides the
            // resource class R inside this method.
            float[] R = new float[9];
            float[] I = new float[9];

            if (hasGravityData && hasGeomagneticData) {

                // getRotationMatrix returns false when the readings cannot give an orientation
                // (for example, in free fall). The image then keeps its last angle.
                boolean success = SensorManager.getRotationMatrix(R, I, gravityData, geoMagneticData);

                if (success) {

                    float[] orientation = new float[3];
                    SensorManager.getOrientation(R, orientation);


                    // orientation[0] is the azimuth in radians from -π to π, so after conversion
                    // it lies between -180 and 180.
                    rotationDegree = (float) Math.toDegrees(orientation[0]);

                    // bearingTo gives degrees east of north, from -180 to 180.
                    float bearing = currentLocation.bearingTo(qiblaLocation);

                    // The heading is moved into 0..360 and the bearing is subtracted. Example:
                    // azimuth -30 gives 330, and with bearing 100 the result is 230; adjustPhone
                    // turns the image to -230, which equals 130 clockwise, where the target lies
                    // relative to a heading of 330.
                    rotationDegree = (rotationDegree + 360) % 360;
                    rotationDegree -= bearing;

                    adjustPhone();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (sensorManager != null && sensorEventListener != null) {
            sensorManager.unregisterListener(sensorEventListener);
        }
        if (locationListener != null && locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without the location permission (still being asked, or refused) no location is read.
        if (instantiateListeners() && (Build.VERSION.SDK_INT < 23 || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            //noinspection MissingPermission
            initListener();
        }
    }

    /**
     * Negated angles turn the image against the phone's rotation, about its own centre. fillAfter
     * keeps the final angle, because the animation does not change the view's real rotation.
     */
    private void adjustPhone() {
        if (imageView != null) {

            Animation an = new RotateAnimation(-currentRotationDegree, -rotationDegree, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

            // Stored before the animation runs, so a reading that arrives mid-animation starts the
            // next one from this end angle.
            currentRotationDegree = rotationDegree;

            an.setDuration(500);

            an.setRepeatCount(0);

            an.setFillAfter(true);

            imageView.startAnimation(an);

        }
    }

    /**
     * A refusal only shows a toast. On a grant, onResume, which runs again once the permission
     * dialog closes, starts reading the location. An empty grantResults (a cancelled request)
     * throws inside the try and is swallowed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        try {
            if (requestCode == REQUEST_FINE_LOCATION_PERMISSION) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, R.string.cant_check_qibla_without_location, Toast.LENGTH_LONG).show();
                } else if (instantiateListeners()) {
                }
            }
        } catch (Exception exc) {
        }
    }
}
