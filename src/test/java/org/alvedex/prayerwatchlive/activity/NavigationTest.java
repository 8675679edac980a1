/*
 * Checks the navigation shared by the BaseActivity screens. Each of Home, the live prayer screen
 * and About must show the app title in the action bar's custom view. From the drawer, each must
 * open every screen and close the drawer. Each must also open the privacy page in a browser. A
 * second test checks that back first closes an open drawer and finishes only on the next press.
 * Drawer slides advance only through settle, which steps virtual time frame by frame.
 */
package org.alvedex.prayerwatchlive.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.alvedex.prayerwatchlive.R;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    @Test
    public void eachScreenHasTitleDrawerItemsAndPrivacyPolicy() {
        // Every screen is checked against all three drawer items, including its own, which must
        // also record a start.
        for (Class<? extends BaseActivity> screen : java.util.List.of(
                HomeActivity.class, PrayerWatchLiveActivity.class, AboutActivity.class)) {
            BaseActivity activity = Robolectric.buildActivity(screen).setup().get();
            assertEquals("Prayer Watch Live",
                    ((TextView) activity.getSupportActionBar().getCustomView()).getText().toString());

            int[] items = {R.id.nav_home, R.id.nav_prayer_watch_live, R.id.nav_about};
            Class<?>[] opened = {HomeActivity.class, PrayerWatchLiveActivity.class, AboutActivity.class};
            DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
            NavigationView navigation = activity.findViewById(R.id.nav_view);
            for (int i = 0; i < items.length; i++) {
                // Reopened for each item because choosing an item must leave the drawer closed, as
                // the assertion below checks.
                drawer.openDrawer(Gravity.START, false);
                // performIdentifierAction runs the same selection handler that tapping the menu
                // item would.
                navigation.getMenu().performIdentifierAction(items[i], 0);
                settle(drawer);
                assertEquals(opened[i].getName(),
                        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
                assertFalse(drawer.isDrawerOpen(Gravity.START));
            }

            activity.findViewById(R.id.privacy_policy_button).performClick();
            Intent browser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals("https://www.example.org/privacy", browser.getDataString());
        }
    }

    @Test
    public void backClosesAnOpenDrawerBeforeLeaving() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.START, false);

        // With the drawer open, back only closes it, so Home must not be finishing yet.
        home.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(home.isFinishing());

        // With the drawer closed, back falls through and finishes Home.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /** Robolectric draws no frames: each computeScroll stands for one frame of the drawer's slide. */
    private static void settle(DrawerLayout drawer) {
        // 60 frames of 16 ms is about a second of virtual time for the slide to end; the final
        // idle runs whatever the end of the slide posted.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
