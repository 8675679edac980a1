/*
 * Follows the launch screen's startup: outside testing mode it must start the API service with the
 * get-prayer-requests action, then open Home and finish once Remote Config has settled.
 */
package org.alvedex.prayerwatchlive.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.util.Settings;

import org.alvedex.prayerwatchlive.api.intentservice.PwlApiIntentService;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    @Test
    public void startFetchesThenOpensHomeAndFinishes() throws Exception {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();

        assertFalse(Settings.isTestingMode(activity));
        // Only the first recorded service start is checked; the service itself is not run here.
        Intent service = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(PwlApiIntentService.class.getName(), service.getComponent().getClassName());
        assertEquals("org.alvedex.prayerwatchlive.api.services.action.GET_PRAYER_REQUESTS",
                service.getAction());

        // The Remote Config task completes on the main looper, then Home opens on a thread.
        ShadowActivity shadow = shadowOf(activity);
        Intent home = null;
        // Up to 250 rounds of 20 ms, about five seconds, for Home's start to be recorded; each
        // idle lets the Remote Config callback run.
        for (int i = 0; i < 250 && home == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            home = shadow.getNextStartedActivity();
        }
        // If Home never opened, home is still null and this fails with a NullPointerException
        // instead of an assertion message.
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
