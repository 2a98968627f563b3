/*
 * Shows a stored history of places as a list and lets the user choose, delete or clear them. The
 * history is one JSON array string kept through PreferenceManager. setListView parses that string
 * into row maps in the shared static LocationList, reverses the rows and attaches a new adapter.
 * Every change first rewrites the stored string and then calls setListView, so the view is always
 * redrawn from storage. A tap that passes the network, app-mode and mock checks marks that entry
 * as the set one and hands its coordinates to MainActivity.setMockLocation. A long press deletes
 * one entry after confirmation, and MainActivity's clear-history icon wipes the whole history.
 */
package com.jalleria.me;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalleria.me.utils.CheckInternet;
import com.jalleria.me.utils.Debug;
import com.jalleria.me.utils.FsNotification;
import com.jalleria.me.utils.PreferenceManager;
import com.jalleria.me.utils.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LastLocation extends Fragment implements View.OnClickListener
{
    /**
     * Passed to PreferenceManager.Tracking as both screen and label when the view is created, and
     * as the screen when the clear-history icon is touched.
     */
    public static final String SCREEN_NAME = "Last Location Screen";

    private static String TAG = "LastLocation Fragment";

    /**
     * These keys name the fields of the stored JSON objects and of each row map. Renaming one
     * stops previously stored lists from being read.
     */
    public static final String TAG_IS_SET_LOCATION = "Set_Location";
    public static final String TAG_IS_FAVOURITE = "Favourite";
    public static final String TAG_FAVOURITE_NAME = "Favourite_Name";
    public static final String TAG_ADDRESS = "Address";
    public static final String TAG_LATITUDE = "Latitude";
    public static final String TAG_LONGITUDE = "Longitude";
    public static final String TAG_LOCATION_ID = "Location_Id";

    /**
     * Static, so every instance shares it. setListView, the tap handler and the delete handler
     * each clear it and refill it. The adapter keeps this same list object, so after setListView
     * it is in display (reversed) order, while the click handlers refill it in stored order just
     * before rewriting storage.
     */
    public static ArrayList<HashMap<String, String>> LocationList = new ArrayList<>();
    LocationListAdapter adapter;

    CheckInternet checkInternet;
    View rootView;
    ListView location_list;
    TextView no_data;
    int imageId;
    /**
     * Id of the tapped row, read from the row's id text view and compared with each stored
     * Location_Id.
     */
    String location_item_id;
    /**
     * Display position of the long-pressed row, saved here because it is only read later, when the
     * dialog's Yes button runs.
     */
    private int deletedPosition;

    /**
     * Written only when a stored id equals the tapped id. The tap applies a place only when both
     * values are non-zero.
     */
    double longitudeValue = 0.0, latitudeValue = 0.0;

    public LastLocation() {
        // Empty constructor required for fragment subclasses
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment's returned view is attached to the container
        // by the framework.
        rootView = inflater.inflate(R.layout.fragment_last_location, container, false);

        PreferenceManager.SetOpenScreenName("LastLocation");
        PreferenceManager.Tracking(SCREEN_NAME, "Android", "Touch", SCREEN_NAME);

        // Initialize All Views
        DefineIds();

        // The banner is made visible only from onAdLoaded, so until an ad loads the view keeps the
        // visibility set in the layout.
        final AdView ad = (AdView) rootView.findViewById(R.id.adView);
        // The device registered through addTestDevice receives test ads instead of live ones.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("E1AE426C3847EC79D056DDAC8EB763BE").build();
        ad.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded() {
                ad.setVisibility(View.VISIBLE);
            }
        });
        ad.loadAd(adRequest);

        return rootView;
    }




    /*************************************************************************************
     * Function to initialize all views
     **************************************************************************************

     * Initialize all ui components
     * set all method listener
     */
    public void DefineIds()
    {
        //Initialize View
        location_list = (ListView) rootView.findViewById(R.id.location_list);
        no_data = (TextView) rootView.findViewById(R.id.no_data);

        // Restore Data and show to List
        setListView(PreferenceManager.GetLocationList());

        //Set View Listener
        MainActivity.clear_history_imageView.setOnClickListener(this);

        // The checks run in order: network first, then the app mode stored in PreferenceManager,
        // then MainActivity.checkMockLocationAndShowDialoge. Only when all three pass is the
        // history rewritten with the tapped entry marked.
        location_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id)
            {
                // The id is taken from the row's view rather than from position, so the reversed
                // display order does not affect which entry is matched.
                location_item_id = ((TextView) view.findViewById(R.id.list_location_item_id)).getText().toString();

                checkInternet = new CheckInternet(getActivity());

                if (!checkInternet.isConnectedToInternet())
                {
                    Utils.Toast(getActivity(), getResources().getString(R.string.no_internet_notification));
                }
                else if (!PreferenceManager.GetApplicationMode())
                {
                    Utils.Toast(getActivity(), getResources().getString(R.string.active_application_notification));
                }
                else if (((MainActivity) getActivity()).checkMockLocationAndShowDialoge())
                {
                    Debug.e(TAG, "Location Item ID ::  " + location_item_id);
                    // Refilled in stored order. Every entry whose id equals the tapped id gets
                    // Set_Location "1" and all others get "0", so the entry that was set before
                    // loses its mark.
                    LocationList.clear();

                    try {
                        JSONArray jsonArray = new JSONArray(PreferenceManager.GetLocationList());

                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            HashMap<String, String> map = new HashMap<>();

                            String location_id = jsonObject.getString(TAG_LOCATION_ID);

                            map.put(TAG_ADDRESS, jsonObject.getString(TAG_ADDRESS));
                            map.put(TAG_LATITUDE, jsonObject.getString(TAG_LATITUDE));
                            map.put(TAG_LONGITUDE, jsonObject.getString(TAG_LONGITUDE));
                            map.put(TAG_IS_FAVOURITE, jsonObject.getString(TAG_IS_FAVOURITE));
                            map.put(TAG_FAVOURITE_NAME, jsonObject.getString(TAG_FAVOURITE_NAME));
                            map.put(TAG_LOCATION_ID, location_id);

                            if (location_item_id.equals(location_id))
                            {
                                map.put(TAG_IS_SET_LOCATION, "1");
                                PreferenceManager.SetLocationId(location_item_id);
                                // Coordinates are stored as strings and parsed here. A non-numeric
                                // value throws NumberFormatException, which stops the loop at that
                                // entry.
                                latitudeValue = Double.parseDouble(jsonObject.getString(TAG_LATITUDE));
                                longitudeValue = Double.parseDouble(jsonObject.getString(TAG_LONGITUDE));
                            }
                            else
                            {
                                map.put(TAG_IS_SET_LOCATION, "0");
                            }
                            //Adding HashList to ArrayList
                            LocationList.add(map);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();

                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    // Example: the tapped entry holds "12.5" and "77.3", so both values are
                    // non-zero and the rewritten list is saved and the map is moved. If no id
                    // matched, the toast is shown instead.
                    if (latitudeValue != 0.0 && longitudeValue != 0.0)
                    {
                        Debug.e(TAG, "Updated New Location add After :: " + LocationList);

                        // A JSONArray built from the list of maps turns each map into an object
                        // with the same keys, so the saved string stays readable by setListView.
                        JSONArray jsonArray = new JSONArray(LocationList);
                        PreferenceManager.SetLocationList(jsonArray.toString());

                        // Redrawing from the saved string reverses the rows again and shows the
                        // set-location icon on the new entry.
                        setListView(PreferenceManager.GetLocationList());

                        // set Location to Map
                        ((MainActivity) getActivity()).setMockLocation(latitudeValue, longitudeValue);
                    }
                    else
                    {
                        Utils.Toast(getActivity(), getResources().getString(R.string.no_location_notification));
                    }
                }
            }
        });

        // Only records the position and opens a confirmation dialog. Returning true consumes the
        // long press, so the tap listener does not also run.
        location_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int pos, long id) {
                deletedPosition = pos;

                Log.d("CONSOLE ", "LastLocation.java - onItemLongClick : pos: " + pos);

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                alertDialogBuilder.setTitle("Delete Location");
                // Not cancelable, so only Yes or No closes the dialog.
                alertDialogBuilder.setMessage("Are you sure want to delete this location ?").setCancelable(false);


                // Positive Button
                alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
                {
                    // Works on the stored array rather than on the displayed list, so the
                    // displayed position has to be mapped back to a stored index.
                    public void onClick(DialogInterface dialog, int id)
                    {
                        LocationList.clear();
                        try {
                            JSONArray jsonArray = new JSONArray(PreferenceManager.GetLocationList());
                            if (jsonArray.length() > 1) {
                                // The list is shown reversed, so map the clicked position back to the stored index
                                int arrayLen = jsonArray.length() - 1;
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    HashMap<String, String> map = new HashMap<>();
                                    // Example: with 4 stored entries arrayLen is 3, so display
                                    // position 0 skips stored index 3 (the last stored one), and
                                    // display position 3 skips index 0.
                                    if (arrayLen - i == deletedPosition) {
                                        Log.d("CONSOLE ", "LastLocation.java - onClick : I: " + i + ", data: " + jsonObject.toString());
                                        // Deleting the active entry cancels the notification and
                                        // stops the location service, so spoofing does not
                                        // continue at a removed point.
                                        if (jsonObject != null && jsonObject.getString(TAG_IS_SET_LOCATION).equals("1")) {
                                            MainActivity.cancelNotification(getActivity(), FsNotification.NOTIFICATIONID);
                                            ((MainActivity) getActivity()).stopLocationService();
                                        }
                                    } else {
                                        // Kept entries copy their stored Set_Location value, so
                                        // the active mark survives unless the deleted entry was
                                        // the one holding it.
                                        String location_id = jsonObject.getString(TAG_LOCATION_ID);
                                        map.put(TAG_ADDRESS, jsonObject.getString(TAG_ADDRESS));
                                        map.put(TAG_LATITUDE, jsonObject.getString(TAG_LATITUDE));
                                        map.put(TAG_LONGITUDE, jsonObject.getString(TAG_LONGITUDE));
                                        map.put(TAG_IS_FAVOURITE, jsonObject.getString(TAG_IS_FAVOURITE));
                                        map.put(TAG_FAVOURITE_NAME, jsonObject.getString(TAG_FAVOURITE_NAME));
                                        map.put(TAG_IS_SET_LOCATION, jsonObject.getString(TAG_IS_SET_LOCATION));
                                        map.put(TAG_LOCATION_ID, location_id);
                                        //Adding HashList to ArrayList
                                        LocationList.add(map);
                                    }
                                }

                                // The shortened list is saved and then redrawn through
                                // setListView, which reverses it again for display.
                                JSONArray newJsonArr = new JSONArray(LocationList);
                                PreferenceManager.SetLocationList(newJsonArr.toString());
                                setListView(PreferenceManager.GetLocationList());
                            } else {
                                // The only entry, when active, stops as deleting the active one does
                                if (jsonArray.length() == 1 && jsonArray.getJSONObject(0).getString(TAG_IS_SET_LOCATION).equals("1")) {
                                    MainActivity.cancelNotification(getActivity(), FsNotification.NOTIFICATIONID);
                                    ((MainActivity) getActivity()).stopLocationService();
                                }
                                // Reached for zero or one stored entries. The history is emptied
                                // and the stored latitude, longitude and location id are blanked,
                                // just as a full clear does.
                                PreferenceManager.SetLocationList("");
                                setListView(PreferenceManager.GetLocationList());
                                PreferenceManager.SetLatitude("");
                                PreferenceManager.SetLongitude("");
                                PreferenceManager.SetLocationId("");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                });


                // Negative Button
                alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog,int id) {
                        // No changes are made to the history.
                        dialog.cancel();
                    }
                });

                AlertDialog alertDialog = alertDialogBuilder.create();

				// show alert
                alertDialog.show();
                // Returns true for every long press, including when the user later picks No.
                return true;
            }
        });
    }


    // Clear Last Location History
    private void showClearAllHistoryConfirmation()
    {
        // Confirms and then erases the whole history, showing the empty state.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle("Clear History");
        alertDialogBuilder.setMessage("Do You want to clear location history !").setCancelable(false);

        // Positive Button
        alertDialogBuilder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id)
            {
                // Erases the stored history, redraws the empty state and blanks the stored
                // latitude, longitude and location id.
                PreferenceManager.SetLocationList("");
                setListView(PreferenceManager.GetLocationList());
                PreferenceManager.SetLatitude("");
                PreferenceManager.SetLongitude("");
                PreferenceManager.SetLocationId("");
            }
        });

        // Negative Button
        alertDialogBuilder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog,int id) {
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();

		// show alert
        alertDialog.show();
    }


    @Override
    public void onResume() {
        super.onResume();

        Debug.e(TAG, "onResume Call");
    }


    // Set List Item from Preferences
    public void setListView(String data)
    {
        Debug.e(TAG, "setListView Call :: " + data);

        // Cleared first so that repeated calls do not add the same rows twice.
        LocationList.clear();

        try
        {
            // An empty string shows the empty state. The activity's clear-history icon is hidden
            // too, since there is nothing to clear.
            if (data.length() == 0)
            {
                location_list.setVisibility(View.GONE);
                no_data.setVisibility(View.VISIBLE);
                MainActivity.clear_history_imageView.setVisibility(View.GONE);
            }
            else
            {
                // Each stored object must hold all seven keys. A missing key throws JSONException,
                // which is caught below, leaving LocationList partly filled and the previous
                // adapter in place.
                JSONArray mJSONArray = new JSONArray(data);

                Debug.e(TAG, "setListView  mJSONArray :: " + mJSONArray.toString());

                for (int i = 0; i < mJSONArray.length(); i++)
                {
                    JSONObject jsonObject = mJSONArray.getJSONObject(i);

                    HashMap<String, String> map = new HashMap<>();

                    String location_id = jsonObject.getString(TAG_LOCATION_ID);

                    map.put(TAG_ADDRESS, jsonObject.getString(TAG_ADDRESS));
                    map.put(TAG_LATITUDE, jsonObject.getString(TAG_LATITUDE));
                    map.put(TAG_LONGITUDE, jsonObject.getString(TAG_LONGITUDE));
                    map.put(TAG_IS_FAVOURITE, jsonObject.getString(TAG_IS_FAVOURITE));
                    map.put(TAG_FAVOURITE_NAME, jsonObject.getString(TAG_FAVOURITE_NAME));
                    map.put(TAG_IS_SET_LOCATION, jsonObject.getString(TAG_IS_SET_LOCATION));
                    map.put(TAG_LOCATION_ID, location_id);
                    //Adding HashList to ArrayList
                    LocationList.add(map);
                }

                //Reverse List
                Collections.reverse(LocationList);
                // The rows are reversed just above, so display position p holds stored index
                // size-1-p, which the delete handler relies on.
                adapter = new LocationListAdapter(getActivity(), LocationList);
                location_list.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();

        }
    }


    @Override
    public void onClick(View v) {

        // Compared by identity with the static icon view that DefineIds gave this listener.
        if (v == MainActivity.clear_history_imageView) {
            PreferenceManager.Tracking(SCREEN_NAME, "Android", "Touch", "Clear History");

            showClearAllHistoryConfirmation();
        }
    }



    /**
     * Draws one row per map in the list it is given, which is the shared LocationList. getItemId
     * returns the position itself.
     */
    public class LocationListAdapter extends BaseAdapter
    {
        private LayoutInflater layoutInflater;
        private ArrayList<HashMap<String, String>> locationListData;

        public LocationListAdapter(Context aContext, ArrayList<HashMap<String, String>> listData)
        {
            // Keeps the list reference, so refills of LocationList appear on the next redraw.
            locationListData = listData;
            layoutInflater = LayoutInflater.from(aContext);
        }

        @Override
        public int getCount() {
            return locationListData.size();
        }

        @Override
        public Object getItem(int position) {
            return locationListData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;

            // A new row is inflated only when there is no recycled view. Its child views are
            // looked up once and kept in a ViewHolder stored as the view's tag.
            if (convertView == null)
            {
                convertView = layoutInflater.inflate(R.layout.last_location_item, null);
                holder = new ViewHolder();

                holder.Address = (TextView) convertView.findViewById(R.id.list_address);
                holder.Latitude = (TextView) convertView.findViewById(R.id.list_latitude);
                holder.Longitude = (TextView) convertView.findViewById(R.id.list_longitude);

                holder.FirstLetter = (TextView) convertView.findViewById(R.id.first_letter);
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
            // The hidden id text is what the tap handler reads to find which stored entry was
            // chosen.
            holder.LocationID.setText("" + locationListData.get(position).get(TAG_LOCATION_ID));

            String Name = locationListData.get(position).get(TAG_ADDRESS);

            // Example: an address of "Park Street" shows "P" as the first letter. A null address
            // shows the text "Null" and an empty letter.
            if (Name != null)
            {
                String FirstLetter = Name.substring(0, 1);
                Debug.e("FirstLetter :: ", "" + FirstLetter);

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


             // Each branch sets visibility both ways because recycled rows keep their previous
             // state. A favourite shrinks the address to 12 and shows the favourite name above it;
             // any other row resets the address to 18.
             if (locationListData.get(position).get(TAG_IS_FAVOURITE).equals("1"))
            {
                holder.FavouriteImage.setVisibility(View.VISIBLE);

                holder.FavouriteAddressName.setVisibility(View.VISIBLE);
                holder.Address.setTextSize(12);
                holder.FavouriteAddressName.setText(locationListData.get(position).get(TAG_FAVOURITE_NAME));
            }
             else
            {
                holder.FavouriteImage.setVisibility(View.GONE);
                holder.FavouriteAddressName.setVisibility(View.GONE);
                holder.Address.setTextSize(18);
            }

            // The icon marks the entry whose Set_Location is "1", which is the one last chosen by
            // a tap.
            if (locationListData.get(position).get(TAG_IS_SET_LOCATION).equals("1"))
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
     * Holds the child views of one inflated row so that getView does not look them up again on
     * reuse.
     */
    static class ViewHolder
    {
        TextView Address;
        TextView Latitude;
        TextView Longitude;
        TextView FirstLetter;
        TextView FavouriteAddressName;
        TextView LocationID;
        ImageView FavouriteImage;
        ImageView SetLocationImage;
    }
}
