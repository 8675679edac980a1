/*
 * Checks config-driven styling: the Home start button's text, colour, size and tinted background,
 * and how PwlTextView and PwlButton turn a config key into text. It also checks that FontLoader
 * caches one Lato typeface per style and reads textStyle from attributes, and that Settings keeps
 * one device ID.
 */
package org.alvedex.prayerwatchlive.customview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyTypeface;

import app.util.FontLoader;
import app.util.Settings;

import org.alvedex.prayerwatchlive.R;
import org.alvedex.prayerwatchlive.activity.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class ConfigDrivenStyleTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void buttonTakesConfiguredTextColoursAndSizeFromItsLayout() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Button start = home.findViewById(R.id.home_pwl_start_button);

        // The default for the button's key is "Start||praying".
        assertEquals("Start\npraying", start.getText().toString());
        assertEquals(context.getColor(R.color.white), start.getCurrentTextColor());
        // Text size is in sp, so 20 times scaledDensity gives pixels, e.g. 60 px at a
        // scaledDensity of 3.
        assertEquals(20f * context.getResources().getDisplayMetrics().scaledDensity,
                start.getTextSize(), 0.01f);
        // SRC_IN keeps the background's shape and paints it in the configured blue.
        assertEquals(new PorterDuffColorFilter(context.getColor(R.color.blue), PorterDuff.Mode.SRC_IN),
                start.getBackground().getColorFilter());
    }

    @Test
    public void configKeyTextShowsSeparatorsAsLineBreaksAndRemoteConfigFailAsEmpty() {
        // The "||" separator becomes a line break; the remote_config_fail string yields empty text
        // in both views.
        assertEquals("Start\npraying", new PwlTextView(context, text(R.attr.pwlText, "@string/key_home_start_button"))
                .getText().toString());
        assertEquals("", new PwlTextView(context, text(R.attr.pwlText, "@string/remote_config_fail"))
                .getText().toString());
        assertEquals("", new PwlButton(context, text(R.attr.pwlButtonText, "@string/remote_config_fail"))
                .getText().toString());
    }

    @Test
    public void eachTextStyleGetsItsLatoTypefaceLoadedOnce() {
        // Parallel arrays: styles[i] must load files[i].
        int[] styles = {Typeface.NORMAL, Typeface.BOLD, Typeface.ITALIC, Typeface.BOLD_ITALIC};
        String[] files = {"Lato-Regular.ttf", "Lato-Bold.ttf", "Lato-Italic.ttf", "Lato-BoldItalic.ttf"};
        for (int i = 0; i < styles.length; i++) {
            Typeface typeface = FontLoader.getTypeface(context, styles[i]);
            assertEquals(files[i], ((ShadowLegacyTypeface) Shadow.extract(typeface))
                    .getFontDescription().getFamilyName());
            // assertSame proves the second call returns the cached typeface instead of loading the
            // file again.
            assertSame(typeface, FontLoader.getTypeface(context, styles[i]));
        }
        AttributeSet bold = Robolectric.buildAttributeSet().addAttribute(android.R.attr.textStyle, "bold").build();
        // A bold textStyle attribute must resolve to the same cached bold typeface.
        assertSame(FontLoader.getTypeface(context, Typeface.BOLD), FontLoader.fromAttributes(context, bold));
    }

    @Test
    public void deviceIdStaysTheSameAcrossCalls() {
        String id = Settings.getDeviceId(context);

        // Round-tripping through UUID.fromString checks the ID is in canonical UUID form; the
        // second call must return it unchanged.
        assertEquals(id, UUID.fromString(id).toString());
        assertEquals(id, Settings.getDeviceId(context));
    }

    private static AttributeSet text(int attr, String value) {
        return Robolectric.buildAttributeSet().addAttribute(attr, value).build();
    }
}
