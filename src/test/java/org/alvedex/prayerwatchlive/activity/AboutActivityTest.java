/*
 * Builds the About screen at 360dp wide, checks the HTML given to its video WebView for an iframe
 * sized to that width, then clicks the website button and checks the recorded view intent.
 */
package org.alvedex.prayerwatchlive.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import org.alvedex.prayerwatchlive.R;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void showsConfiguredVideoAtScreenWidthAndOpensWebsite() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();

        // 360dp less two 16dp margins is 328 wide, and 16:9 makes it 185 high.
        WebView video = about.findViewById(R.id.ehc_video_webview);
        // Only the last loadDataWithBaseURL call is recorded, so this checks the HTML the screen
        // ends up with.
        assertTrue(shadowOf(video).getLastLoadDataWithBaseURL().data.contains(
                "<iframe src=\"https://player.vimeo.com/video/123456789\" width=\"328\" height=\"185\""));

        // The click runs the listener at once, and the browser intent it starts is recorded rather
        // than sent.
        about.findViewById(R.id.about_website_button).performClick();
        Intent browser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.org/", browser.getDataString());
    }
}
