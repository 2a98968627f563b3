/*
 * Shows the Help screen. It inflates the help layout, records the screen name and a tracking
 * event, and looks up the layout's text views. It then loads a banner ad that becomes visible once
 * an ad arrives. DefineIds finds its views through the rootView field, so it works only after
 * onCreateView has inflated the layout and stored it there.
 */
package com.jalleria.me;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalleria.me.utils.PreferenceManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class HelpFragment extends Fragment {
    public static final String SCREEN_NAME = "Help Screen";
    /**
     * The inflated layout is kept as a field, not a local, so that DefineIds can search the same
     * view hierarchy.
     */
    View rootView;
    TextView pre_text, pre_detail, usage_text, usage_detail;
    TextView verify_text, verify_detail_1, verify_detail_2;
    TextView enable_developer_text, enable_developer_detail_1, enable_developer_detail_2, enable_developer_detail_3, enable_developer_detail_4;
    TextView find_developer_text, find_developer_detail_1, find_developer_detail_2, find_developer_detail_3, find_developer_detail_4, find_developer_detail_5;
    TextView enable_mock_location_text, enable_mock_location_detail_1, enable_mock_location_detail_2, enable_mock_location_detail_3, enable_mock_location_detail_4;
    TextView enable_mock_location_detail_5, enable_mock_location_detail_6, enable_mock_location_detail_7, enable_mock_location_detail_8;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_help, container, false);
        PreferenceManager.SetOpenScreenName("HelpFragment");
        PreferenceManager.Tracking(SCREEN_NAME, "Android", "Touch", "Help");


        // This must come after rootView is assigned above; before that, each findViewById call in
        // DefineIds would run on null.
        DefineIds();

        AdView ad = (AdView) rootView.findViewById(R.id.adView);
        // A plain request with no test devices, unlike the one built on the About Us screen.
        AdRequest adRequest = new AdRequest.Builder().build();
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Visibility changes only when an ad loads; a failed request leaves the view as
                // the layout declared it.
                ad.setVisibility(View.VISIBLE);
            }
        });
        ad.loadAd(adRequest);

        return rootView;
    }

    /**
     * Binds text views by id from the stored root view. findViewById returns null for any id that
     * is not in the inflated layout, and the cast passes that null through to the field.
     */
    public void DefineIds() {
        pre_text = (TextView) rootView.findViewById(R.id.pre_text);
        pre_detail = (TextView) rootView.findViewById(R.id.pre_detail);
        usage_text = (TextView) rootView.findViewById(R.id.usage_text);
        usage_detail = (TextView) rootView.findViewById(R.id.usage_detail);
        verify_text = (TextView) rootView.findViewById(R.id.verify_text);
        verify_detail_1 = (TextView) rootView.findViewById(R.id.verify_detail_1);
        verify_detail_2 = (TextView) rootView.findViewById(R.id.verify_detail_2);
        enable_developer_text = (TextView) rootView.findViewById(R.id.enable_developer_text);
        enable_developer_detail_1 = (TextView) rootView.findViewById(R.id.enable_developer_detail_1);
        enable_developer_detail_2 = (TextView) rootView.findViewById(R.id.enable_developer_detail_2);
        enable_developer_detail_3 = (TextView) rootView.findViewById(R.id.enable_developer_detail_3);
        enable_developer_detail_4 = (TextView) rootView.findViewById(R.id.enable_developer_detail_4);
    }

}
