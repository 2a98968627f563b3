/*
 * Serves as the process-wide Application that sets up analytics and a private preference store
 * once, then exposes them through static helpers. onCreate fills the static tracker, preferences
 * and prefEditor fields. Every static method reads one of those fields, so none may run before the
 * Application has been created. Each setter writes one key and commits it at once. Each getter
 * returns a fixed default when its key has never been set.
 */
package com.jalleria.me.utils;

import android.app.Application;
import android.content.SharedPreferences;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class PreferenceManager extends Application
{

    public String TAG = getClass().getSimpleName();
    /**
     * These fields are shared by all static helpers and stay null until onCreate assigns them.
     */
    static SharedPreferences preferences;
    /**
     * One editor is reused for every setter. Each put is committed on its own.
     */
    static SharedPreferences.Editor prefEditor;
    public static GoogleAnalytics analytics;
    public static Tracker tracker;
    
    @Override
    public void onCreate()
    {
        super.onCreate();
        Foreground.init(this);
        
        // set up google analytics
        analytics = GoogleAnalytics.getInstance(this);
        // The dispatch period is in seconds, so queued hits are sent about every 30 minutes.
        analytics.setLocalDispatchPeriod(1800);
        
        tracker = analytics.newTracker("UA-00000000-0");
        tracker.enableExceptionReporting(false);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
        
        preferences = getSharedPreferences("HideMe", MODE_PRIVATE);
        prefEditor = preferences.edit();
    }
    
    /**
     * setScreenName stays on the tracker, so later hits also carry this screen name. The name is
     * also attached to the event as a custom "Screen" field.
     */
    public static void Tracking(String ScreenName,String Category,String Action,String Label)
    {
        Debug.e("prefrenece manager :: ", "Tracking call Screen  Name ::" + ScreenName);
        tracker.setScreenName(ScreenName);
        tracker.send(new HitBuilders.EventBuilder().setCategory(Category).setAction(Action).
                setLabel(Label).set("Screen", ScreenName).build());
    }

    public static void SetLatitude(String Latitude)
    {
        // commit writes to disk on the calling thread, and its boolean result is ignored here.
        prefEditor.putString("Latitude", Latitude).commit();
    }

    public static String GetLatitude()
    {
        // An empty string means the value was never stored, and the other String getters use the
        // same default.
        return preferences.getString("Latitude", "");
    }

    public static void SetLongitude(String Longitude)
    {
        prefEditor.putString("Longitude", Longitude).commit();
    }

    public static String GetLongitude()
    {
        return preferences.getString("Longitude", "");
    }

    public static void SetLocationList(String LocationList)
    {
        prefEditor.putString("LocationList", LocationList).commit();
    }

    public static String GetLocationList()
    {
        return preferences.getString("LocationList", "");
    }

    public static void SetLocationId(String LocationId)
    {
        prefEditor.putString("LocationId", LocationId).commit();
    }

    public static String GetLocationId()
    {
        return preferences.getString("LocationId", "");
    }

    public static void SetApplicationMode(boolean ApplicationMode)
    {
        prefEditor.putBoolean("ApplicationMode", ApplicationMode).commit();
    }

    public static boolean GetApplicationMode()
    {
        // This defaults to true when never set, while GetGPSMode defaults to false.
        return preferences.getBoolean("ApplicationMode", true);
    }

    public static void SetOpenScreenName(String OpenScreenName)
    {
        prefEditor.putString("OpenScreenName", OpenScreenName).commit();
    }

    public static String GetOpenScreenName()
    {
        return preferences.getString("OpenScreenName", "");
    }

    public static void SetGPSMode(boolean GPSMode)
    {
        prefEditor.putBoolean("GPSMode", GPSMode).commit();
    }

    public static boolean GetGPSMode()
    {
        return preferences.getBoolean("GPSMode", false);
    }

}
