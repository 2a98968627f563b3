/*
 * Lists the stored location history, parsed from a JSON string kept by PreferenceManager, with the
 * newest entry first, and lets the user pick one as the active location or clear the whole
 * history. setListView turns the stored JSON into the shared static LocationList and binds it
 * through LocationListAdapter. A row tap reads the row's hidden location id and checks internet,
 * application mode and the mock location setting in that order. It then rewrites the stored JSON
 * with only the tapped entry flagged as set and redraws the list. The options menu's clear item
 * goes through a confirmation dialog that empties the stored history and the saved coordinates.
 */
package com.jalleria.me.fragment;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.ads.AdSettings;
import com.google.ads.mediation.facebook.FacebookAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jalleria.me.R;
import com.jalleria.me.utils.CheckInternet;
import com.jalleria.me.utils.Debug;
import com.jalleria.me.utils.PreferenceManager;
import com.jalleria.me.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LastLocation extends Fragment{


	/**
	 * Caches a row's child views in the row's tag, so a recycled row skips the findViewById calls.
	 */
	static class ViewHolder
	{
		TextView Address;
		TextView FavouriteAddressName;
		TextView LocationID;
		TextView Latitude;
		TextView Longitude;
		TextView FirstLetter;
		ImageView FavouriteImage;
		ImageView SetLocationImage;

	}
	private static String TAG = "LastLocation Fragment";
	/**
	 * Static and shared: setListView and the row click both clear and refill this same list, and
	 * the adapter is handed this list object itself, so it sees each refill.
	 */
	public static ArrayList<HashMap<String, String>> LocationList = new ArrayList<HashMap<String, String>>();

	LocationListAdapter adapter;
	public String latitude;
	public String longitude;
	public String address;

	View rootView;
	ListView location_list;
	TextView no_data;
	int imageId;
	/**
	 * Written by isMockLocationEnabled(Context) and read by the row click right after that call,
	 * instead of using the method's return value.
	 */
	public static boolean isMockLocationEnabled = false;
	String location_item_id;

	CheckInternet checkInternet;

	public static final String SCREEN_NAME = "Last Location Screen";
	public static final String TAG_ADDRESS = "Address";
	public static final String TAG_LATITUDE = "Latitude";
	public static final String TAG_LONGITUDE = "Longitude";
	public static final String TAG_LOCATION_ID = "Location_Id";
	public static final String TAG_IS_FAVOURITE = "Favourite";
	public static final String TAG_IS_SET_LOCATION = "Set_Location";
	public static final String TAG_FAVOURITE_NAME = "Favourite_Name";


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_last_location, container, false);
		PreferenceManager.SetOpenScreenName("LastLocation");
		PreferenceManager.Tracking(SCREEN_NAME,"Android", "Touch", SCREEN_NAME);

		DefineIds();
		AdView ad = (AdView) rootView.findViewById(R.id.adView);
		ad.loadAd(prepareAdRequest().build());
		return rootView;
	}

	private AdRequest.Builder prepareAdRequest() {
		Bundle extras = new FacebookAdapter.FacebookExtrasBundleBuilder()
				.setNativeAdChoicesIconExpandable(false).build();
		AdSettings.addTestDevice("AC64CABB9F71888B024F4DEEA5A6C2B5");
		return new AdRequest.Builder()
				.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
				.addNetworkExtrasBundle(FacebookAdapter.class, extras);
	}

	/**
	 * Looks up the list and empty-state views, fills the list from the stored JSON and installs
	 * the row click handler. It must run after rootView is inflated.
	 */
	public void DefineIds() {

		location_list = (ListView) rootView.findViewById(R.id.location_list);
		no_data = (TextView) rootView.findViewById(R.id.no_data);

		setListView(PreferenceManager.GetLocationList());

		location_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				// The id comes from the hidden text view that getView fills for each row, so it is
				// the stored Location_Id of the tapped entry, as a string.
				location_item_id = ((TextView) view.findViewById(R.id.list_location_item_id)).getText().toString();

				checkInternet = new CheckInternet(getActivity());
				if (checkInternet.isConnectedToInternet()) {     // Check Internet Connection

					// The checks stop at the first failure. Application mode off or mock locations
					// not allowed only show a toast, and nothing in storage changes.
					if (!PreferenceManager.GetApplicationMode()) {    // Check Application Mode
						Utils.Toast(getActivity(), "Please active application mode");

					} else {

						// Refreshes the static flag, which the next line reads.
						isMockLocationEnabled(getActivity());   // Check Devlopment Option
						if (!isMockLocationEnabled) {
							Utils.Toast(getActivity(), "Please enable devloper option");
						} else {

							Debug.e(TAG, "Location Item ID ::  " + location_item_id);  // Cehck Loction Item ID
							// Rebuilds the list from storage in stored order, not the reversed
							// display order, so the rewrite below keeps the original order and
							// setListView can reverse it again.
							LocationList.clear();
							try {
								JSONArray jsonArray = new JSONArray(PreferenceManager.GetLocationList());
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = jsonArray.getJSONObject(i);
									HashMap<String, String> map = new HashMap<String, String>();
									String location_id = jsonObject.getString(TAG_LOCATION_ID);

									map.put(TAG_ADDRESS, jsonObject.getString(TAG_ADDRESS));
									map.put(TAG_LATITUDE, jsonObject.getString(TAG_LATITUDE));
									map.put(TAG_LONGITUDE, jsonObject.getString(TAG_LONGITUDE));
									map.put(TAG_IS_FAVOURITE, jsonObject.getString(TAG_IS_FAVOURITE));
									map.put(TAG_FAVOURITE_NAME, jsonObject.getString(TAG_FAVOURITE_NAME));
									map.put(TAG_LOCATION_ID, location_id);

									// Only an entry whose id matches gets "1". For example, stored
									// ids "1","2","3" and a tap on the row showing "2" give
									// Set_Location "0","1","0" and save "2" as the location id.
									if (location_item_id.equals(location_id)) {
										map.put(TAG_IS_SET_LOCATION, "1");
										PreferenceManager.SetLocationId(location_item_id);
									} else {
										map.put(TAG_IS_SET_LOCATION, "0");
									}

									LocationList.add(map);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

							Debug.e(TAG, "Updated New Location add After :: " + LocationList);

							// JSONArray wraps each map as a JSON object with the same keys, so the
							// saved string has the shape that setListView parses next.
							JSONArray jsonArray = new JSONArray(LocationList);
							PreferenceManager.SetLocationList(jsonArray.toString());
							Debug.e(TAG, "Updated New Listview Item ::" + jsonArray);
							setListView(PreferenceManager.GetLocationList());
						}
					}
				} else {
					// Without a connection the tap only shows this dialog, and its OK button
					// finishes the hosting activity.
					final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
					alertDialog.setTitle(getResources().getString(R.string.Internet_Connection_Title));
					alertDialog.setMessage(getResources().getString(R.string.Internet_Connection_Message));
					alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							getActivity().finish();
							alertDialog.dismiss();

						}
					});
					alertDialog.show();
				}
			}
		});
	}

	/**
	 * On Android M and later, mock locations count as enabled when developer options are on and
	 * the app-ops mock location check allows this app's uid and package. On older versions they
	 * count as enabled when developer options are on and the ALLOW_MOCK_LOCATION secure setting
	 * equals "1". The result is stored in the static field and returned, and any exception skips
	 * the update and returns the field's previous value.
	 */
	public boolean isMockLocationEnabled(Context context)
	{
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.DEVELOPMENT_SETTINGS_ENABLED, 0) == 1) {
					AppOpsManager opsManager = (AppOpsManager) getActivity().getSystemService(Context.APP_OPS_SERVICE);
					if(opsManager.checkOp(AppOpsManager.OPSTR_MOCK_LOCATION,android.os.Process.myUid(), getActivity().getPackageName())==AppOpsManager.MODE_ALLOWED){
						isMockLocationEnabled = true;
					}
					else {
						isMockLocationEnabled = false;
					}
				}
				else {
					isMockLocationEnabled = false;
				}
			}
			else{

				if (Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.DEVELOPMENT_SETTINGS_ENABLED, 0) == 1){
					if(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION).equals("1")){
						isMockLocationEnabled = true;
					}
					else
					{
						isMockLocationEnabled = false;
					}
				}
				else {
					isMockLocationEnabled = false;
				}
			}
		} catch (Exception e) {
			return isMockLocationEnabled;
		}
		return isMockLocationEnabled;

	}

	/**
	 * Adapts a list of location maps to rows. The list passed in is used directly rather than
	 * copied, and each row's item id is its position.
	 */
	public class LocationListAdapter extends BaseAdapter {

		private LayoutInflater layoutInflater;
		private ArrayList<HashMap<String, String>> locationListData = new ArrayList<HashMap<String,String>>();

		public LocationListAdapter(Context aContext,ArrayList<HashMap<String, String>> listData) {
			this.locationListData = listData;
			layoutInflater = LayoutInflater.from(aContext);
		}

		@Override
		public int getCount() 
		{
			return locationListData.size();
		}

		@Override
		public Object getItem(int position) 
		{
			return locationListData.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		/**
		 * Every visible property is set on each call, in both branches, because a recycled row
		 * still carries the previous entry's text, sizes and visibility.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			ViewHolder holder;
			if (convertView == null) 
			{
				convertView = layoutInflater.inflate(R.layout.last_location_item, null);
				holder = new ViewHolder();
				holder.Address = (TextView) convertView.findViewById(R.id.list_address);
				holder.Latitude = (TextView) convertView.findViewById(R.id.list_latitude);
				holder.Longitude = (TextView) convertView.findViewById(R.id.list_longitude);
				holder.FirstLetter = (TextView)convertView.findViewById(R.id.first_letter);
				holder.FavouriteImage = (ImageView) convertView.findViewById(R.id.is_favourite_icon);
				holder.SetLocationImage = (ImageView) convertView.findViewById(R.id.is_set_location_icon);
				holder.FavouriteAddressName = (TextView) convertView.findViewById(R.id.list_favourite_name);
				holder.LocationID = (TextView) convertView.findViewById(R.id.list_location_item_id);
				convertView.setTag(holder);

			} 
			else 
			{
				holder = (ViewHolder) convertView.getTag();
			}

			holder.Latitude.setText(locationListData.get(position).get(TAG_LATITUDE));
			holder.Longitude.setText(locationListData.get(position).get(TAG_LONGITUDE));
			holder.LocationID.setText(""+locationListData.get(position).get(TAG_LOCATION_ID));

			// The first character of the address fills the letter badge. A missing address gives
			// an empty badge and the text "Null".
			String Name = locationListData.get(position).get(TAG_ADDRESS);
			if(Name!=null)
			{
				String FirstLetter = Name.substring(0, 1);
				Debug.e("FirstLetter :: ",""+FirstLetter);
				holder.FirstLetter.setText(FirstLetter);
				holder.Address.setText(locationListData.get(position).get(TAG_ADDRESS));
				holder.Address.setTextSize(18);
			}
			else
			{
				holder.FirstLetter.setText("");
				holder.Address.setText("Null");
				holder.Address.setTextSize(18);
			}

			// This runs after the address branch, so for a favourite (flag "1") the size 12
			// overrides the 18 set above and the favourite name is shown. Non-favourites end at 18
			// with the name and icon hidden.
			if(locationListData.get(position).get(TAG_IS_FAVOURITE).equals("1"))
			{
				holder.FavouriteImage.setVisibility(View.VISIBLE);
				holder.FavouriteAddressName.setVisibility(View.VISIBLE);
				holder.Address.setTextSize(12);
				holder.FavouriteAddressName.setText(locationListData.get(position).get(TAG_FAVOURITE_NAME));
			}
			else{
				holder.FavouriteImage.setVisibility(View.GONE);
				holder.FavouriteAddressName.setVisibility(View.GONE);
				holder.Address.setTextSize(18);
			}

			// Shows the marker icon on the row whose stored Set_Location is "1", the flag the
			// click handler writes.
			if(locationListData.get(position).get(TAG_IS_SET_LOCATION).equals("1"))
			{
				holder.SetLocationImage.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.SetLocationImage.setVisibility(View.GONE);
			}
			return convertView;

		}

	}

	/**
	 * Ok stores an empty string, which setListView treats as no data, hiding the list and showing
	 * the empty message. It also resets the stored latitude, longitude and location id to empty.
	 * Cancel only closes the dialog.
	 */
	private void showDialog(){                                  // ShowDailog For clear All History

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		alertDialogBuilder.setTitle("Clear History");
		alertDialogBuilder.setMessage("Do You want to clear location history !").setCancelable(false);

		alertDialogBuilder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				PreferenceManager.SetLocationList("");
				setListView(PreferenceManager.GetLocationList());


				PreferenceManager.SetLatitude("");
				PreferenceManager.SetLongitude("");
				PreferenceManager.SetLocationId("");

			}
		});
		alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) 
			{
				dialog.cancel();
			}
		});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	@Override
	public void onResume() {
		super.onResume();
		Debug.e(TAG,"onResume Call");
	}

	/**
	 * Clears the shared list first, parses each stored object into a map of the seven keys,
	 * reverses the list and binds a new adapter. An empty string hides the list and shows the no
	 * data view instead. A JSONException only prints the stack trace and skips binding a new
	 * adapter.
	 */
	public void setListView(String data) {
		Debug.e(TAG, "setListView Call :: ");
		LocationList.clear();

		try{
			if(data.length() != 0)
			{
				JSONArray mJSONArray = new JSONArray(data);
				Debug.e(TAG, "setListView  mJSONArray :: " + mJSONArray.toString());

				for (int i = 0; i < mJSONArray.length(); i++) {
					JSONObject jsonObject = mJSONArray.getJSONObject(i);
					HashMap<String, String> map = new HashMap<String, String>();
					String location_id = jsonObject.getString(TAG_LOCATION_ID);
					map.put(TAG_ADDRESS, jsonObject.getString(TAG_ADDRESS));
					map.put(TAG_LATITUDE, jsonObject.getString(TAG_LATITUDE));
					map.put(TAG_LONGITUDE, jsonObject.getString(TAG_LONGITUDE));
					map.put(TAG_IS_FAVOURITE, jsonObject.getString(TAG_IS_FAVOURITE));
					map.put(TAG_FAVOURITE_NAME, jsonObject.getString(TAG_FAVOURITE_NAME));
					map.put(TAG_IS_SET_LOCATION, jsonObject.getString(TAG_IS_SET_LOCATION));
					map.put(TAG_LOCATION_ID, location_id);

					LocationList.add(map);
				}

				// For example, stored ids "1","2","3" are shown as rows "3","2","1".
				Collections.reverse(LocationList); // TO show Last Search address top of list
				adapter = new LocationListAdapter(getActivity(), LocationList);
				location_list.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
			else
			{
				location_list.setVisibility(View.GONE);
				no_data.setVisibility(View.VISIBLE);
			}

		}catch(JSONException jsonException)
		{
			jsonException.printStackTrace();
		}

	}



	/**
	 * Without setHasOptionsMenu the fragment's onCreateOptionsMenu and onOptionsItemSelected are
	 * never called.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//Tell the system that we have menu options
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.main, menu);
		super.onCreateOptionsMenu(menu, inflater);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			// Logs a tracking event before asking. Nothing is cleared until the dialog's Ok.
			case R.id.clear_all:
				PreferenceManager.Tracking(SCREEN_NAME,"Android", "Touch", "Clear History");
				showDialog();
				return true;
			default:
				// Returning false leaves other items for the activity or other fragments to
				// handle.
				return false;
		}
	}

}
