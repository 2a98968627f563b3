/*
 * A started service that wakes once per second on a Timer thread and pushes the stored latitude
 * and longitude as mock fixes to the network and GPS providers. saveGpsState starts from
 * PreferenceManager.GetGPSMode and is then set on each tick to whether GPS is currently enabled.
 * As a result, a tick pushes only if the previous tick saw GPS on, or, for the first tick, if the
 * stored mode was on. setLocation parses the stored coordinates, refreshes the mock-permission
 * flag and calls setMockLocation for each provider, which also writes the coordinates back to
 * preferences.
 */
package com.jalleria.me;

import android.app.AppOpsManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;

import com.jalleria.me.utils.Debug;
import com.jalleria.me.utils.PreferenceManager;
import com.jalleria.me.utils.Utils;

import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

public class MyService extends Service {

    String TAG="MyService Service";
    /**
     * Written by isMockLocationEnabled() and read straight after it in setLocation.
     */
    boolean isMockLocationEnabled;
    protected LocationManager locationManager;
    Context mContext;
    boolean isGPSEnabled = false;
    /**
     * Carries one tick's GPS state to the next tick and decides whether that next tick pushes a
     * location.
     */
    private boolean saveGpsState;

    /**
     * The Timer and TimerTask are created only once. startTimer runs on every start command but
     * schedules only while timerTask is null, so repeated starts do not add a second task.
     */
    public Timer timer;
    public TimerTask timerTask;
    final Handler handler = new Handler();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        Log.d("CONSOLE ", "MyService.java - onStartCommand : ");

        // Reloaded on every start command, so the first tick after a start follows the stored
        // mode.
        saveGpsState = PreferenceManager.GetGPSMode();

        mContext = getApplicationContext();

        startTimer();

        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    public void startTimer()
    {

        Log.e(TAG, "initializeTimerTask");

        if (timer == null) {
            timer = new Timer();
        }

        if (timerTask == null) {

            timerTask = new TimerTask() {
                public void run() {
                    try{
                        //Create the LocationManager on-the-fly
                        locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);

                        // locationManager is fetched on every tick before setLocation runs, and
                        // setMockLocation uses this same field.
                        isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

                        Debug.e(TAG, "GPS Mode :: " + saveGpsState + ", isGPSEnabled: " + isGPSEnabled);

                        //To check gps is On/Off
                        if (saveGpsState) {
                            saveGpsState = false;

                            // set spoofed location now
                            setLocation();
                        }

                        // sets GPS toggle
                        if (!isGPSEnabled)
                        {
                            saveGpsState = false;
                        }
                        else
                        {
                            saveGpsState = true;
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            };
            //schedule the timer, to wake up every 1 second
            try {

                Debug.e(TAG, "startTimer");

                // First run has no delay and then repeats every 1000 ms on the Timer's own
                // background thread.
                timer.schedule(timerTask, 0, 1000);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setLocation() {
        Log.d("CONSOLE ", "MyService.java - setLocation : ");

        // The values stay 0.0 when parsing fails, so a parse failure shows the parse toast and
        // then also the no-location toast from the else branch.
        double latitude = 0.0,longitude =0.0;

        try {
            latitude = Double.parseDouble(PreferenceManager.GetLatitude());
            longitude = Double.parseDouble(PreferenceManager.GetLongitude());
        } catch (NumberFormatException e) {
            Utils.Toast(mContext, "LatLong Parsing Fail" + e.toString());
            e.printStackTrace();
        }

        // A coordinate of exactly 0 is treated as unset and nothing is pushed.
        if (latitude != 0.0 && longitude != 0.0)
        {
            // Refreshes the field read on the next line. The returned value itself is not used.
            isMockLocationEnabled(getApplicationContext());
            if (isMockLocationEnabled)
            {
                try
                {
                    // The same coordinates go to both providers. A failure on the network provider
                    // skips the GPS call, because both share this one try block.
                    setMockLocation(locationManager, LocationManager.NETWORK_PROVIDER,latitude,longitude);
                    setMockLocation(locationManager, LocationManager.GPS_PROVIDER,latitude,longitude);
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        else
        {
            Utils.Toast(mContext, getResources().getString(R.string.no_location_notification));
        }
    }


    private void setMockLocation(LocationManager locationManager, String locationProvider, double latitude , double longitude) {

        Log.d("CONSOLE ", "MyService.java - setMockLocation : latitude: "+latitude+", longitude: "+longitude);

        // Builds a fix with 1 m accuracy stamped with the current wall-clock time.
        Location mockLocation = new Location(locationProvider);
        mockLocation.setLatitude(latitude);  // Lat
        mockLocation.setLongitude(longitude); // Lng
        mockLocation.setAccuracy(1.0f);
        mockLocation.setTime(System.currentTimeMillis());

        // Example: 12.5 is stored as "12.5", the same form that setLocation parses on the next
        // push.
        PreferenceManager.SetLatitude(String.valueOf(latitude));
        PreferenceManager.SetLongitude(String.valueOf(longitude));

        try {
            // The hidden makeComplete method is called by reflection to fill in missing fields of
            // the fix. getMethod throws rather than returning null when the method is absent, and
            // that case is caught below.
            Method locationJellyBeanFixMethod = Location.class.getMethod("makeComplete");
            if (locationJellyBeanFixMethod != null) {
                locationJellyBeanFixMethod.invoke(mockLocation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // This throws when the provider is not registered as a test provider or the app is not
            // allowed to mock. Both Exception and Error are caught so the tick carries on.
            locationManager.setTestProviderLocation(locationProvider, mockLocation);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }



    /**
     * From Marshmallow on, mocking counts as enabled when developer options are on and the
     * mock-location app op is allowed for this app's uid. Below that, it counts as enabled when
     * developer options are on and ALLOW_MOCK_LOCATION is "1". On any exception the method returns
     * the field's earlier value unchanged.
     */
    public boolean isMockLocationEnabled(Context context) {
        try {
            //if marshmallow
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                if (Settings.Secure.getInt(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) == 1) {
                    AppOpsManager opsManager = (AppOpsManager) this.getSystemService(Context.APP_OPS_SERVICE);
                    isMockLocationEnabled = (opsManager.checkOp(AppOpsManager.OPSTR_MOCK_LOCATION, android.os.Process.myUid(), getPackageName()) == AppOpsManager.MODE_ALLOWED);
                } else {
                    isMockLocationEnabled = false;
                }
            } else //less than marshmallow
            {
                if (Settings.Secure.getInt(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) == 1) {

                    // If the setting is absent, getString returns null and equals throws, so the
                    // catch returns the earlier value.
                    if (Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION).equals("1"))
                        isMockLocationEnabled = true;
                    else
                        isMockLocationEnabled = false;

                } else {
                    isMockLocationEnabled = false;
                }
            }

        } catch (Exception e) {
            return isMockLocationEnabled;
        }


        return isMockLocationEnabled;
    }

    public MyService() {}

    @Override
    public void onDestroy() {
        // Without this the timer goes on pushing the stored place after the service is stopped
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // Returns null because the service is only started and cannot be bound.
        return null;
    }
}
