/*
 * Checks that MainActivity starts on HomeFragment with the clear-history icon hidden and that each
 * navigation button swaps the fragment in the container.
 */
package com.jalleria.me;

import android.view.View;

import com.jalleria.me.fragment.AboutUsFragment;
import com.jalleria.me.fragment.HelpFragment;
import com.jalleria.me.fragment.HomeFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTestBase {

    @Test
    public void opensOnHomeAndTheButtonsOpenEachScreen() {
        geocodeTo("Main Street");
        MainActivity activity = start();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
        assertEquals(View.GONE, MainActivity.clear_history_imageView.getVisibility());

        // Button i opens screen i; only the first, the saved-places list, shows the clear-history
        // icon, and Home comes last so the loop ends where it began.
        int[] buttons = {R.id.last_location_button, R.id.help_button, R.id.about_us_button, R.id.home_button};
        Class<?>[] screens = {LastLocation.class, HelpFragment.class, AboutUsFragment.class, HomeFragment.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            idle();
            assertEquals(screens[i], activity.getFragmentManager().findFragmentById(R.id.container).getClass());
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, MainActivity.clear_history_imageView.getVisibility());
        }
    }
}
