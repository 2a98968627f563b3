/*
 * Checks the Help and About screens and the ad and analytics calls, which here reach the AdView,
 * InterstitialAd and Tracker classes from the stubs folder. Each screen is opened by its button
 * from a freshly started MainActivity.
 */
package com.jalleria.me;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.jalleria.me.utils.PreferenceManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScreensAdsAndAnalyticsTest extends AppTestBase {

    private MainActivity open(int button) {
        MainActivity activity = start();
        activity.findViewById(button).performClick();
        idle();
        return activity;
    }

    @Test
    public void helpOpensWithItsTextsAndTracksTheScreen() throws Exception {
        MainActivity activity = open(R.id.help_button);
        assertEquals(activity.getString(R.string.enable_developer_detail_3),
                ((TextView) activity.findViewById(R.id.enable_developer_detail_3)).getText().toString());
        // Opening throws if the font asset is missing, so this only checks that it is bundled.
        activity.getAssets().open("fonts/Roboto-Regular_2.ttf").close();

        // The stub tracker keeps every hit with the screen name set when it was sent; the last one
        // is the help screen's Resume event.
        List<Map<String, String>> hits = PreferenceManager.tracker.getHits();
        Map<String, String> hit = hits.get(hits.size() - 1);
        assertEquals("Help Screen", hit.get("screenName"));
        assertEquals("Resume", hit.get("label"));
        assertEquals("HelpFragment", PreferenceManager.GetOpenScreenName());
    }

    @Test
    public void aboutShowsTheVersionAndOpensThePrivacyPolicy() {
        MainActivity activity = open(R.id.about_us_button);
        assertEquals("1.0", ((TextView) activity.findViewById(R.id.version_number)).getText().toString());
        TextView privacy = activity.findViewById(R.id.privacy_policy_link);
        // The link text must carry the underline paint flag.
        assertTrue((privacy.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);

        privacy.performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("http://app.example/privacy-policy.php"), browser.getData());
    }

    @Test
    public void bannersShowOnceLoadedAndEveryThirdActionShowsTheInterstitial() {
        geocodeTo("Main Street");
        MainActivity activity = start();
        // The stub banner reports every load as a success, so the banner is expected to be
        // visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());

        activity.findViewById(R.id.fabSetLocation).performClick();
        activity.findViewById(R.id.fabSetLocation).performClick();
        // Two actions raise the counter to 2; the third resets it to 0 and shows the interstitial,
        // which the stub draws as a dialog with the message Ad.
        assertEquals(2, MainActivity.AdsCounter);
        activity.findViewById(R.id.imgActive).performClick();
        assertEquals(0, MainActivity.AdsCounter);
        AlertDialog interstitial = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Ad", shadowOf(interstitial).getMessage().toString());
        assertTrue(interstitial.isShowing());
    }
}
