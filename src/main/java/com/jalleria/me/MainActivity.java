/*
 * Swaps the four screens in and out of one container and keeps process-wide static state that
 * other classes share: the ad counter, the interstitial ad and the last mock-location check.
 * showScreen replaces the container's fragment, shows the clear-history icon only for LastLocation
 * and, for Home, posts BackClick so it runs after the transaction. The mock-location path is meant
 * to run in order: checkMockLocationAndShowDialoge first, then setMockLocation. setMockLocation
 * registers the network and GPS test providers, pushes the point to both, stores it in preferences
 * and starts MyService.
 */
package com.jalleria.me;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.jalleria.me.fragment.AboutUsFragment;
import com.jalleria.me.fragment.HelpFragment;
import com.jalleria.me.fragment.HomeFragment;
import com.jalleria.me.recievers.CheckLocationServiceRecievers;
import com.jalleria.me.utils.PreferenceManager;

/**
 * Hosts the four screens under a row of buttons. The clear-history icon beside the buttons shows
 * only on Last Location, which listens to it.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

	/**
	 * Static so other screens can reach it, but it points at one activity's view, so each onCreate
	 * replaces it.
	 */
	public static ImageView clear_history_imageView;
	/**
	 * Raised by callers; DisplayInterstialAdd sets it back to 0 once it reaches 3.
	 */
	public static int AdsCounter;
	/**
	 * Holds the result of the latest isMockLocationEnabled(Context) call.
	 */
	public static boolean isMockLocationEnabled;
	static InterstitialAd interstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		clear_history_imageView = (ImageView) findViewById(R.id.clear_history);
		findViewById(R.id.home_button).setOnClickListener(this);
		findViewById(R.id.last_location_button).setOnClickListener(this);
		findViewById(R.id.help_button).setOnClickListener(this);
		findViewById(R.id.about_us_button).setOnClickListener(this);

		interstitialAd = new InterstitialAd(this);
		interstitialAd.loadAd(new AdRequest.Builder().build());
		// After recreation the fragment manager brings the container's fragment back itself, so
		// only the icon's visibility is set again from whichever screen returned.
		if (savedInstanceState == null) {
			showScreen(new HomeFragment());
		} else {
			showClearHistoryFor(getFragmentManager().findFragmentById(R.id.container));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.home_button:
				showScreen(new HomeFragment());
				break;
			case R.id.last_location_button:
				showScreen(new LastLocation());
				break;
			case R.id.help_button:
				showScreen(new HelpFragment());
				break;
			case R.id.about_us_button:
				showScreen(new AboutUsFragment());
				break;
		}
	}

	private void showClearHistoryFor(Fragment screen) {
		clear_history_imageView.setVisibility(screen instanceof LastLocation ? View.VISIBLE : View.GONE);
	}

	private void showScreen(final Fragment screen) {
		showClearHistoryFor(screen);
		getFragmentManager().beginTransaction().replace(R.id.container, screen).commit();
		if (screen instanceof HomeFragment) {
			// Runs after the transaction, once Home's view exists
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					((HomeFragment) screen).BackClick();
				}
			});
		}
	}

	// Every third counted action shows the interstitial and starts the count again
	public static void DisplayInterstialAdd() {
		// When the count reaches 3 it goes back to 0 even if no ad has loaded yet, so that turn
		// shows nothing.
		if (AdsCounter >= 3) {
			AdsCounter = 0;
			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
				// Requests the next ad right after showing one, so a later third action can find
				// it loaded.
				interstitialAd.loadAd(new AdRequest.Builder().build());
			}
		}
	}

	// Developer settings on and this app allowed the mock-location app-op (below API 23,
	// ALLOW_MOCK_LOCATION on): the receiver's rule
	public boolean isMockLocationEnabled(Context context) {
		// Also stores the answer in the static field, so other classes can read it without calling
		// again.
		isMockLocationEnabled = new CheckLocationServiceRecievers().isMockLocationEnabled(context);
		return isMockLocationEnabled;
	}

	// True when mock locations are allowed; else shows the dialog that opens developer settings
	public boolean checkMockLocationAndShowDialoge() {
		if (isMockLocationEnabled(this)) {
			return true;
		}
		// Shows the dialog and returns false at once; the user's choice doesn't change this
		// result, so callers must check again later.
		new AlertDialog.Builder(this)
				.setTitle("Enable Mock Location")
				.setMessage("Go to Developer options and Enable Mock Location ")
				.setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startActivity(new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS));
					}
				})
				.setNegativeButton("Cancel", null)
				.show();
		return false;
	}

	// Push the point to the network and GPS test providers, store it and keep it applied
	public void setMockLocation(double latitude, double longitude) {
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Both providers get the same point, so the device reads it from either source.
		for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
			// The provider has to be added before setTestProviderLocation, which rejects a name
			// that isn't a test provider.
			locationManager.addTestProvider(provider, false, false, false, false, false, false, false,
					Criteria.POWER_LOW, Criteria.ACCURACY_FINE);
			Location location = new Location(provider);
			location.setLatitude(latitude);
			location.setLongitude(longitude);
			// Accuracy, time and, from API 17, elapsed-realtime nanos make the location complete;
			// an incomplete one is rejected by setTestProviderLocation.
			location.setAccuracy(1f);
			location.setTime(System.currentTimeMillis());
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
			}
			locationManager.setTestProviderLocation(provider, location);
		}
		// String.valueOf always writes a dot as the decimal mark, whatever the device locale.
		PreferenceManager.SetLatitude(String.valueOf(latitude));
		PreferenceManager.SetLongitude(String.valueOf(longitude));
		startService(new Intent(this, MyService.class));
	}

	public void stopLocationService() {
		stopService(new Intent(this, MyService.class));
	}

	/**
	 * Static and needing only a Context, so it works without this activity.
	 */
	public static void cancelNotification(Context context, int notifyId) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(notifyId);
	}
}
