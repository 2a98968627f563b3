/*
 * Base class for the Robolectric tests. The @Before method resets the app's statics and allows
 * mock location. Two shadows replace LocationManager's test-provider methods and the Geocoder, and
 * their @Resetter methods empty their static data between tests. geocodeTo sets the geocoder's
 * answer, and start builds MainActivity and drains the main looper, so that call should come after
 * any setup the first screen reads.
 */
package com.jalleria.me;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import com.jalleria.me.fragment.HomeFragment;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app as a user would and sets up the host (settings, geocoder, network) for a test. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppTestBase.TestProviders.class, AppTestBase.AddressBook.class})
public abstract class AppTestBase {
    protected Application app;
    protected LocationManager locationManager;
    protected ActivityController<MainActivity> controller;

    @Before
    public void resetHost() {
        app = RuntimeEnvironment.getApplication();
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The app keeps these in static fields for the life of its process
        HomeFragment.LatestJsonArray = null;
        HomeFragment.isGPSEnabled = false;
        HomeFragment.mMapIsTouched = false;
        MainActivity.AdsCounter = 0;
        // Tests begin with mock location allowed, so the app's check passes unless a test turns it
        // off.
        allowMockLocation(true);
    }

    protected void allowMockLocation(boolean allowed) {
        // Sets both the developer-settings flag and the mock-location app-op, which the app's
        // check reads together.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.DEVELOPMENT_SETTINGS_ENABLED, 1);
        ((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_MOCK_LOCATION,
                android.os.Process.myUid(), app.getPackageName(),
                allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    /** The host's test providers, which Robolectric's LocationManager leaves out. */
    @Implements(LocationManager.class)
    public static class TestProviders extends ShadowLocationManager {
        /**
         * Static so it outlives each shadow instance; tests read it to see which providers are
         * registered.
         */
        static final Set<String> testProviders = new HashSet<>();

        @Implementation
        protected void addTestProvider(String provider, boolean requiresNetwork, boolean requiresSatellite,
                boolean requiresCell, boolean hasMonetaryCost, boolean supportsAltitude, boolean supportsSpeed,
                boolean supportsBearing, int powerRequirement, int accuracy) {
            testProviders.add(provider);
            setProviderEnabled(provider, true);
        }

        @Implementation
        protected void removeTestProvider(String provider) {
            testProviders.remove(provider);
        }

        @Implementation
        protected void setTestProviderLocation(String provider, Location location) {
            // Rejects an unregistered provider or an incomplete location, so a missing
            // addTestProvider or timestamp in the app makes the test fail.
            if (!testProviders.contains(provider) || !location.isComplete()) {
                throw new IllegalArgumentException("not a test provider, or an incomplete location");
            }
            // Records the point for its provider, which tests then read through
            // getLastKnownLocation.
            simulateLocation(location);
        }

        @Resetter
        public static void reset() {
            testProviders.clear();
            ShadowLocationManager.reset();
        }
    }

    /** The host's geocoder: every point has the address lines a test gives it. */
    @Implements(Geocoder.class)
    public static class AddressBook {
        static final List<String> lines = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            List<Address> addresses = new ArrayList<>();
            // With no lines set the result is an empty list, meaning no address was found.
            if (!lines.isEmpty()) {
                Address address = new Address(Locale.getDefault());
                for (int i = 0; i < lines.size(); i++) {
                    address.setAddressLine(i, lines.get(i));
                }
                addresses.add(address);
            }
            return addresses;
        }

        @Resetter
        public static void reset() {
            lines.clear();
        }
    }

    protected static void geocodeTo(String... addressLines) {
        AddressBook.lines.clear();
        // Replaces the previous lines rather than adding to them, so a later call in the same test
        // changes what the next geocode returns.
        java.util.Collections.addAll(AddressBook.lines, addressLines);
    }

    protected MainActivity start() {
        // setup takes the activity through create, start and resume so its fragments attach; idle
        // then runs posted work such as Home's BackClick.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller.get();
    }

    protected static void idle() {
        // Runs the tasks that are due now on the main looper; delayed tasks wait for idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
