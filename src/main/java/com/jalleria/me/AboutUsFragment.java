/*
 * Builds the About Us screen. It inflates the layout, records the screen name and a tracking
 * event, shows the installed app's version, and underlines the privacy-policy label so that
 * tapping it opens a browser. It also loads a banner ad that is shown only after it loads. The
 * fragment is its own click listener, so onClick tells views apart by reference.
 */
package com.jalleria.me;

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

import com.jalleria.me.utils.PreferenceManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AboutUsFragment extends Fragment implements View.OnClickListener {

    public static final String SCREEN_NAME = "About Us Screen";
    TextView privacy_policy, version;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_about_us, container, false);
        PreferenceManager.SetOpenScreenName("AboutUsFragment");
        PreferenceManager.Tracking(SCREEN_NAME, "Android", "Touch", "AboutUs");
        privacy_policy = (TextView) rootView.findViewById(R.id.privacy_policy_link);
        version = (TextView) rootView.findViewById(R.id.version_number);

        try {
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            // The empty-string concatenation turns a null versionName into the text "null" instead
            // of throwing.
            version.setText("" + pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup throws, the trace is printed and the version view keeps the
            // text the layout gave it.
            e.printStackTrace();
        }

        // ORing in the underline flag keeps the view's existing paint flags and only adds
        // underlining.
        privacy_policy.setPaintFlags(privacy_policy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        privacy_policy.setOnClickListener(this);

        AdView ad = (AdView) rootView.findViewById(R.id.adView);

        // The request names one device as a test device, so that device gets test ads instead of
        // live ones.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("E1AE426C3847EC79D056DDAC8EB763BE").build();

        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Visibility changes only on a successful load, so a failed request leaves the ad
                // view as the layout declared it.
                ad.setVisibility(View.VISIBLE);
            }
        });
        ad.loadAd(adRequest);
        return rootView;
    }


    @Override
    public void onClick(View v) {
        // The check compares by reference, so only the privacy-policy label opens the browser even
        // if more views share this listener.
        if (v == privacy_policy) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://app.example/privacy-policy.php"));
            startActivityForResult(browserIntent, 100);
        }

    }
}
