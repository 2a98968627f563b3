/*
 * Shows the static help screen. It inflates the layout, records the screen name and a tracking
 * event, looks up the heading and detail text views, loads a font from assets and requests a
 * banner ad. The view lookups and the font loading depend on rootView and the attached activity,
 * so they run inside onCreateView after inflation.
 */
package com.jalleria.me.fragment;

import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.AdSettings;
import com.google.ads.mediation.facebook.FacebookAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jalleria.me.R;
import com.jalleria.me.utils.PreferenceManager;

public class HelpFragment extends Fragment{

	View rootView;
	
	TextView pre_text,pre_detail,usage_text,usage_detail,verify_text,verify_detail_1,verify_detail_2,
	enable_developer_text,enable_developer_detail_1,enable_developer_detail_2,enable_developer_detail_3,enable_developer_detail_4;
	
	public static final String SCREEN_NAME = "Help Screen";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept in a field because DefineIds reads it, so inflation must happen before that call,
		// or every lookup would run against a null root.
		rootView = inflater.inflate(R.layout.fragment_help, container, false);
		
		PreferenceManager.SetOpenScreenName("HelpFragment");
		PreferenceManager.Tracking(SCREEN_NAME,"Android", "Touch","Resume");

		DefineIds();
		SetFontType();
		AdView ad = (AdView) rootView.findViewById(R.id.adView);
		ad.loadAd(prepareAdRequest().build());

		return rootView;
	}

	/**
	 * Uses the same ad setup as the other screens: test devices are registered with both ad SDKs
	 * and Facebook mediation extras are attached, and the caller builds the request.
	 */
	private AdRequest.Builder prepareAdRequest() {
		Bundle extras = new FacebookAdapter.FacebookExtrasBundleBuilder()
				.setNativeAdChoicesIconExpandable(false).build();
		AdSettings.addTestDevice("AC64CABB9F71888B024F4DEEA5A6C2B5");
		return new AdRequest.Builder()
				.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
				.addNetworkExtrasBundle(FacebookAdapter.class, extras);
	}

	/**
	 * Binds each heading and detail text view of the help layout to its field by id; it relies on
	 * rootView already being inflated.
	 */
	public void DefineIds() {
		pre_text = (TextView) rootView.findViewById(R.id.pre_text) ;
		pre_detail = (TextView) rootView.findViewById(R.id.pre_detail);
		
		usage_text = (TextView) rootView.findViewById(R.id.usage_text);
		usage_detail = (TextView) rootView.findViewById(R.id.usage_detail);
		
		verify_text = (TextView) rootView.findViewById(R.id.verify_text);
		verify_detail_1 = (TextView) rootView.findViewById(R.id.verify_detail_1);
		verify_detail_2 = (TextView) rootView.findViewById(R.id.verify_detail_2);
		
		enable_developer_text = (TextView)rootView.findViewById(R.id.enable_developer_text);
		enable_developer_detail_1 = (TextView)rootView.findViewById(R.id.enable_developer_detail_1);
		enable_developer_detail_2 = (TextView)rootView.findViewById(R.id.enable_developer_detail_2);
		enable_developer_detail_3 = (TextView)rootView.findViewById(R.id.enable_developer_detail_3);
		enable_developer_detail_4 = (TextView)rootView.findViewById(R.id.enable_developer_detail_4);
	}
	
	public void SetFontType(){
	
		// Reads the font from the activity's assets, so it needs the fragment to be attached,
		// which holds while onCreateView runs.
		Typeface face = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular_2.ttf");
	
	
		
	}
	
}
