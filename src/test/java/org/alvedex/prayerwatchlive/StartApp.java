/*
 * The start method registers a local broadcast receiver that sets listStored, then loops until
 * Home is shown and that flag is set. Each round idles the main looper, which also delivers the
 * broadcast. It then runs one recorded service start, and passes one recorded activity start to
 * show. show builds the activity and prints its texts, serviceClass resolves a service intent's
 * class, and collectTexts walks the view tree depth first.
 */
package org.alvedex.prayerwatchlive;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.alvedex.prayerwatchlive.activity.HomeActivity;

/**
 * The host's part when the app is started from the README (mvn test -Pstart): starts the launcher
 * activity, builds each activity and service that the app starts (Robolectric only records them),
 * lets the main looper run, and prints each screen. Ends once Home is shown and the prayer list
 * has been stored. Not a test: the plain test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Becomes true once the receiver registered in start sees the list-updated action; only
     * together with Home being shown does it end the loop.
     */
    private boolean listStored;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registered before the launcher activity is built, so a list-updated broadcast sent
        // during startup is not missed.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                listStored = true;
                System.out.println("-- prayer list stored");
            }
        }, new IntentFilter("action_prayer_request_list_updated"));

        Activity shown = show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Each round takes at most one recorded service and one recorded activity; any others stay
        // queued for later rounds.
        while (!(shown instanceof HomeActivity && listStored)) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null) {
                // Robolectric records the start without running it; building, creating and calling
                // startCommand with flags 0 and start id 1 runs the service here.
                Robolectric.buildService(serviceClass(service), service).create().startCommand(0, 1);
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                shown = show(next);
            }
            // Gives work on background threads time to post results before the next idle.
            Thread.sleep(20);
        }
    }

    private static Activity show(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start and resume and makes it visible, so its
        // view tree exists for the text walk.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("== " + type.getSimpleName() + " " + texts);
        return activity;
    }

    private static Class<? extends Service> serviceClass(Intent intent) throws ClassNotFoundException {
        return Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
    }

    private static void collectTexts(View view, List<String> texts) {
        // Empty texts are skipped, so the printed list holds only labels with words in them.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
