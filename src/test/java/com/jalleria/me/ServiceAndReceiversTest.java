/*
 * Tests MyService and the broadcasts that set mock locations and run the notification. Places are
 * stored as latitude and longitude strings in PreferenceManager, and GPS and network test
 * providers are added so the code under test can push locations to them; helpers then read the
 * providers' last known locations. The service works on a timer thread, so its checks poll with
 * within() until a condition holds or time runs out. The notification tests fire its action
 * intents and check the started or stopped service, the opened activity and the toast.
 */
package com.jalleria.me;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

import com.jalleria.me.fragment.HomeFragment;
import com.jalleria.me.utils.FsNotification;
import com.jalleria.me.utils.PreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ServiceAndReceiversTest extends AppTestBase {

    /**
     * A location can only be set on a provider that exists as a test provider; the place itself is
     * only stored as text.
     */
    private void storePlaceAndAddTestProviders(String latitude, String longitude) {
        PreferenceManager.SetLatitude(latitude);
        PreferenceManager.SetLongitude(longitude);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            locationManager.addTestProvider(provider, false, false, false, false, false, false, false,
                    Criteria.POWER_LOW, Criteria.ACCURACY_FINE);
        }
    }

    private boolean providersAt(double latitude) {
        Location gps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        Location network = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        // Exact comparison works because values such as 10.5 and 11.5 parse to exact doubles; a
        // missing location on either provider gives false.
        return gps != null && network != null && gps.getLatitude() == latitude && network.getLatitude() == latitude;
    }

    // The service works on its own timer thread; its toasts come through the main looper
    private static boolean within(long millis, BooleanSupplier condition) throws InterruptedException {
        // Checks, sleeps 50 ms and runs the main looper until the condition holds or millis is
        // used up, then checks once more; within(3000, ...) tries about 60 times. It returns the
        // final result rather than throwing, so a test can also assert that something never
        // happened.
        for (long waited = 0; waited < millis && !condition.getAsBoolean(); waited += 50) {
            Thread.sleep(50);
            idle();
        }
        return condition.getAsBoolean();
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void serviceReappliesTheStoredPlaceUntilItIsDestroyed() throws Exception {
        PreferenceManager.SetGPSMode(true);
        storePlaceAndAddTestProviders("10.5", "20.25");
        // create() then startCommand with flags 0 and start id 1 runs the service's start path.
        ServiceController<MyService> service = Robolectric.buildService(MyService.class).create().startCommand(0, 1);
        assertTrue(within(3000, () -> providersAt(10.5)));

        // After destroy and a short pause a new place is stored; if the providers stay off 11.5
        // for 1.5 s, the service's timer has stopped.
        service.destroy();
        Thread.sleep(200);
        storePlaceAndAddTestProviders("11.5", "20.25");
        assertFalse(within(1500, () -> providersAt(11.5)));
    }

    // The network test provider is missing, so setting it fails
    private void storePlaceWithTheGpsTestProviderOnly() {
        PreferenceManager.SetLatitude("10.5");
        PreferenceManager.SetLongitude("20.25");
        locationManager.addTestProvider(LocationManager.GPS_PROVIDER, false, false, false, false, false, false, false,
                Criteria.POWER_LOW, Criteria.ACCURACY_FINE);
    }

    /**
     * Checks only the GPS provider, since the network one is never added in these tests.
     */
    private boolean gpsAt(double latitude) {
        Location gps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        return gps != null && gps.getLatitude() == latitude;
    }

    @Test
    public void serviceStillSetsGpsWhenTheNetworkProviderFails() throws Exception {
        PreferenceManager.SetGPSMode(true);
        storePlaceWithTheGpsTestProviderOnly();
        ServiceController<MyService> service = Robolectric.buildService(MyService.class).create().startCommand(0, 1);
        assertTrue(within(3000, () -> gpsAt(10.5)));
        service.destroy();
    }

    @Test
    public void serviceSaysSoWhenNoPlaceIsStored() throws Exception {
        PreferenceManager.SetGPSMode(true);
        ServiceController<MyService> service = Robolectric.buildService(MyService.class).create().startCommand(0, 1);
        assertTrue(within(3000, () -> "No location is set".equals(ShadowToast.getTextOfLatestToast())));
        service.destroy();
    }

    @Test
    public void providersChangedRecordsGpsModeAndReappliesThePlace() {
        storePlaceAndAddTestProviders("10.5", "20.25");
        app.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        idle();
        assertTrue(PreferenceManager.GetGPSMode());
        assertTrue(providersAt(10.5));

        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        app.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        idle();
        assertFalse(PreferenceManager.GetGPSMode());
    }

    @Test
    public void providersChangedStillSetsGpsWhenTheNetworkProviderFails() {
        storePlaceWithTheGpsTestProviderOnly();
        app.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        idle();
        assertTrue(gpsAt(10.5));
    }

    @Test
    public void startAndStopRequestsRunTheServiceAndTheNotification() throws Exception {
        // The start broadcast must start MyService and show its notification with the second
        // string of HomeFragment.data as text. Action 1 opens MainActivity; action 0 stops the
        // service and removes the notification.
        HomeFragment.data = new String[]{"Mock Location", "Current Location : \nMain Street"};
        app.sendBroadcast(new Intent("com.jalleria.me.ACTION_START_FTPSERVER"));
        idle();
        assertEquals(new ComponentName(app, MyService.class), shadowOf(app).getNextStartedService().getComponent());
        Notification shown = notifications().getNotification(FsNotification.NOTIFICATIONID);
        assertEquals("Current Location : \nMain Street", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        shown.actions[1].actionIntent.send();
        assertEquals(new ComponentName(app, MainActivity.class), shadowOf(app).getNextStartedActivity().getComponent());

        shown.actions[0].actionIntent.send();
        idle();
        assertEquals(new ComponentName(app, MyService.class), shadowOf(app).getNextStoppedService().getComponent());
        assertNull(notifications().getNotification(FsNotification.NOTIFICATIONID));
    }

    @Test
    public void generatedNotificationStopsAndOpensTheApp() throws Exception {
        // generateNotification posts under id 0 with the first string as title and two actions:
        // action 0 only shows a toast here and action 1 opens MainActivity. cancelNotification
        // then removes id 0.
        HomeFragment.generateNotification(app, new String[]{"Mock Location", "Current Location : \nMain Street"});
        Notification shown = notifications().getNotification(0);
        assertEquals("Mock Location", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(2, shown.actions.length);

        shown.actions[0].actionIntent.send();
        idle();
        assertEquals("Start Click", ShadowToast.getTextOfLatestToast());

        shown.actions[1].actionIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(),
                app.getPackageManager().resolveActivity(opened, 0).activityInfo.name);

        HomeFragment.cancelNotification(app, 0);
        assertNull(notifications().getNotification(0));
    }
}
