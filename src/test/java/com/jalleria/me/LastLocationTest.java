/*
 * Exercises the saved-places list that MainActivity opens from its last-location button. Each test
 * stores a JSON history through PreferenceManager with place id 3 as current, starts the activity,
 * opens the list and drives its rows by display position, where row 0 is the last stored entry.
 * Results are read back from the stored history and id, the mock GPS and network locations, the
 * started and stopped service queues, the notification and the views. Dialogs are answered through
 * the latest Robolectric dialog, and idle() runs what the clicks post before anything is checked.
 */
package com.jalleria.me;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalleria.me.fragment.HomeFragment;
import com.jalleria.me.utils.FsNotification;
import com.jalleria.me.utils.PreferenceManager;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LastLocationTest extends AppTestBase {

    private MainActivity activity;
    private ListView list;

    /**
     * Builds one history entry as JSON text in which every value, the id included, is a string and
     * Longitude is always 20.0000; favourite and current are "1" or "0". Values are pasted in
     * unescaped, so they must hold no quotes or backslashes. Example: entry(1, "Alpha", "10.0000",
     * "0", "", "0") starts {"Location_Id":"1","Address":"Alpha".
     */
    private static String entry(int id, String address, String latitude, String favourite, String name, String current) {
        return "{\"Location_Id\":\"" + id + "\",\"Address\":\"" + address + "\",\"Latitude\":\"" + latitude
                + "\",\"Longitude\":\"20.0000\",\"Favourite\":\"" + favourite + "\",\"Favourite_Name\":\"" + name
                + "\",\"Set_Location\":\"" + current + "\"}";
    }

    // Three places: Alpha, Bravo (a favourite named Home) and Charlie, the current one
    private void openWithHistory(String... entries) {
        // Entries are stored in the order given and the list shows them in reverse, so the last
        // entry becomes row 0.
        PreferenceManager.SetLocationList("[" + String.join(",", entries) + "]");
        // Id 3 matches Charlie, the entry whose Set_Location is 1, so the stored id and the marks
        // agree.
        PreferenceManager.SetLocationId("3");
        activity = start();
        activity.findViewById(R.id.last_location_button).performClick();
        // Runs the posted fragment change so the list exists before it is looked up.
        idle();
        list = activity.findViewById(R.id.location_list);
        // Makes the ListView build its child rows so getChildAt has a view for every position.
        shadowOf(list).populateItems();
    }

    private void openWithThreePlaces() {
        openWithHistory(entry(1, "Alpha", "10.0000", "0", "", "0"), entry(2, "Bravo", "11.0000", "1", "Home", "0"),
                entry(3, "Charlie", "12.0000", "0", "", "1"));
    }

    private String rowText(int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    private int rowVisibility(int position, int id) {
        return list.getChildAt(position).findViewById(id).getVisibility();
    }

    /**
     * Joins the stored addresses in storage order, not display order, e.g. "Alpha Bravo Charlie";
     * trim drops the last space. An empty stored string makes the JSONArray constructor throw, so
     * this is only used while entries remain.
     */
    private String storedAddresses() throws Exception {
        JSONArray history = new JSONArray(PreferenceManager.GetLocationList());
        StringBuilder addresses = new StringBuilder();
        for (int i = 0; i < history.length(); i++) {
            addresses.append(history.getJSONObject(i).getString("Address")).append(' ');
        }
        return addresses.toString().trim();
    }

    private void tap(int position) {
        // The position doubles as the row id; rows are rebuilt afterwards so later reads see the
        // marks the click changed.
        list.performItemClick(list.getChildAt(position), position, position);
        shadowOf(list).populateItems();
    }

    private void longPressAndAnswer(int position, int button) {
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, position);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete Location", shadowOf(dialog).getTitle().toString());
        dialog.getButton(button).performClick();
        idle();
    }

    /**
     * Drains the queue of stopped-service intents and returns the last component, or null if there
     * was none. Called once just to empty the queue, so the next call sees only stops caused in
     * between.
     */
    private ComponentName lastStoppedService() {
        ComponentName last = null;
        for (android.content.Intent stopped; (stopped = shadowOf(app).getNextStoppedService()) != null; ) {
            last = stopped.getComponent();
        }
        return last;
    }

    @Test
    public void listShowsNewestFirstWithFavouriteAndCurrentMarks() {
        openWithThreePlaces();
        assertEquals("Charlie", rowText(0, R.id.list_address));
        assertEquals("C", rowText(0, R.id.first_letter));
        assertEquals(View.VISIBLE, rowVisibility(0, R.id.is_set_location_icon));
        assertEquals(View.GONE, rowVisibility(0, R.id.is_favourite_icon));
        assertEquals("Home", rowText(1, R.id.list_favourite_name));
        assertEquals(View.VISIBLE, rowVisibility(1, R.id.is_favourite_icon));
        assertEquals(View.GONE, rowVisibility(1, R.id.is_set_location_icon));
        assertEquals("Alpha", rowText(2, R.id.list_address));
        assertEquals(View.VISIBLE, MainActivity.clear_history_imageView.getVisibility());
    }

    @Test
    public void clearHistoryIconStaysAfterTheActivityIsRecreated() {
        openWithThreePlaces();
        controller.recreate();
        idle();
        assertEquals(View.VISIBLE, MainActivity.clear_history_imageView.getVisibility());
        MainActivity.clear_history_imageView.performClick();
        assertEquals("Clear History", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
    }

    @Test
    public void tapMakesTheEntryCurrentAndPushesIt() throws Exception {
        openWithThreePlaces();
        // Drops services started while opening so the check below sees only the one the tap
        // starts.
        shadowOf(app).clearStartedServices();
        tap(2);

        JSONArray history = new JSONArray(PreferenceManager.GetLocationList());
        assertEquals("1", history.getJSONObject(0).getString("Set_Location"));
        assertEquals("0", history.getJSONObject(2).getString("Set_Location"));
        assertEquals("1", PreferenceManager.GetLocationId());
        assertEquals(View.VISIBLE, rowVisibility(2, R.id.is_set_location_icon));
        assertEquals(10.0, locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER).getLatitude(), 1e-9);
        assertEquals(20.0, locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER).getLongitude(), 1e-9);
        assertEquals("10.0", PreferenceManager.GetLatitude());
        assertEquals(new ComponentName(app, MyService.class), shadowOf(app).getNextStartedService().getComponent());
    }

    @Test
    public void tapGuardsChangeNothing() {
        openWithThreePlaces();
        String stored = PreferenceManager.GetLocationList();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();

        shadowOf(connectivity).setActiveNetworkInfo(null);
        tap(2);
        assertEquals("Please connect to internet", ShadowToast.getTextOfLatestToast());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        PreferenceManager.SetApplicationMode(false);
        tap(2);
        assertEquals("Please active application mode", ShadowToast.getTextOfLatestToast());

        PreferenceManager.SetApplicationMode(true);
        allowMockLocation(false);
        tap(2);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Enable Mock Location", shadowOf(dialog).getTitle().toString());
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());

        assertEquals(stored, PreferenceManager.GetLocationList());
        assertEquals("3", PreferenceManager.GetLocationId());
    }

    @Test
    public void longPressDeletesThePressedRow() throws Exception {
        openWithThreePlaces();
        longPressAndAnswer(1, Dialog.BUTTON_NEGATIVE);
        assertEquals("Alpha Bravo Charlie", storedAddresses());

        lastStoppedService();
        longPressAndAnswer(1, Dialog.BUTTON_POSITIVE);
        assertEquals("Alpha Charlie", storedAddresses());
        assertNull(lastStoppedService());
    }

    @Test
    public void deletingTheCurrentEntryStopsTheLocationAndHomeStillOpens() throws Exception {
        openWithThreePlaces();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Home, opened first, showed the program's notification for the current place
        assertNotNull(shadowOf(notifications).getNotification(FsNotification.NOTIFICATIONID));
        lastStoppedService();

        longPressAndAnswer(0, Dialog.BUTTON_POSITIVE);

        assertEquals("Alpha Bravo", storedAddresses());
        assertEquals(new ComponentName(app, MyService.class), lastStoppedService());
        assertNull(shadowOf(notifications).getNotification(FsNotification.NOTIFICATIONID));
        activity.findViewById(R.id.home_button).performClick();
        idle();
        assertEquals(HomeFragment.class, activity.getFragmentManager().findFragmentById(R.id.container).getClass());
    }

    @Test
    public void deletingTheOnlyEntryResetsTheHistory() {
        openWithHistory(entry(3, "Charlie", "12.0000", "0", "", "1"));
        longPressAndAnswer(0, Dialog.BUTTON_POSITIVE);
        assertEquals("", PreferenceManager.GetLocationList());
        assertEquals("", PreferenceManager.GetLatitude());
        assertEquals("", PreferenceManager.GetLocationId());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_data).getVisibility());
    }

    @Test
    public void clearHistoryAsksFirst() {
        openWithThreePlaces();
        String stored = PreferenceManager.GetLocationList();
        for (int button : new int[]{Dialog.BUTTON_NEGATIVE, Dialog.BUTTON_POSITIVE}) {
            MainActivity.clear_history_imageView.performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Clear History", shadowOf(dialog).getTitle().toString());
            dialog.getButton(button).performClick();
            idle();
            if (button == Dialog.BUTTON_NEGATIVE) {
                assertEquals(stored, PreferenceManager.GetLocationList());
            }
        }
        assertEquals("", PreferenceManager.GetLocationList());
        assertEquals("", PreferenceManager.GetLongitude());
        assertEquals("", PreferenceManager.GetLocationId());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_data).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.GONE, MainActivity.clear_history_imageView.getVisibility());
    }
}
