/*
 * Clicking the start button on Home must record a start of the live prayer screen and leave Home
 * finishing, so it does not stay behind that screen.
 */
package org.alvedex.prayerwatchlive.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.alvedex.prayerwatchlive.R;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void startButtonOpensLivePrayerScreenAndFinishesHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        home.findViewById(R.id.home_pwl_start_button).performClick();

        // The started intent is recorded instead of launched, so its component name is read from
        // the record.
        assertEquals(PrayerWatchLiveActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
