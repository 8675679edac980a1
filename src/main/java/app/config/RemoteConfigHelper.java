/*
 * Wraps Firebase Remote Config so the app reads string settings by keys taken from string
 * resources. The constructor applies the fetch settings and the bundled XML defaults. fetchConfig
 * pulls and activates server values and then broadcasts. getConfigValue reads the active value
 * with "||" turned into line breaks. AboutSection and UrlLinks share the outer context and config
 * and give getters for specific keys.
 */
package app.config;

import android.content.Context;

import app.util.Broadcasts;
import app.util.Settings;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import org.alvedex.prayerwatchlive.R;

public final class RemoteConfigHelper {

    /**
     * Used to resolve key names from string resources and to send the broadcast after a fetch.
     */
    private Context context;

    private final String separator = "||";

    private final AboutSection aboutSection;

    /**
     * A non-static inner class, so it reads the outer context and getConfigValue; only the
     * constructor creates it.
     */
    public final class AboutSection {
        public final String getAboutVideoId() {
            return getConfigValue(context.getString(R.string.key_about_video_id));
        }
    }

    public final class UrlLinks {

        public final String getPrivacyPolicyUrl() {
            return getConfigValue(context.getString(R.string.key_url_privacy_policy));
        }

        public final String getHomeUrl() {
            return getConfigValue(context.getString(R.string.key_url_every_home));
        }
    }

    private final UrlLinks urlLinks;

    private FirebaseRemoteConfig remoteConfig;

    public RemoteConfigHelper(Context context) {
        this.context = context;

        this.aboutSection = new AboutSection();
        this.urlLinks = new UrlLinks();

        remoteConfig = FirebaseRemoteConfig.getInstance();

        // In testing mode the interval is 0, so each fetchConfig goes to the server instead of
        // reusing a fetch from the last 12 hours.
        long minimumFetchIntervalInSeconds = Settings.isTestingMode(context)
            ? 0
            : 43200;

        FirebaseRemoteConfigSettings settings =
            new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(minimumFetchIntervalInSeconds)  // 12 hours -> 43200 seconds
                .setFetchTimeoutInSeconds(5)
                .build();
        // Both calls run asynchronously and are not awaited here; the XML defaults cover any key
        // the server has not supplied.
        remoteConfig.setConfigSettingsAsync(settings);
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
    }

    public final void fetchConfig() {
        // onComplete runs on failure as well as success, and the task result is not checked, so
        // the broadcast only says that the attempt ended.
        remoteConfig.fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override
            public final void onComplete(Task<Boolean> task) {
                Broadcasts.sendRemoteConfigActivated(RemoteConfigHelper.this.context);
            }
        });
    }

    public final AboutSection getAboutSection() {
        return aboutSection;
    }

    public final String getConfigValue(String key) {
        // For example, "Line one||Line two" is returned as "Line one\nLine two".
        String value = this.remoteConfig.getString(key);
        // Return the value from FirebaseRemoteConfig, replacing separator with newline characters.
        return value.replace(separator, "\n");
    }

    public final UrlLinks getUrlLinks() {
        return urlLinks;
    }

}
