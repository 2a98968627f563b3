/*
 * Builds the About Us screen. It records the screen name and a tracking event, shows the installed
 * version name, underlines a privacy policy link that opens in the browser, and loads a banner ad
 * from the request built by prepareAdRequest. The fragment is its own click listener, and onClick
 * tells the link apart by comparing view references.
 */
package com.jalleria.me.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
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

public class AboutUsFragment extends Fragment implements View.OnClickListener{


	public static final String SCREEN_NAME = "About Us Screen";
	TextView privacy_policy,version;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_about_us, container, false);
		PreferenceManager.SetOpenScreenName("AboutUsFragment");

		PreferenceManager.Tracking(SCREEN_NAME,"Android", "Touch","Resume");


		privacy_policy = (TextView) rootView.findViewById(R.id.privacy_policy_link);
		version = (TextView) rootView.findViewById(R.id.version_number);
		try {
			// The version name comes from this package's own PackageInfo. If the lookup fails, the
			// stack trace is printed and the text view keeps whatever text its layout set.
			PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
			version.setText(pInfo.versionName+"");

			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		//Underline PrivacyPolicy
		privacy_policy.setPaintFlags(privacy_policy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		// Registering the fragment itself routes taps on the link to onClick below.
		privacy_policy.setOnClickListener(this);
		
		AdView ad = (AdView) rootView.findViewById(R.id.adView);
		ad.loadAd(prepareAdRequest().build());

		return rootView;
	}
	/**
	 * Returns the builder rather than a built request, so the caller calls build(). It registers a
	 * test device with both the Facebook audience SDK and AdMob, and attaches Facebook mediation
	 * extras with a non-expandable AdChoices icon.
	 */
	private AdRequest.Builder prepareAdRequest() {
		Bundle extras = new FacebookAdapter.FacebookExtrasBundleBuilder()
				.setNativeAdChoicesIconExpandable(false).build();
		AdSettings.addTestDevice("AC64CABB9F71888B024F4DEEA5A6C2B5");
		return new AdRequest.Builder()
				.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
				.addNetworkExtrasBundle(FacebookAdapter.class, extras);
	}
	@Override
	public void onClick(View v) {
		// The comparison is by reference, so only the view held in the privacy_policy field starts
		// the browser intent; clicks on any other view are ignored.
		if(v==privacy_policy){
			//Open Privacy Policy Screen
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://app.example/privacy-policy.php"));
			startActivityForResult(browserIntent, 100);

		}
	}

}
