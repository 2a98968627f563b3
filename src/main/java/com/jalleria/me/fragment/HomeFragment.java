/*
 * Lets the user pick a point by dragging a map and feeds that point to the device as a mock
 * location through GPS and network test providers. It also keeps a history of chosen points as a
 * JSON string in preferences. When the map settles, the camera listener reverse-geocodes a point
 * into an address and calls setCurrentLocation. The floating button, the favourite dialog and the
 * mode switch all pass through setNewLocationInHistory, which skips points already stored and
 * otherwise calls setLocationInHistory. That method appends an entry, marks it as current, saves
 * the list, pushes the coordinates into the test providers and reloads the screen through
 * getListViewData and UpdateHomeUI. Static fields (LocationList, LatestJsonArray, id, latitude,
 * longitude) carry this state between calls. locationManager and googleMap are only assigned in
 * onMapReady, so the mode and history paths need the map to be ready first.
 */
package com.jalleria.me.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdSettings;
import com.google.ads.mediation.facebook.FacebookAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.jalleria.me.MainActivity;
import com.jalleria.me.MapWrapperLayout;
import com.jalleria.me.MyService;
import com.jalleria.me.R;
import com.jalleria.me.utils.CheckInternet;
import com.jalleria.me.utils.Debug;
import com.jalleria.me.utils.FsNotification;
import com.jalleria.me.utils.PreferenceManager;
import com.jalleria.me.utils.Utils;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the LocationListener in requestLocationUpdates calls, as the radio group's change
 * listener and as the click listener of the setLocation image.
 */
public class HomeFragment extends Fragment implements LocationListener,
		GoogleApiClient.ConnectionCallbacks, View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, AdapterView.OnItemSelectedListener {
	// Set tag name for debugging
	private static String TAG = "Home Fragment";
	/**
	 * JSON copy of LocationList, rebuilt by getListViewData only when stored history is non-empty;
	 * UpdateHomeUI reads it to find the current entry and setNewLocationInHistory reads it to
	 * detect duplicates.
	 */
	public static JSONArray LatestJsonArray;
	public static final String SCREEN_NAME = "Home Screen";
	// Initialize the variables
	public static boolean Active_App, mMapIsTouched, isGPSEnabled = false,
			isNetworkEnabled = false, canGetLocation = false,
			isMockLocationEnabled = false;
	/**
	 * latitude and longitude hold the last settled camera centre, or the saved coordinates right
	 * after onMapReady; setLocationInHistory stores these values. The def pair is the camera
	 * target when nothing is saved and the point geocoded on first launch.
	 */
	public static double latitude, longitude, defLatitude = 23.0062,
			defLongitude = 72.6025;
	/**
	 * In-memory history; each map holds the seven TAG_ keys as strings. getListViewData and
	 * setLocationInHistory clear and refill it.
	 */
	public static ArrayList<HashMap<String, String>> LocationList = new ArrayList<HashMap<String, String>>();

	/**
	 * Ends as the id of the last entry parsed, and setLocationInHistory increments it for a new
	 * entry; with stored ids 1, 2 and 3 it is 3, so the next entry gets 4.
	 */
	static int id = 0;
	/**
	 * Notification title and text filled by UpdateHomeUI: slot 0 is the app name and slot 1 the
	 * current address. generateNotification reads only these two slots.
	 */
	public static String[] data;
	private GoogleMap googleMap;
	private LatLng center;
	/**
	 * Intent actions carried by the stop and settings buttons that generateNotification builds.
	 */
	public static String STOP_ACTION = "stopapp", START_ACTION = "startapp";

	/**
	 * The status receiver drops every pending callback and message on this handler before it calls
	 * changeMode.
	 */
	public static Handler mHandler = new Handler();

	// Set Location layout ids
	ImageView setLocation, favourite_blue;
	RadioGroup rgViews;
	TextView my_home_address, my_home_name, my_home_latitude, my_home_longitude,
			addressText, Active_Text;
	FloatingActionButton fabSetLocation;
	public static ImageView imgActive;
	ViewGroup parent;
	View rootView;

	Location location;
	LocationManager locationManager;
	LinearLayout cancel, save, close;
	EditText edName, edAddress;
	// Initialize the variables
	boolean IsSetLocation, IsAppLaunch, IsLocationMatch, IsSetFavourite;
	String Address, Name;
	// Json Keys
	public static final String TAG_LOCATION_ID = "Location_Id";
	public static final String TAG_ADDRESS = "Address";
	public static final String TAG_LATITUDE = "Latitude";
	public static final String TAG_LONGITUDE = "Longitude";
	public static final String TAG_IS_FAVOURITE = "Favourite";
	public static final String TAG_FAVOURITE_NAME = "Favourite_Name";
	public static final String TAG_IS_SET_LOCATION = "Set_Location";

	/**
	 * Copied by UpdateHomeUI from the history entry whose Set_Location is "1".
	 */
	String list_id, list_lat, list_long, list_favourite_address,
			list_favourite_name, list_is_favourite;

	/**
	 * Id given to the newest entry; the rebuild loop in setLocationInHistory marks only this id as
	 * the current location.
	 */
	int set_lastitem_id;
	// CheckInternet Variable
	CheckInternet checkInternet;
	/**
	 * Assigned in onCreateView after the map is initialised.
	 */
	static Context staticContext;
	CustomMapFragment customMapFragment;
	String provider;
	/**
	 * Address lines from the last successful reverse geocode. completeAddress becomes the address
	 * of the next stored entry and fills the favourite dialog.
	 */
	String addressIndex0, addressIndex1, addressIndex2, addressIndex3,
			completeAddress;
	/**
	 * Request code for the place search; onActivityResult acts only on results carrying this
	 * value.
	 */
	int REQUEST_CODE_AUTOCOMPLETE = 0;

	/**
	 * Registered in onResume and unregistered in onPause. Any of the three status actions makes it
	 * re-apply the saved mode through changeMode; the started and stopped branches only log.
	 */
	BroadcastReceiver mFsActionsReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.v(TAG,
					"action received: "
							+ intent.getAction());
			if (intent.getAction().equals(
					"com.jalleria.me.FTPSERVER_STOPPED")) {
				Log.e(TAG,
						":Stopped");

			} else if (intent.getAction().equals(
					"com.jalleria.me.FTPSERVER_STARTED")) {
				Log.e(TAG,
						":Started");
			}
			// This runs for every received action, including a failed start, so changeMode runs
			// whatever the service reported.
			mHandler.removeCallbacksAndMessages(null);
			changeMode();
			if (intent.getAction().equals(
					"com.jalleria.me.FTPSERVER_FAILEDTOSTART")) {
				Log.e(TAG,
						"Reciever Inner");
			}

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// DefineIds must run before getListViewData, because getListViewData and UpdateHomeUI
		// write into the views it binds. InitializeMap returns before the map is ready.
		rootView = inflater.inflate(R.layout.fragment_home, container, false);
		// Set the Open Screen name for identify from which screen comes so it can work on onResume
		PreferenceManager.SetOpenScreenName("HomeFragment");
		// Track the screen open
		PreferenceManager.Tracking(SCREEN_NAME, "Android", "Touch", "Home Screen");
		// check Internet is calling
		checkInternet = new CheckInternet(getActivity());
		// Call the initialized Layout the cast the Id of Layout item into value
		DefineIds();

		// Call the Service
		Intent intent = new Intent(getActivity(), MyService.class);
		// The service starts each time the view is created and is stopped in onDestroy.
		getActivity().startService(intent);
		getListViewData();
		InitializeMap();
		staticContext = getActivity();
		Debug.e(TAG, "pref Lat::" + PreferenceManager.GetLatitude() + " Pref Long :: "
				+ PreferenceManager.GetLongitude());
		return rootView;

	}

	// Bind the layout views and set up their listeners
	private void DefineIds() {
		// edName and edAddress are bound to layout views here, but showInputDialog rebinds them to
		// the dialog's fields.
		rgViews = (RadioGroup) rootView.findViewById(R.id.rg_views);
		addressText = (TextView) rootView.findViewById(R.id.addressText);
		my_home_name = (TextView) rootView.findViewById(R.id.my_home_name);
		my_home_address = (TextView) rootView.findViewById(R.id.my_home_address);
		my_home_latitude = (TextView) rootView.findViewById(R.id.my_home_latitude);
		my_home_longitude = (TextView) rootView.findViewById(R.id.my_home_longitude);

		setLocation = (ImageView) rootView.findViewById(R.id.setLocation);
		fabSetLocation = (FloatingActionButton) rootView.findViewById(R.id.fabSetLocation);
		favourite_blue = (ImageView) rootView.findViewById(R.id.favourite_blue);
		edName = (EditText) rootView.findViewById(R.id.edName);
		edAddress = (EditText) rootView.findViewById(R.id.edAddress);
		imgActive = (ImageView) rootView.findViewById(R.id.imgActive);
		// Click listener of Layout Items
		setLocation.setOnClickListener(this);
		rgViews.setOnCheckedChangeListener(this);
		// Check the mode is enable or disable ,if enable then set the enable icon

		Active_App = PreferenceManager.GetApplicationMode();
		// The icon shows the saved mode, not the in-memory flag, so it is right after a restart.
		if (Active_App) {
			imgActive.setImageResource(R.drawable.gps_enable);
		} else {
			imgActive.setImageResource(R.drawable.gps_desable);
		}
		// The banner becomes visible only once onAdLoaded fires, so a failed load leaves it as the
		// layout set it.
		AdView mAdView = (AdView) rootView.findViewById(R.id.adView);
		AdRequest adRequest = prepareAdRequest().build();
		mAdView.loadAd(adRequest);
		mAdView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				mAdView.setVisibility(View.VISIBLE);
			}
		});
		// Offline, the click only shows a toast; nothing is stored and the interstitial counter is
		// not increased.
		fabSetLocation.setOnClickListener(new View.OnClickListener() {

			/**
			 * Fab Button on Click listener, The purpose is to set the new location
			 */
			@Override
			public void onClick(View v) {
				Log.e(TAG, "fab click");
				Debug.e(TAG, "lat Clik ::" + PreferenceManager.GetLatitude());
				Debug.e(TAG, "long Clik ::" + PreferenceManager.GetLongitude());
				PreferenceManager.Tracking(SCREEN_NAME, "Android", "Touch", "Set Location");
				// check if Internet is connected
				if (checkInternet.isConnectedToInternet()) {

					// Clearing IsSetFavourite first means a point stored from here gets Favourite
					// "0" and an empty name.
					IsAppLaunch = false;

					IsSetFavourite = false;
					// Either stores the camera centre as a new current entry or, if those rounded
					// coordinates are already in history, only shows a message.
					setNewLocationInHistory();
					// Increase the ads counter used to show interstitial ads
					MainActivity.AdsCounter++;
					Log.e("AdsCounter Out:", ":" + MainActivity.AdsCounter);
					MainActivity.DisplayInterstialAdd();
				} else {
					Utils.Toast(getActivity(), "Please connect to internet");
				}
			}
		});
		// On Click listener Of GPS Icon
		imgActive.setOnClickListener(new View.OnClickListener() {

			// Both branches differ only in the icon they set. The new value is saved before
			// changeMode because changeMode reads the preference, not Active_App. The progress
			// dialog closes itself after three seconds.
			@Override
			public void onClick(View v) {
				// check if application mode is active
				if (Active_App) {
					// Change the GPS icon enable with disable

					imgActive.setImageResource(R.drawable.gps_desable);

					Active_App = !Active_App;
					Debug.e(TAG, "onCheckedChanged call :: ");
					createProgressDialog(getActivity());
					// Set the Preference store Application mode
					PreferenceManager.SetApplicationMode(Active_App);

					Debug.e(TAG,
							"Active Mode ::"
									+ PreferenceManager.GetApplicationMode());
					changeMode();
				} else {
					// Change the GPS icon disable with enable
					imgActive.setImageResource(R.drawable.gps_enable);
					Active_App = !Active_App;
					Debug.e(TAG, "onCheckedChanged call :: ");
					createProgressDialog(getActivity());

					PreferenceManager.SetApplicationMode(Active_App);

					Debug.e(TAG,
							"Active Mode ::"
									+ PreferenceManager.GetApplicationMode());
					changeMode();

				}
				// Increase the ads counter used to show interstitial ads
				MainActivity.AdsCounter++;
				Log.e("AdsCounter Out:", ":" + MainActivity.AdsCounter);
				MainActivity.DisplayInterstialAdd();
			}
		});

	}

	/**
	 * Sends Facebook mediation extras with the expandable AdChoices icon turned off, and registers
	 * test devices with both the Facebook and AdMob SDKs.
	 */
	private AdRequest.Builder prepareAdRequest() {
		Bundle extras = new FacebookAdapter.FacebookExtrasBundleBuilder()
				.setNativeAdChoicesIconExpandable(false).build();
		AdSettings.addTestDevice("AC64CABB9F71888B024F4DEEA5A6C2B5");
		return new AdRequest.Builder()
				.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
				.addNetworkExtrasBundle(FacebookAdapter.class, extras);
	}

	// On device back button press code implementation
	public void BackClick() {

		// The root view must be focusable in touch mode and hold focus, or the key listener never
		// receives the back key.
		rootView.setFocusableInTouchMode(true);
		rootView.requestFocus();

		rootView.setOnKeyListener(new View.OnKeyListener() {
			@SuppressLint("InflateParams")
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				boolean result = false;
				Log.i(TAG, "keyCode: " + keyCode);

				if (keyCode == KeyEvent.KEYCODE_BACK) {
					Log.i(TAG, "onKey Back listener is working!!!");
					// Back pops every entry of the back stack, inclusive, then finishes the
					// activity. Returning true consumes the key.
					getFragmentManager().popBackStack(null,
							FragmentManager.POP_BACK_STACK_INCLUSIVE);
					getActivity().finish();

					result = true;
				}
				return result;
			}
		});

	}

	// Get List View List
	@SuppressLint("ResourceAsColor")
	public void getListViewData() {
		// Clearing first means a parse failure part-way leaves only the entries parsed before it.
		LocationList.clear();
		Debug.e(TAG, "getListViewData Call");
		// Every stored object must carry all seven keys; any missing key aborts the rest of the
		// parse.
		if (PreferenceManager.GetLocationList() != null
				&& !PreferenceManager.GetLocationList().isEmpty()) {
			Debug.e(TAG, "GetLocationList Not Null");
			try {
				// Stored location list
				JSONArray jsonArray = new JSONArray(
						PreferenceManager.GetLocationList());

				for (int i = 0; i < jsonArray.length(); i++) {

					JSONObject jsonObject = jsonArray.getJSONObject(i);

					HashMap<String, String> map = new HashMap<String, String>();

					// We are parsing all the objects
					String location_id = jsonObject.getString(TAG_LOCATION_ID);
					String address = jsonObject.getString(TAG_ADDRESS);
					String latitude = jsonObject.getString(TAG_LATITUDE);
					String longitude = jsonObject.getString(TAG_LONGITUDE);
					String is_favourite = jsonObject.getString(TAG_IS_FAVOURITE);
					String favourite_name = jsonObject.getString(TAG_FAVOURITE_NAME);
					String is_set_location = jsonObject.getString(TAG_IS_SET_LOCATION);
					// Store the JSON Object values in the map
					map.put(TAG_ADDRESS, address);
					map.put(TAG_LATITUDE, latitude);
					map.put(TAG_LONGITUDE, longitude);
					map.put(TAG_IS_FAVOURITE, is_favourite);
					map.put(TAG_FAVOURITE_NAME, favourite_name);
					map.put(TAG_IS_SET_LOCATION, is_set_location);
					map.put(TAG_LOCATION_ID, location_id);


					LocationList.add(map);
					// id takes the id of the last entry in stored order, so the next new entry
					// gets that id plus one.
					id = Integer.parseInt(location_id);
				}
				// Each map becomes one JSONObject with the same keys and string values.
				LatestJsonArray = new JSONArray(LocationList);
				UpdateHomeUI();

			} catch (JSONException e) {
				// On a parse error UpdateHomeUI is skipped, so the home views keep what they
				// showed before.
				e.printStackTrace();
			}

		} else {
			// With no history, the next settled camera change takes the first-launch branch, which
			// geocodes and stores the default point.
			IsAppLaunch = true;
			Debug.e(TAG, "GetLocationList  Null");
			my_home_name.setVisibility(View.GONE);
			my_home_address.setText("");
			favourite_blue.setVisibility(View.GONE);

		}

	}

	// Set Home Screen Data
	public void UpdateHomeUI() {

		// Every entry with Set_Location "1" is visited; if several are marked, the last one's
		// values stay in the list_ fields.
		try {
			for (int i = 0; i < LatestJsonArray.length(); i++) {

				JSONObject jsonObject = LatestJsonArray.getJSONObject(i);
				String location_id = jsonObject.getString(TAG_LOCATION_ID);
				String is_set_location = jsonObject.getString(TAG_IS_SET_LOCATION);

				if (is_set_location.equals("1")) {
					list_id = location_id;
					list_lat = jsonObject.getString(TAG_LATITUDE);
					list_long = jsonObject.getString(TAG_LONGITUDE);
					list_favourite_address = jsonObject.getString(TAG_ADDRESS);
					list_favourite_name = jsonObject.getString(TAG_FAVOURITE_NAME);
					list_is_favourite = jsonObject.getString(TAG_IS_FAVOURITE);
					data = new String[4];
					data[0] = getResources().getString(R.string.app_name);
					data[1] = "Current Location : \n" + list_favourite_address;

					if (PreferenceManager.GetApplicationMode()) {
						Debug.e(TAG,
								"Mode Enable notification generate ::");


						// The notification is set up once for each marked entry, and only while
						// the saved mode is active.
						FsNotification.setupNotification(getActivity());


					} else {
						Debug.e(TAG,
								"Mode Disable notification not generate ::");
					}
				}
			}

			// The views and saved coordinates change only when the saved location id matches the
			// marked entry. If no entry is marked, list_id keeps its earlier value, which may be
			// null, and equals then returns false.
			if (PreferenceManager.GetLocationId().equals(list_id)) {
				Debug.e(TAG, "Id Match !");
				if (list_is_favourite.equals("1")) {
					favourite_blue.setVisibility(View.VISIBLE);
					my_home_address.setTextSize(18);
				} else {
					favourite_blue.setVisibility(View.GONE);
					my_home_address.setTextSize(18);
				}

				if (list_favourite_name != null && !list_favourite_name.isEmpty()) {
					my_home_name.setVisibility(View.VISIBLE);
					my_home_name.setText(list_favourite_name);
				} else {
					my_home_name.setVisibility(View.GONE);
				}

				if (list_favourite_address != null && !list_favourite_address.isEmpty()) {
					my_home_address.setText(list_favourite_address);
					addressText.setText(list_favourite_address);
				} else {
					my_home_address.setText("");
				}

				if (list_lat != null && !list_lat.isEmpty()) {
					my_home_latitude.setText(list_lat);

				} else {
					my_home_latitude.setText("");
				}

				if (list_long != null && !list_long.isEmpty()) {
					my_home_longitude.setText(list_long);

				} else {
					my_home_longitude.setText("");
				}
				// Saving these makes onMapReady and the camera listener's fallback branch use this
				// point.
				PreferenceManager.SetLatitude(list_lat);
				PreferenceManager.SetLongitude(list_long);

				// Clearing both flags sends later settled camera changes to the fallback branch,
				// which geocodes the saved coordinates.
				IsAppLaunch = false;
				IsSetLocation = false;
			} else {
				Debug.e(TAG, "Id Not Match !");

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// googleMap stays unset when InitializeMap found no Play Services
		if (googleMap == null)
			return;
		// Any other checked id leaves the map type unchanged.
		if (checkedId == R.id.rb_normal)
			{googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			}
		else if (checkedId == R.id.rb_satellite)
			googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);

	}

	// Method to check mode enable or disable
	@SuppressLint("ResourceAsColor")
	public void changeMode() {
		// Check is application mode disabled
		if (!PreferenceManager.GetApplicationMode()) {

			// Start to Track it on local Preference variable
			PreferenceManager.Tracking(SCREEN_NAME, "Android", "Touch", "Is Deactive");

			FsNotification.clearNotification(getActivity());
			try {

				if (LocationManager.NETWORK_PROVIDER != null
						&& LocationManager.GPS_PROVIDER != null) {
					isMockLocationEnabled(getActivity());
					// Check is Mock Location Enabled
					if (!isMockLocationEnabled) {
						showLocationDialog();
					} else {
						Debug.e(TAG,
								"Removing Test providers");
						try {
							locationManager =(LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);


							// Any exception from removing providers or requesting updates is
							// swallowed by the inner catches, so the flags below are still set.
							locationManager
									.removeTestProvider(LocationManager.GPS_PROVIDER);
							locationManager
									.removeTestProvider(LocationManager.NETWORK_PROVIDER);
							locationManager
									.requestLocationUpdates(
											LocationManager.GPS_PROVIDER, 0, 0,
											this);

						} catch (SecurityException e) {

						} catch (Exception e) {

						}
						// Setting both flags sends the next settled camera change down the
						// first-launch branch.
						IsAppLaunch = true;
						IsSetLocation = true;
					}

				}

			} catch (IllegalArgumentException error) {
				Debug.e(TAG,
						"Got exception in removing test provider  :: "
								+ error);
			}

		} else {
			// Start to Track it on local Preference variable
			PreferenceManager.Tracking(SCREEN_NAME, "Android", "Touch", "Is Active");
			IsAppLaunch = false;
			IsSetLocation = false;
			// Check is Mock Location Enabled
			isMockLocationEnabled(getActivity());
			// Check is Mock Location Enabled
			if (!isMockLocationEnabled) {
				showLocationDialog();
			} else {
				// Add test provider for both network & GPS
				locationManager.addTestProvider(
						LocationManager.NETWORK_PROVIDER, false, false, false,
						false, false, false, false, Criteria.POWER_LOW,
						Criteria.ACCURACY_FINE);
				locationManager.addTestProvider(LocationManager.GPS_PROVIDER,
						false, false, false, false, false, false, false,
						Criteria.POWER_LOW, Criteria.ACCURACY_FINE);
				// The point pushed here is the current camera target, not the last geocoded
				// address.
				LatLng latLng = googleMap.getCameraPosition().target;
				latitude = latLng.latitude;
				longitude = latLng.longitude;
				// Set location on Local variable

				setLocation(locationManager, LocationManager.NETWORK_PROVIDER,
						latitude, longitude);
				setLocation(locationManager, LocationManager.GPS_PROVIDER,
						latitude, longitude);

				// Set the new location in list
				setNewLocationInHistory();
				Debug.e(TAG,
						"onCheckedChanged True:: IsAppLaunch  :: "
								+ IsAppLaunch + "  IsSetLocation :: "
								+ IsSetLocation);

				Debug.e(TAG,
						"onCheckedChanged True:: lat  :: " + latitude
								+ "  log :: " + longitude);

			}

		}
	}

	/*
		 * On set btn on click listener
		 */
	@Override
	public void onClick(View v) {

		// Only the setLocation image uses this listener; it opens the favourite dialog.
		if (v == setLocation) {
			if (checkInternet.isConnectedToInternet()) {
				IsAppLaunch = false;

				// Start to Track it on local Preference variable
				PreferenceManager.Tracking(SCREEN_NAME, "Android", "Touch", "Set Favourite");

				showInputDialog();
			} else {
				Utils.Toast(getActivity(), "Please connect to internet");
			}

		}

	}

	// Set new Location In Preference
	public void setLocationInHistory() {
		// Proceeds only when mock locations are allowed and the saved mode is active. It appends
		// an entry, assigns the next id and rebuilds the list so that only the new entry is
		// current. It then saves the list, pushes the point to both providers and reloads the
		// screen. Finally it starts or stops the service and server based on GPS state.
		isMockLocationEnabled(getActivity());
		Debug.e(TAG, "Mock Location " + isMockLocationEnabled);
		// Check is Mock Location Enabled
		if (!isMockLocationEnabled) {
			showLocationDialog();
		} else {
			// Check mode is enable or not
			if (PreferenceManager.GetApplicationMode()) {
				// Check if Mock location enable and Active the App
				locationManager.addTestProvider(
						LocationManager.NETWORK_PROVIDER, false, false, false,
						false, false, false, false, Criteria.POWER_LOW,
						Criteria.ACCURACY_FINE);
				locationManager.addTestProvider(LocationManager.GPS_PROVIDER,
						false, false, false, false, false, false, false,
						Criteria.POWER_LOW, Criteria.ACCURACY_FINE);

				// Coordinates are kept as four-decimal text, for example 23.00621 becomes
				// "23.0062", with a point whatever the locale, since InitializeMap parses it back.
				// setNewLocationInHistory formats the same way, so its string comparison lines up
				// with what is stored here.
				String format_latitude = String.format(Locale.US, "%.4f", latitude);
				String format_longitude = String.format(Locale.US, "%.4f", longitude);
				// Set the new location in list
				HashMap<String, String> newEntry = new HashMap<String, String>();

				newEntry.put(TAG_ADDRESS, completeAddress);
				newEntry.put(TAG_LATITUDE, format_latitude);
				newEntry.put(TAG_LONGITUDE, format_longitude);

				newEntry.put(TAG_IS_SET_LOCATION, "1");
				// Name is the trimmed text that showInputDialog's save button checked to be
				// non-empty.
				if (IsSetFavourite) {
					newEntry.put(TAG_IS_FAVOURITE, "1");
					newEntry.put(TAG_FAVOURITE_NAME, Name);

				} else {
					newEntry.put(TAG_IS_FAVOURITE, "0");
					newEntry.put(TAG_FAVOURITE_NAME, "");
				}

				// newEntry is already in the list when its id is put below. The stored entry still
				// gets the id because the list holds this same map object.
				LocationList.add(newEntry);

				if (LocationList != null) {
					id++;
					set_lastitem_id = id;
					newEntry.put(TAG_LOCATION_ID, Integer.toString(id));
				}
				// UpdateHomeUI later fills the views only when this saved id equals the id of the
				// marked entry.
				PreferenceManager.SetLocationId(String.valueOf(id));
				// Snapshot, clear, and re-parse: every entry except set_lastitem_id gets
				// Set_Location "0". With ids 1 to 4 and entry 4 new, entries 1 to 3 lose their
				// mark.
				JSONArray jsArray = new JSONArray(LocationList);
				LocationList.clear();
				try {
					Log.e(TAG, "Json:" + jsArray.toString());
					for (int i = 0; i < jsArray.length(); i++) {
						// We are getting each JSON Object from the array and assigning it to a JSONObject
						JSONObject jsonObject = jsArray.getJSONObject(i);
						// HashMap to store the data
						HashMap<String, String> map = new HashMap<String, String>();

						// We are parsing all the objects
						String location_id = jsonObject
								.getString(TAG_LOCATION_ID);
						map.put(TAG_ADDRESS, jsonObject.getString(TAG_ADDRESS));
						map.put(TAG_LATITUDE,
								jsonObject.getString(TAG_LATITUDE));
						map.put(TAG_LONGITUDE,
								jsonObject.getString(TAG_LONGITUDE));
						map.put(TAG_IS_FAVOURITE,
								jsonObject.getString(TAG_IS_FAVOURITE));
						map.put(TAG_FAVOURITE_NAME,
								jsonObject.getString(TAG_FAVOURITE_NAME));
						map.put(TAG_LOCATION_ID, location_id);
						// parseInt throws NumberFormatException, not JSONException, if a stored id
						// is not numeric, and this catch does not handle it.
						if (set_lastitem_id == Integer.parseInt(location_id)) {
							map.put(TAG_IS_SET_LOCATION, "1");

						} else {
							map.put(TAG_IS_SET_LOCATION, "0");
						}

						LocationList.add(map);
						// After the loop id equals the last entry's id, which is the new entry
						// appended above.
						id = Integer.parseInt(location_id);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

				// getListViewData below parses exactly this string to rebuild LatestJsonArray and
				// the home views.
				PreferenceManager.SetLocationList(new JSONArray(LocationList).toString());
				// Set the mock location on both providers
				setLocation(locationManager, LocationManager.NETWORK_PROVIDER,
						latitude, longitude);
				setLocation(locationManager, LocationManager.GPS_PROVIDER,
						latitude, longitude);
				//Update the Home Screen UI
				getListViewData();
				// Check is GPS Enabled
				if (!isGPSEnabled) {
					// If GPS not enable & Configurator mode is disable then
					// start the config server
					if (!PreferenceManager.GetGPSMode()) {
						// Start the service
						Intent intent = new Intent(getActivity(), MyService.class);
						getActivity().startService(intent);
						startServer();
						// If GPS not enable & Configurator mode is enable then
						// stop the service and the config server

					} else if (PreferenceManager.GetGPSMode()) {

						Intent intent = new Intent(getActivity(),MyService.class);
						getActivity().stopService(intent);

						stopServer();
					}
				}

				// Check is GPS Enabled
				isGPSEnabled = locationManager
						.isProviderEnabled(LocationManager.GPS_PROVIDER);
				// if Yes then show Success message
				if (isGPSEnabled) {

					Utils.Toast(getActivity(),
							"Address Set Successfully !");
					Debug.e(TAG, "Address Set Successfully !");

				}

			} else {
				Utils.Toast(getActivity(),
						"Please active application mode");
			}

		}
	}

	// Stop the Config Server
	private void stopServer() {
		// Stop the server
		getActivity().sendBroadcast(new Intent("com.jalleria.me.ACTION_STOP_FTPSERVER"));
	}

	// Start the Config Server
	private void startServer() {
		// Start the server
		getActivity().sendBroadcast(new Intent("com.jalleria.me.ACTION_START_FTPSERVER"));
	}


	// Alert Dialog to show for Set Favourite Address
	private void showInputDialog() {

		// get alert_dialog.xml view
		View promptView = LayoutInflater.from(getActivity()).inflate(
				R.layout.alert_dialog, null);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				getActivity());

		// set alert_dialog.xml to alertdialog builder
		alertDialogBuilder.setView(promptView);

		// These fields now point at the dialog's inputs, not the layout views bound in DefineIds.
		edName = (EditText) promptView.findViewById(R.id.edName);
		edAddress = (EditText) promptView.findViewById(R.id.edAddress);
		// Pre-filled with the last geocoded address and locked, so a favourite always gets the map
		// address.
		edAddress.setText(completeAddress);
		edAddress.setEnabled(false);
		cancel = (LinearLayout) promptView.findViewById(R.id.cancel);
		save = (LinearLayout) promptView.findViewById(R.id.save);
		close = (LinearLayout) promptView.findViewById(R.id.close);
		// create alert dialog
		final AlertDialog alert = alertDialogBuilder.create();
		// setup the dialog buttons
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Name = edName.getText().toString().trim();
				// An all-blank name gives a toast and keeps the dialog open.
				if (Name.length() == 0) {
					Utils.Toast(getActivity(), "Enter Name");
				} else {
					IsSetFavourite = true;
					// A favourite at coordinates already in history is not stored again;
					// setNewLocationInHistory only reports that it exists.
					setNewLocationInHistory();
					// Start to Track it on local Preference variable
					PreferenceManager.Tracking(SCREEN_NAME, "Android", "Touch", "Favourite Sucess");
					alert.cancel();
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Start to Track it on local Preference variable
				PreferenceManager.Tracking(SCREEN_NAME, "Android", "Touch", "Favourite Cancel");
				alert.cancel();
			}
		});

		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Start to Track it on local Preference variable
				PreferenceManager.Tracking(SCREEN_NAME, "Android", "Touch", "Favourite Close");
				alert.cancel();
			}
		});
		// show it
		alert.show();
	}

	// Set New Address in History
	public void setNewLocationInHistory() {
		// The camera centre and each stored pair are compared as four-decimal text. A centre of
		// 23.00621, 72.60249 becomes "23.0062", "72.6025" and matches a stored entry with those
		// strings. With no snapshot loaded, the point counts as new.
		if (LatestJsonArray != null) {
			try {
				for (int i = 0; i < LatestJsonArray.length(); i++) {
					JSONObject jsonObject = LatestJsonArray.getJSONObject(i);
					HashMap<String, String> map = new HashMap<String, String>();

					String latitude = jsonObject.getString(TAG_LATITUDE);
					String longitude = jsonObject.getString(TAG_LONGITUDE);

					Debug.e(TAG, "HomeFragment.latitude :: "
							+ HomeFragment.latitude + "  HomeFragment.longitude :: "
							+ HomeFragment.longitude);
					// The current map position is rounded to four decimals to match the stored
					// text. IsLocationMatch is set from this string comparison, and the first match
					// ends the loop.
					String format_latitude = String.format(Locale.US, "%.4f", HomeFragment.latitude);
					String format_longitude = String.format(Locale.US, "%.4f", HomeFragment.longitude);
					// Check Lat and long are same
					if (format_latitude.equals(latitude)
							&& format_longitude.equals(longitude)) {

						Debug.e(TAG,
								"Lat and long match!!");
						IsLocationMatch = true;
						break;
					} else {
						Debug.e(TAG,
								"Lat and long not  match and location  set !!");
						IsLocationMatch = false;
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {

			IsLocationMatch = false;
		}

		Debug.e(TAG, "IsLocationMatch : : " + IsLocationMatch);

		if (!IsLocationMatch) {

			setLocationInHistory();

		} else {

			// Check is GPS Enabled
			isGPSEnabled = locationManager
					.isProviderEnabled(LocationManager.GPS_PROVIDER);
			if (isGPSEnabled) {
				if (!Active_App) {
					Utils.Toast(getActivity(),
							"Please active application mode");
				} else {

					this.UpdateHomeUI();
					Utils.Toast(getActivity(),
							"Location already exist in history");
				}

			} else {
				Utils.Toast(getActivity(),
						"Please Enable GPS Mode !");
			}

		}

	}

	// Need to enable the mock location
	private void showLocationDialog() {
		// The dialog cannot be dismissed by back or an outside tap; only its buttons close it.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				getActivity());
		alertDialogBuilder.setTitle("Enable Mock Location");
		alertDialogBuilder
				.setMessage(
						"Go to Developer options and Enable Mock Location ")
				.setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent;
						// With a debugger attached the general settings screen opens; otherwise
						// the developer options screen. onActivityResult ignores request code 100,
						// so returning from settings does nothing here.
						if (android.os.Debug.isDebuggerConnected()) {
							Debug.e(TAG,
									"Debugger Connected !!");
							intent = new Intent(Settings.ACTION_SETTINGS);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivityForResult(intent, 100);

						} else {
							intent = new Intent(
									Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivityForResult(intent, 100);
						}

					}
				});

		alertDialogBuilder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// if this button is clicked, just close
						// the dialog box and do nothing
						dialog.cancel();
					}
				});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();
		// show it
		alertDialog.show();

	}

	// Initialize map here
	public void InitializeMap() {

		// Runs from onCreateView and again from onStart, each time asking the map fragment for a
		// new ready callback. Without Play Services it returns before any map work, so googleMap
		// and locationManager stay unset.
		Debug.e(TAG, "InitializeMap Call");
		// Check first the googlePlayServices Available or not
		if (isGooglePlayServicesAvailable()) {
			// Below Lollipop the map fragment is looked up in the activity's manager, from
			// Lollipop on in this fragment's child manager; the layout must hold a
			// CustomMapFragment with id map.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) { //using the getFragmentManager for APIs 20 and below
				Log.d(TAG, "using getFragmentManager");
				customMapFragment = (CustomMapFragment) getFragmentManager().findFragmentById(R.id.map);
			} else { //use getChildFragmentManager for APIs >= 21
				Log.d(TAG, "using getChildFragmentManager");
				customMapFragment = (CustomMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
			}
			// Implement the Google Map and get the call back here
			customMapFragment.getMapAsync(new OnMapReadyCallback() {
				@Override
				public void onMapReady(GoogleMap map) {
					googleMap = map;

					try {
						googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
						googleMap.setMyLocationEnabled(false);
						// Any SecurityException or other failure while setting up the map is
						// swallowed, so the code below runs even if locationManager stays null.
						locationManager =(LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
					}  catch (SecurityException e) {

					} catch (Exception e) {

					}
					Criteria criteria = new Criteria();
					// For better accuracy set it to Fine
					criteria.setAccuracy(Criteria.ACCURACY_FINE);
					// Only enabled providers that meet the fine-accuracy criteria are considered.
					provider = locationManager
							.getBestProvider(criteria, true);

					// check the touch event on map and set the camera movement
					// is true or false
					customMapFragment
							.setOnDragListener(new MapWrapperLayout.OnDragListener() {
								@Override
								public void onDrag(MotionEvent motionEvent) {
									// A finger lift clears the touch flag so the next camera
									// change is processed; a move also sets IsSetLocation so that
									// change geocodes the new centre.
									if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
										mMapIsTouched = false;
									} else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
										mMapIsTouched = true;
										IsSetLocation = true;

									}
								}
							});

					googleMap
							.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
								@Override
								public void onCameraChange(CameraPosition cameraPosition) {

									// map movement is false put pin and set
									// current address
									Debug.e(
											"setOnCameraChangeListener :: ",
											"mMapIsTouched ::" + mMapIsTouched);

									// Camera changes while a finger is down are ignored. Once it
									// settles, the centre goes into latitude and longitude, the
									// map is cleared and one address source is chosen. First
									// launch geocodes and stores the default point, a drag
									// geocodes the centre, and otherwise the saved coordinates are
									// geocoded.
									if (!mMapIsTouched) {

										center = googleMap.getCameraPosition().target;
										latitude = center.latitude;
										longitude = center.longitude;
										googleMap.clear();
										Debug.e(
												TAG,
												"IsAppLaunch  :: "
														+ IsAppLaunch
														+ "  IsSetLocation :: "
														+ IsSetLocation);

										// check is it application first
										// launch
										if (IsAppLaunch) {
											try {

												LatLng latLng = new LatLng(
														defLatitude,
														defLongitude);
												// Set current location on textview
												updateLocation(latLng);
												// Stores the current latitude and longitude fields,
												// which hold the camera centre set just above.
												setLocationInHistory();
											} catch (Exception e) {

											}

										} else {
											if (IsSetLocation) {
												try {
													Debug.e(
															TAG,
															"Enter IF IsSetLocation and update location ::");
													// Set the address on
													// textview
													updateLocation(center);

												} catch (Exception e) {

												}
											} else {
												try {
													Debug.e(
															TAG,
															"Enter Else IsSetLocation");
													// Set current location on
													// textview

													updateLocation(new LatLng(
															Double.parseDouble(PreferenceManager
																	.GetLatitude()),
															Double.parseDouble(PreferenceManager
																	.GetLongitude())));

												} catch (Exception e) {

												}
											}

										}
										// call the global method to set one time
										// current location
										setCurrentLocation();

									}
								}
							});
					// check is not stored lat long on preference, store then
					// navigate that position on map
					if (!(PreferenceManager.GetLatitude().isEmpty())
							&& PreferenceManager.GetLatitude() != null) {
						Debug.e(TAG, "Lat Long not Null ::");
						double prefLat = Double.parseDouble(PreferenceManager
								.GetLatitude());
						double prefLong = Double.parseDouble(PreferenceManager
								.GetLongitude());
						latitude = prefLat;
						longitude = prefLong;
						LatLng coordinate = new LatLng(latitude, longitude);
						// Zoom 5 shows a regional view; animateCamera then triggers the camera
						// change listener registered above.
						CameraUpdate yourLocation = CameraUpdateFactory
								.newLatLngZoom(coordinate,
										5.0F);
						googleMap.animateCamera(yourLocation);
					} else {
						Debug.e(TAG, "Lat Long Null ::");
						// else navigate the camera from zoom to default
						// location
						LatLng coordinate = new LatLng(defLatitude, defLongitude);
						CameraUpdate yourLocation = CameraUpdateFactory
								.newLatLngZoom(coordinate,
										5.0F);
						googleMap.animateCamera(yourLocation);
					}

					Debug.e(TAG, "Latitude :: " + latitude
							+ " Longitude :: " + longitude);
				}
			});
		}
	}

	// Set the Current Location
	private void setCurrentLocation() {
		// Nothing happens without Play Services or when the provider check throws. With both
		// providers off, a GPS mode of false starts the service and stores the point, while true
		// stops the service; then it returns. Otherwise it asks for network updates and, if there
		// is no last network fix, GPS updates too.
		Debug.e(TAG, "setCurrentLocation call");
		// Check google play service is available
		if (isGooglePlayServicesAvailable()) {
			try {
				// getting GPS status
				isGPSEnabled = locationManager
						.isProviderEnabled(LocationManager.GPS_PROVIDER);
				// getting network status
				isNetworkEnabled = locationManager
						.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

				if (!isGPSEnabled && !isNetworkEnabled) {
					Debug.e(TAG, "GPS && Network  Disabled");
					if (!PreferenceManager.GetGPSMode()) {
						// Start the service

						Intent intent = new Intent(getActivity(), MyService.class);
						getActivity().startService(intent);

						setLocationInHistory();
						return;

					}
					if (PreferenceManager.GetGPSMode()) {
						Intent intent = new Intent(getActivity(), MyService.class);
						getActivity().stopService(intent);

					}
					return;
				}
				// Reached only when at least one of the two providers is enabled.
				canGetLocation = true;
				Debug.e(TAG, "GPS && Network  Enabled");
			} catch (Exception ignore) {
				return;
			}

			try {
				// First get location from Network Provider
				if (isNetworkEnabled) {
					Debug.d("Network", "Network");
					if (locationManager != null) {
						location = locationManager
								.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
					}
					locationManager.requestLocationUpdates(
							LocationManager.NETWORK_PROVIDER, 0, 0,
							this);
				}
				// if GPS Enabled and no location yet, use GPS Services
				if (isGPSEnabled && location == null) {
					Debug.d("GPS Enabled", "GPS Enabled");
					if (locationManager != null) {
						location = locationManager
								.getLastKnownLocation(LocationManager.GPS_PROVIDER);
					}

					locationManager.requestLocationUpdates(
							LocationManager.GPS_PROVIDER, 0, 0,
							this);

				}
			} catch (SecurityException e) {

			} catch (Exception e) {

			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Debug.e(TAG, "onResume Call");
		checkInternet = new CheckInternet(getActivity());

		// Paired with unregisterReceiver in onPause; a failed registration is ignored.
		try {
			// start listening for FTP service actions
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.jalleria.me.FTPSERVER_STARTED");
			filter.addAction("com.jalleria.me.FTPSERVER_STOPPED");
			filter.addAction("com.jalleria.me.FTPSERVER_FAILEDTOSTART");
			getActivity().registerReceiver(mFsActionsReceiver, filter);
		} catch (Exception ignore) {

		}

		// Re-syncs the in-memory flag, since the mode can change while the fragment is hidden.
		if (PreferenceManager.GetApplicationMode()) {
			Log.d(TAG, "OnResumeChecked True");
			Active_App = true;

		} else {
			Log.d(TAG, "OnResumeChecked False");
			Active_App = false;

		}


	}

	@Override
	public void onStart() {
		super.onStart();
		Debug.e(TAG, "onStart Call");
		// Both run again on every start, so the map callbacks are re-registered and the history is
		// reloaded from preferences.
		InitializeMap();
		getListViewData();
	}

	@Override
	public void onStop() {
		super.onStop();
		Debug.e(TAG, "onStop Call");
	}

	@Override
	public void onPause() {
		super.onPause();
		Debug.e(TAG, "onPause Call");
		getActivity().unregisterReceiver(mFsActionsReceiver);
	}

	@Override
	public void onDestroy() {
		if (locationManager != null) {
			// Location updates are removed before the service is stopped.
			locationManager.removeUpdates(this);
		}
		Intent intent = new Intent(getActivity(), MyService.class);
		getActivity().stopService(intent);
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();

	}

	// Check Google Play Services is Available or not
	private boolean isGooglePlayServicesAvailable() {
		Debug.e(TAG, "isGooglePlayServicesAvailable Call");
		// On any result but SUCCESS an error dialog is shown, so each failed check can show
		// another dialog.
		int status = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(getActivity());
		if (status == ConnectionResult.SUCCESS) {
			return true;
		} else {
			GooglePlayServicesUtil.getErrorDialog(status, getActivity(), 0)
					.show();
			return false;
		}
	}

	// Push a mock location to the given test provider
	private void setLocation(LocationManager locationManager, String locationProvider, double latitude, double longitude) {
		// Builds a fix with 1 m accuracy and the current wall-clock time. makeComplete is looked
		// up by reflection and, when present, fills any fields still missing such as the
		// elapsed-realtime timestamp; if lookup or the call fails, the fix is sent as is.
		Location location = new Location(locationProvider);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setAccuracy(1f);
		location.setTime(System.currentTimeMillis());
		try {
			Method locationJellyBeanFixMethod = Location.class
					.getMethod("makeComplete");
			if (locationJellyBeanFixMethod != null) {
				locationJellyBeanFixMethod.invoke(location);
			}
		} catch (Exception ignore) {
		}

		// The named test provider must already have been added; both callers add GPS and network
		// test providers before pushing.
		locationManager.setTestProviderLocation(locationProvider, location);
	}

	private void updateLocation(LatLng centerLatLng) {
		// Does nothing offline or for a null point. Asks the Geocoder for one result; on
		// IOException the list stays empty and the address fields keep their old values.
		if (checkInternet.isConnectedToInternet()) {

			if (centerLatLng != null) {
				Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
				List<Address> addresses = new ArrayList<Address>();
				try {
					addresses = geocoder.getFromLocation(centerLatLng.latitude,
							centerLatLng.longitude, 1);
				} catch (IOException e) {
					e.printStackTrace();
				}

				if (addresses != null && addresses.size() > 0) {
					// getAddressLine returns null past the last line, so only existing lines are
					// joined with commas: lines A, B and C become "A,B,C".
					addressIndex0 = addresses.get(0).getAddressLine(0);
					addressIndex1 = addresses.get(0).getAddressLine(1);
					addressIndex2 = addresses.get(0).getAddressLine(2);
					addressIndex3 = addresses.get(0).getAddressLine(3);



					completeAddress = addressIndex0;
					if (addressIndex1 != null) {
						completeAddress += "," + addressIndex1;
					}
					if (addressIndex2 != null) {
						completeAddress += "," + addressIndex2;
					}
					if (addressIndex3 != null) {
						completeAddress += "," + addressIndex3;
					}

					if (completeAddress != null) {
						addressText.setText(completeAddress);
						// The home views take the geocoded address only while IsAppLaunch is true,
						// and it is cleared right after, so only the first success after launch
						// writes them.
						if (IsAppLaunch) {

							my_home_address.setTextSize(18);
							my_home_address.setText(completeAddress);
							my_home_latitude.setText(Double.toString(centerLatLng.latitude));
							my_home_longitude.setText(Double.toString(centerLatLng.longitude));
						}
						IsAppLaunch = false;
					}
				}

				// Compares against the four-letter text "null" returned as a line, not a null
				// reference.
				if ("null".equals(addressIndex1)) {
					addressText.setText("");

				}
			}


		}
	}

	// Check whether mock location is enabled
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public boolean isMockLocationEnabled(Context context) {
		// The result goes into the static field as well as the return value, since callers read
		// the field. From Marshmallow on, it needs developer options on and the mock-location app
		// op allowed for this app. Earlier versions need developer options on and the
		// allow-mock-location setting set to "1". On any exception the previous field value is
		// returned.
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			{
				if ( android.provider.Settings.Secure.getInt(context.getContentResolver(),android.provider.Settings.Secure.DEVELOPMENT_SETTINGS_ENABLED, 0) == 1) {
					AppOpsManager opsManager = (AppOpsManager) getActivity().getSystemService(Context.APP_OPS_SERVICE);
					if (opsManager.checkOp(AppOpsManager.OPSTR_MOCK_LOCATION, android.os.Process.myUid(), getActivity().getPackageName()) == AppOpsManager.MODE_ALLOWED) {
						isMockLocationEnabled = true;
					} else {
						isMockLocationEnabled = false;
					}
				} else {
					isMockLocationEnabled = false;
				}


			} else {

				if (android.provider.Settings.Secure.getInt(context.getContentResolver(), android.provider.Settings.Secure.DEVELOPMENT_SETTINGS_ENABLED, 0) == 1)
				{
					if (android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ALLOW_MOCK_LOCATION).equals("1"))
					{
						isMockLocationEnabled = true;
					}
					else
					{
						isMockLocationEnabled = false;
					}
				}
				else
				{
					isMockLocationEnabled = false;
				}

			}
		} catch (Exception e) {
			return isMockLocationEnabled;
		}
		return isMockLocationEnabled;
	}

	@Override
	public void onConnected(Bundle connectionHint) {

	}

	@Override
	public void onConnectionSuspended(int cause) {

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
							   long id) {

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		Debug.e(TAG, "onStatusChanged Call ::");
	}

	@Override
	public void onProviderEnabled(String provider) {
		Debug.e(TAG, "onProviderEnabled Call ::" + provider);
	}

	@Override
	public void onProviderDisabled(String provider) {
		Debug.e(TAG, "onProviderEnabled Call ::");
	}

	// Show a non-cancelable progress dialog that closes itself after three seconds
	@SuppressLint("InflateParams")
	public static ProgressDialog createProgressDialog(Context mContext) {
		// Must be called on a thread with a Looper, because the timer uses a Handler created here.
		final ProgressDialog dialog = new ProgressDialog(mContext);
		try {
			// A BadTokenException, raised when the window is no longer valid, is ignored; the
			// content view is set after showing.
			dialog.show();
		} catch (WindowManager.BadTokenException e) {

		}
		// Set can not cancel

		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Set the progress dialog layout
		dialog.setContentView(R.layout.progressdialog);
		Runnable progressRunnable = new Runnable() {

			@Override
			public void run() {
				dialog.cancel();
			}
		};

		// Cancels the dialog 3000 ms later whether or not anything finished; since it cannot be
		// cancelled by the user, this timer is what closes it.
		new Handler().postDelayed(progressRunnable, 3000);

		return dialog;
	}

	@SuppressWarnings("deprecation")
	public static void generateNotification(Context context, String[] data) {
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent notificationIntent = new Intent(context, MainActivity.class);
		notificationIntent.setAction(Long.toString(System.currentTimeMillis()));
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		CharSequence stopText = context
				.getString(R.string.notif_stop_text);
		Intent stopIntent = new Intent(STOP_ACTION);
		PendingIntent stopPendingIntent = PendingIntent
				.getBroadcast(context, 0, stopIntent, PendingIntent.FLAG_ONE_SHOT);
		CharSequence settingsText = context
				.getString(R.string.notif_settings_text);
		Intent settingsIntent = new Intent(START_ACTION);
		settingsIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent settingsPendingIntent = PendingIntent
				.getActivity(context, 0, settingsIntent, 0);

		NotificationCompat.Builder nb = new NotificationCompat.Builder(context)
				.setContentTitle("" + data[0])
				.setContentText("" + data[1]).setSmallIcon(R.drawable.icon)
				.setTicker("" + data[0]).setAutoCancel(true)
				.setOngoing(true).setContentIntent(contentIntent);

		nb.setStyle(new NotificationCompat.BigTextStyle()
				.setBigContentTitle("" + data[0]).bigText("" + data[1]));

		// This second call replaces the first content intent, so tapping the body fires
		// settingsPendingIntent.
		nb.setContentIntent(settingsPendingIntent);

		Notification noti = null;
		// Maximum priority is set only from Lollipop on; action buttons and build() need Jelly
		// Bean, and older versions fall back to getNotification without buttons.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			nb.setPriority(Notification.PRIORITY_MAX);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			nb.addAction(android.R.color.transparent, stopText, stopPendingIntent);
			nb.addAction(android.R.color.transparent, settingsText, settingsPendingIntent);
			noti = nb.build();
		} else {
			noti = nb.getNotification();
		}

		mNotificationManager.notify(0, noti);
	}

	public static void cancelNotification(Context ctx, int notifyId) {
		NotificationManager nMgr = (NotificationManager) ctx
				.getSystemService(Context.NOTIFICATION_SERVICE);
		nMgr.cancel(notifyId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without this the framework would not call onCreateOptionsMenu for this fragment.
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Inflate the menu; this adds items to the action bar if it is present.
		inflater.inflate(R.menu.home, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			// Same checks as the setLocation click: online only, and it opens the favourite
			// dialog.
			case R.id.favourite:
				if (checkInternet.isConnectedToInternet()) {
					IsAppLaunch = false;
					// Start to Track it on local Preference variable
					PreferenceManager.Tracking(SCREEN_NAME, "Android", "Touch", "Set Favourite");
					showInputDialog();
				} else {
					Utils.Toast(getActivity(), "Please connect to internet");
				}

				break;
			case R.id.search:
				openAutocompleteActivity();
				break;
			default:
				break;
		}
		// Returning false lets other handlers still process the selected item.
		return false;
	}

	// Open the place search screen
	private void openAutocompleteActivity() {
		try {
			// The autocomplete activity requires Google Play Services to be available. The intent
			// builder checks this and throws an exception if it is not the case.
			Intent intent = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN)
					.build(getActivity());
			startActivityForResult(intent, REQUEST_CODE_AUTOCOMPLETE);
		} catch (GooglePlayServicesRepairableException e) {
			// Indicates that Google Play Services is either not installed or not up to date. Prompt
			// the user to correct the issue.
			GoogleApiAvailability.getInstance().getErrorDialog(getActivity(), e.getConnectionStatusCode(),
					0).show();
		} catch (GooglePlayServicesNotAvailableException e) {
			// Indicates that Google Play Services is not available and the problem is not easily
			// resolvable.
			String message = "Google Play Services is not available: " +
					GoogleApiAvailability.getInstance().getErrorString(e.errorCode);

			Log.e(TAG, message);
			Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_AUTOCOMPLETE) {
			// The place's coordinates are saved as plain double text, then the camera moves. The
			// settled camera change then geocodes these saved values unless a drag or first launch
			// flag sends it another way.
			if (resultCode == getActivity().RESULT_OK) {
				Place place = PlaceAutocomplete.getPlace(getActivity(), data);
				// Set the Search Address in shared Preference variable
				PreferenceManager.SetLatitude("" + place.getLatLng().latitude);
				PreferenceManager.SetLongitude("" + place.getLatLng().longitude);

				CameraUpdate center =
						CameraUpdateFactory.newLatLng(place.getLatLng());

				googleMap.moveCamera(center);
			}


		}
	}

	//check for GPS
	public void displayPromptForEnablingGPS() {
		// OK opens the location source settings and closes the prompt; Cancel only closes it.
		final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
		final String action = android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS;
		final String message = "Do you want open GPS setting?";

		builder.setMessage(message)
				.setPositiveButton("OK",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									android.content.DialogInterface d, int id) {
								startActivity(new Intent(action));
								d.dismiss();
							}
						})
				.setNegativeButton("Cancel",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									android.content.DialogInterface d, int id) {
								d.cancel();
							}
						});
		builder.create().show();
	}


}
