/*
 * Serves as the app's Application object. onCreate sets up Google Analytics and opens one private
 * shared-preferences file, and it stores both in static fields that every static helper uses.
 * Tracking sets the tracker's current screen and sends an event hit tagged with the same name. The
 * setters and getters store location, list, mode and screen-name values. Each static helper
 * depends on onCreate having run first, because the static fields are null until then.
 */
package com.zaldeza.utils;

import android.app.Application;
import android.content.SharedPreferences;

import com.jalleria.me.utils.Debug;
import com.jalleria.me.utils.Foreground;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class PreferenceManager extends Application {

    public String TAG = getClass().getSimpleName();
    static SharedPreferences preferences;
    static SharedPreferences.Editor prefEditor;

    public static Tracker tracker;
    public static GoogleAnalytics analytics;

    @Override
    public void onCreate() {
        super.onCreate();
        Foreground.init(this);

        analytics = GoogleAnalytics.getInstance(this);
        // Hits are queued on the device and sent in batches on this period rather than one at a
        // time.
        analytics.setLocalDispatchPeriod(1800);

        tracker = analytics.newTracker("UA-00000000-0");
        tracker.enableExceptionReporting(false);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);

        // All keys below share this one file, and a single editor is reused for every write.
        preferences = getSharedPreferences("HideMe", MODE_PRIVATE);
        prefEditor = preferences.edit();
    }

    public static void Tracking(String ScreenName, String Category, String Action, String Label) {
        Debug.e("prefrenece manager :: ", "Tracking call Screen  Name ::" + ScreenName);
        // A screen name set on the tracker stays in effect for later hits from this tracker, not
        // just this event.
        tracker.setScreenName(ScreenName);
        // The screen name is also attached to the event as a custom "Screen" field.
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(Category)
                .setAction(Action)
                .setLabel(Label)
                .set("Screen", ScreenName)
                .build());
    }

    public static void SetLatitude(String Latitude) {
        // commit writes synchronously before returning, so each setter blocks its caller for the
        // disk write; its boolean result is not checked.
        prefEditor.putString("Latitude", Latitude).commit();
    }

    public static String GetLatitude() {
        // Coordinates are stored as strings, and an unset latitude reads back as an empty string,
        // which does not parse as a number.
        return preferences.getString("Latitude", "");
    }

    public static void SetLongitude(String Longitude) {
        prefEditor.putString("Longitude", Longitude).commit();
    }

    public static String GetLongitude() {
        return preferences.getString("Longitude", "");
    }

    public static void SetLocationList(String LocationList) {
        // The whole list is stored as one string value, so any structure inside it belongs to the
        // caller.
        prefEditor.putString("LocationList", LocationList).commit();
    }

    public static String GetLocationList() {
        return preferences.getString("LocationList", "");
    }


    public static void SetLocationId(String LocationId) {
        prefEditor.putString("LocationId", LocationId).commit();
    }

    public static String GetLocationId() {
        return preferences.getString("LocationId", "");
    }

    public static void SetApplicationMode(boolean ApplicationMode) {
        prefEditor.putBoolean("ApplicationMode", ApplicationMode).commit();
    }

    public static boolean GetApplicationMode() {
        // Returns true when the key has never been stored, so ApplicationMode counts as on until
        // something sets it.
        return preferences.getBoolean("ApplicationMode", true);
    }

    public static void SetOpenScreenName(String OpenScreenName) {
        prefEditor.putString("OpenScreenName", OpenScreenName).commit();
    }

    public static String GetOpenScreenName() {
        return preferences.getString("OpenScreenName", "");
    }

    public static void SetGPSMode(boolean GPSMode) {
        prefEditor.putBoolean("GPSMode", GPSMode).commit();
    }

    public static boolean GetGPSMode() {
        // Unlike ApplicationMode, this defaults to false when the key has never been stored.
        return preferences.getBoolean("GPSMode", false);
    }

}
