/*
 * Drives the home screen through MainActivity as a user would. Each test sets the geocoder's
 * answer, starts the app, then clicks views, drags the map or sends intents. It then checks the
 * stored history JSON, text views, test providers, notifications, toasts and dialogs. The helpers
 * reach Home through the activity's container and the map through Home's child fragment manager,
 * so they work only after start() and while Home is shown. Drags go through MapWrapperLayout so
 * Home's drag listener sees the finger before the camera moves.
 */
package com.jalleria.me;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.jalleria.me.fragment.CustomMapFragment;
import com.jalleria.me.fragment.HomeFragment;
import com.jalleria.me.utils.FsNotification;
import com.jalleria.me.utils.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeFragmentTest extends AppTestBase {

    private MainActivity activity;

    private HomeFragment home() {
        // Casts whatever the container holds, so it fails once another screen replaces Home.
        return (HomeFragment) activity.getFragmentManager().findFragmentById(R.id.container);
    }

    private CustomMapFragment mapFragment() {
        return (CustomMapFragment) home().getChildFragmentManager().findFragmentById(R.id.map);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private JSONArray history() throws Exception {
        // Parses the stored JSON string on each call, so it reflects the latest save.
        return new JSONArray(PreferenceManager.GetLocationList());
    }

    // The user drags the map; the renderer moves the camera while the finger is down and once more
    // as it settles.
    private void dragMapTo(double latitude, double longitude) {
        MapWrapperLayout wrapper = (MapWrapperLayout) mapFragment().getView();
        wrapper.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        wrapper.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 60, 60, 0));
        // This first camera move happens with the finger still down; the move after ACTION_UP is
        // the one Home geocodes.
        mapFragment().getMap().moveCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
        wrapper.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 60, 60, 0));
        mapFragment().getMap().moveCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
    }

    private static void assertAt(Location location, double latitude, double longitude) {
        // The tolerance allows for rounding when the point goes through strings and back.
        assertEquals(latitude, location.getLatitude(), 1e-9);
        assertEquals(longitude, location.getLongitude(), 1e-9);
    }

    private static java.util.Map<String, String> lastHit() {
        // The tracker keeps every analytics hit in order; the last one belongs to the latest
        // toggle.
        java.util.List<java.util.Map<String, String>> hits = PreferenceManager.tracker.getHits();
        return hits.get(hits.size() - 1);
    }

    private static AlertDialog latestAlert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void firstLaunchGeocodesAndSavesTheDefaultPoint() throws Exception {
        // Sets the first geocode's answer before the app starts, since Home geocodes during
        // launch.
        geocodeTo("Main Street");
        activity = start();

        assertEquals("Main Street", text(R.id.my_home_address));
        // The latitude shows with four decimals, so 23.0062 reads "23.0062".
        assertEquals("23.0062", text(R.id.my_home_latitude));
        assertEquals("Main Street", text(R.id.addressText));
        JSONObject entry = history().getJSONObject(0);
        assertEquals("Main Street", entry.getString(HomeFragment.TAG_ADDRESS));
        // The launch entry is marked as the set location, and its id is the one stored as current.
        assertEquals("1", entry.getString(HomeFragment.TAG_IS_SET_LOCATION));
        assertEquals(entry.getString(HomeFragment.TAG_LOCATION_ID), PreferenceManager.GetLocationId());
    }

    @Test
    public void fabSetsTheMapCentreAsTheCurrentPlaceOnce() throws Exception {
        geocodeTo("Main Street");
        activity = start();
        // Two lines now, which the address text joins with a comma and no space: "Second
        // Street,Town".
        geocodeTo("Second Street", "Town");
        dragMapTo(10.5, 20.25);
        assertEquals("Second Street,Town", text(R.id.addressText));

        activity.findViewById(R.id.fabSetLocation).performClick();

        JSONArray history = history();
        assertEquals(2, history.length());
        JSONObject first = history.getJSONObject(0), added = history.getJSONObject(1);
        // The new set location takes the flag from the old entry, so only the newer one carries
        // "1".
        assertEquals("0", first.getString(HomeFragment.TAG_IS_SET_LOCATION));
        assertEquals("1", added.getString(HomeFragment.TAG_IS_SET_LOCATION));
        assertEquals("Second Street,Town", added.getString(HomeFragment.TAG_ADDRESS));
        assertEquals("0", added.getString(HomeFragment.TAG_IS_FAVOURITE));
        // Ids go up by one per entry.
        assertEquals(first.getInt(HomeFragment.TAG_LOCATION_ID) + 1, added.getInt(HomeFragment.TAG_LOCATION_ID));
        // Both providers hold the point, matching the loop in setMockLocation.
        assertAt(locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER), 10.5, 20.25);
        assertAt(locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER), 10.5, 20.25);
        assertEquals("Second Street,Town", text(R.id.my_home_address));
        // 10.5 at four decimals reads "10.5000".
        assertEquals("10.5000", text(R.id.my_home_latitude));
        assertEquals("20.2500", text(R.id.my_home_longitude));
        // The notification's text puts the address after a line break.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(FsNotification.NOTIFICATIONID);
        assertEquals("Current Location : \nSecond Street,Town",
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // A second click at the same centre adds nothing and shows a toast instead.
        activity.findViewById(R.id.fabSetLocation).performClick();
        assertEquals(2, history().length());
        assertEquals("Location already exist in history", ShadowToast.getTextOfLatestToast());

        // Back at the first place, which is in history but not last
        dragMapTo(23.0062, 72.6025);
        // The count stays at 2, so an address already in history is refused even when it isn't the
        // latest entry.
        activity.findViewById(R.id.fabSetLocation).performClick();
        assertEquals(2, history().length());
    }

    @Test
    public void aCommaDecimalLocaleStoresPointsHomeCanReadAgain() throws Exception {
        Locale before = Locale.getDefault();
        // The German locale writes commas as decimal marks; the checks below expect dots both in
        // storage and on screen.
        Locale.setDefault(Locale.GERMANY);
        try {
            geocodeTo("Main Street");
            activity = start();
            // A new Home fragment replaces the old one and reads the stored history back.
            activity.findViewById(R.id.home_button).performClick();
            idle();
            assertEquals("23.0062", history().getJSONObject(0).getString(HomeFragment.TAG_LATITUDE));
            assertEquals("23.0062", text(R.id.my_home_latitude));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void notificationStopWorksOnceHomeIsLeft() throws Exception {
        geocodeTo("Main Street");
        activity = start();
        dragMapTo(10.5, 20.25);
        activity.findViewById(R.id.fabSetLocation).performClick();
        activity.findViewById(R.id.last_location_button).performClick();
        idle();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cleared so the check below sees only what the notification's action caused.
        shadowOf(app).clearStartedServices();

        // Sends the Stop action's PendingIntent after Home is gone, so stopping must work without
        // Home on screen.
        shadowOf(notifications).getNotification(FsNotification.NOTIFICATIONID).actions[0].actionIntent.send();
        idle();

        assertEquals(new android.content.ComponentName(app, MyService.class),
                shadowOf(app).getNextStoppedService().getComponent());
        // The notification goes away together with the service.
        assertNull(shadowOf(notifications).getNotification(FsNotification.NOTIFICATIONID));
    }

    @Test
    public void draggingTheMapWaitsForTheFingerBeforeGeocoding() {
        geocodeTo("Main Street");
        activity = start();
        geocodeTo("Second Street");
        MapWrapperLayout wrapper = (MapWrapperLayout) mapFragment().getView();
        wrapper.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        wrapper.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 60, 60, 0));
        mapFragment().getMap().moveCamera(CameraUpdateFactory.newLatLng(new LatLng(10.5, 20.25)));
        // While the finger is down the address keeps its old value.
        assertEquals("Main Street", text(R.id.addressText));
        wrapper.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 60, 60, 0));
        mapFragment().getMap().moveCamera(CameraUpdateFactory.newLatLng(new LatLng(10.5, 20.25)));
        assertEquals("Second Street", text(R.id.addressText));
    }

    @Test
    public void leavingHomeStopsItsLocationUpdates() {
        geocodeTo("Main Street");
        activity = start();
        // Home requests updates from the network provider while it is shown.
        assertFalse(shadowOf(locationManager).getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());
        activity.findViewById(R.id.help_button).performClick();
        idle();
        // After switching to Help, neither provider has a request left.
        assertTrue(shadowOf(locationManager).getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());
        assertTrue(shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    }

    @Test
    public void withoutInternetNothingIsSaved() throws Exception {
        geocodeTo("Main Street");
        activity = start();
        dragMapTo(10.5, 20.25);
        // With no active network CheckInternet reports offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        activity.findViewById(R.id.fabSetLocation).performClick();

        // Only the launch entry remains.
        assertEquals(1, history().length());
        assertEquals("Please connect to internet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouriteNeedsANameAndSavesIt() throws Exception {
        geocodeTo("Main Street");
        activity = start();
        geocodeTo("Office Road");
        dragMapTo(10.5, 20.25);

        activity.findViewById(R.id.setLocation).performClick();
        AlertDialog dialog = latestAlert();
        // The address is filled in from the geocode and the field is disabled, so it can't be
        // edited.
        EditText address = dialog.findViewById(R.id.edAddress);
        assertEquals("Office Road", address.getText().toString());
        assertFalse(address.isEnabled());
        dialog.findViewById(R.id.save).performClick();
        // An empty name shows a toast and leaves the dialog open.
        assertEquals("Enter Name", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.edName)).setText("  Work ");
        dialog.findViewById(R.id.save).performClick();
        assertFalse(dialog.isShowing());
        JSONObject saved = history().getJSONObject(1);
        assertEquals("1", saved.getString(HomeFragment.TAG_IS_FAVOURITE));
        assertEquals("Work", saved.getString(HomeFragment.TAG_FAVOURITE_NAME));
        assertEquals("Work", text(R.id.my_home_name));
    }

    @Test
    public void favouriteFromTheActionBarCancelsAndClosesWithoutSaving() throws Exception {
        geocodeTo("Main Street");
        activity = start();
        dragMapTo(10.5, 20.25);
        // Runs once for each of the dialog's two dismiss buttons; neither saves, even with a name
        // typed.
        for (int button : new int[]{R.id.cancel, R.id.close}) {
            shadowOf(activity).clickMenuItem(R.id.favourite);
            AlertDialog dialog = latestAlert();
            assertTrue(dialog.isShowing());
            ((EditText) dialog.findViewById(R.id.edName)).setText("Work");
            dialog.findViewById(button).performClick();
            assertFalse(dialog.isShowing());
        }
        assertEquals(1, history().length());
    }

    @Test
    public void gpsToggleRemovesAndRestoresTheTestProviders() throws Exception {
        geocodeTo("Main Street");
        activity = start();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());

        // Turning off stores mode false, swaps the icon, shows a progress dialog, removes the
        // notification and test providers and sends "Is Deactive".
        activity.findViewById(R.id.imgActive).performClick();
        assertFalse(PreferenceManager.GetApplicationMode());
        assertEquals(R.drawable.gps_desable, shadowOf(((android.widget.ImageView) activity.findViewById(R.id.imgActive))
                .getDrawable()).getCreatedFromResId());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertEquals(0, shadowOf(notifications).size());
        assertTrue(TestProviders.testProviders.isEmpty());
        assertEquals("Is Deactive", lastHit().get("label"));
        // The progress dialog closes after about three seconds of main-looper time.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        dragMapTo(10.5, 20.25);
        // Turning back on adds both test providers again at the map centre and saves a new history
        // entry.
        activity.findViewById(R.id.imgActive).performClick();
        assertTrue(PreferenceManager.GetApplicationMode());
        assertTrue(TestProviders.testProviders.contains(LocationManager.GPS_PROVIDER));
        assertTrue(TestProviders.testProviders.contains(LocationManager.NETWORK_PROVIDER));
        assertAt(locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER), 10.5, 20.25);
        assertEquals("10.5000", history().getJSONObject(1).getString(HomeFragment.TAG_LATITUDE));
        assertEquals(1, shadowOf(notifications).size());
        assertEquals("Is Active", lastHit().get("label"));
    }

    @Test
    public void withoutMockLocationTheToggleOpensDeveloperSettings() {
        geocodeTo("Main Street");
        activity = start();
        // Denied only after launch, so the toggle is the first thing to see it.
        allowMockLocation(false);

        activity.findViewById(R.id.imgActive).performClick();
        AlertDialog dialog = latestAlert();
        assertEquals("Enable Mock Location", shadowOf(dialog).getTitle().toString());
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void mapTypeFollowsTheRadioButtons() {
        activity = start();
        // In this test host the map's view is a TextView whose text begins with the current map
        // type's name.
        TextView map = (TextView) ((MapWrapperLayout) mapFragment().getView()).getChildAt(0);
        activity.findViewById(R.id.rb_satellite).performClick();
        assertTrue(map.getText().toString().startsWith("Satellite"));
        activity.findViewById(R.id.rb_normal).performClick();
        assertTrue(map.getText().toString().startsWith("Normal"));
    }

    /** The host without Play services: the check answers SERVICE_MISSING (1). */
    @Implements(GooglePlayServicesUtil.class)
    public static class NoPlayServices {
        @Implementation
        public static int isGooglePlayServicesAvailable(Context context) {
            return 1;
        }
    }

    @Test
    @Config(shadows = NoPlayServices.class, instrumentedPackages = "com.google.android.gms.common")
    public void withoutPlayServicesTheMapTypeButtonsDoNothing() {
        // Without Play services, the map-type buttons show an error dialog naming the status, and
        // the activity stays open.
        activity = start();
        activity.findViewById(R.id.rb_satellite).performClick();
        assertFalse(activity.isFinishing());
        assertEquals("SERVICE_MISSING", shadowOf(latestAlert()).getMessage().toString());
    }

    @Test
    public void searchResultMovesTheMapThere() {
        activity = start();
        shadowOf(activity).clickMenuItem(R.id.search);
        // The search item starts a picker for a result, which the test answers in its place.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;

        // The result carries latitude and longitude as double extras.
        shadowOf(activity).receiveResult(picker, android.app.Activity.RESULT_OK,
                new Intent().putExtra("latitude", 48.85).putExtra("longitude", 2.35));

        // Stored as strings, so 48.85 reads "48.85".
        assertEquals("48.85", PreferenceManager.GetLatitude());
        assertEquals("2.35", PreferenceManager.GetLongitude());
        LatLng target = mapFragment().getMap().getCameraPosition().target;
        assertEquals(48.85, target.latitude, 1e-9);
        assertEquals(2.35, target.longitude, 1e-9);
    }

    @Test
    public void gpsPromptOpensLocationSettings() {
        activity = start();
        // Called directly on the fragment; its dialog is the support-library AlertDialog, not the
        // platform one.
        home().displayPromptForEnablingGPS();
        android.support.v7.app.AlertDialog prompt = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        prompt.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void backOnHomeClosesTheApp() {
        activity = start();
        // Back on Home finishes the activity rather than returning to an earlier screen.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
