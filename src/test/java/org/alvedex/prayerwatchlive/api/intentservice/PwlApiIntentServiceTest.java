/*
 * Runs the API service against a local HTTP server and checks what it broadcasts and stores. setUp
 * empties the database and collects every list-updated and error-message broadcast. Service tests
 * point the pwl.api.url property at PrayerApiStandIn or at a one-answer server from serve. They
 * run the service through runService and read rows back by sequence number on a worker. Two tests
 * call the loader directly to check merging and skipping. tearDown stops whichever server was
 * started.
 */
package org.alvedex.prayerwatchlive.api.intentservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model.PrayerRequest;
import app.util.PrayerRequestLoader;

import org.alvedex.prayerwatchlive.db.PwlDatabase;

import standin.PrayerApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class PwlApiIntentServiceTest {

    private Application context;
    /**
     * Filled as broadcasts are delivered on the main looper, in delivery order.
     */
    private final List<Intent> broadcasts = new ArrayList<>();
    /**
     * Counts requests reaching the server from serve; atomic because the server's handler runs on
     * its own thread.
     */
    private final AtomicInteger hits = new AtomicInteger();
    private PrayerApiStandIn standIn;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Cleared so each test starts with no stored rows; Room work cannot run on the main
        // thread.
        onWorker(() -> { PwlDatabase.getInstance(context).clearAllTables(); return null; });
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                broadcasts.add(intent);
            }
        };
        // Both actions land in one list, so a test can check that exactly one broadcast, of the
        // expected kind, was sent.
        IntentFilter filter = new IntentFilter("action_prayer_request_list_updated");
        filter.addAction("action_error_message");
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    @After
    public void tearDown() {
        // Each test starts at most one kind of server, so both are null-checked.
        if (standIn != null) standIn.stop();
        if (server != null) server.stop(0);
    }

    @Test
    public void downloadsAndStoresTheLivePrayerList() throws Exception {
        standIn = new PrayerApiStandIn(0);
        // The port the server reports is written into the API URL before the service runs.
        pointApiAt(standIn.getPort());

        runService();

        assertEquals("action_prayer_request_list_updated", broadcasts.get(0).getAction());
        assertEquals("Nation 1", stored(1).getNationName());
        assertEquals("Placeholder prayer request 60.", stored(60).getContent());
    }

    @Test
    public void errorResultIsBroadcastAndNothingIsStored() throws Exception {
        serve("{\"result\":\"ERROR\",\"error_message\":\"Missing field: x\"}");

        runService();

        assertEquals(1, broadcasts.size());
        Intent error = broadcasts.get(0);
        assertEquals("action_error_message", error.getAction());
        assertEquals("Missing field: x", error.getStringExtra("key_error_message"));
        // Expected source is the configured URL with the get_live_prayer action query appended,
        // read back from the property serve set.
        assertEquals(System.getProperty("pwl.api.url") + "?action=get_live_prayer",
                error.getStringExtra("key_source_action"));
        assertNull(stored(1));
    }

    @Test
    public void answerWithoutLivePrayerStoresNothing() throws Exception {
        serve("{\"result\":\"OK\"}");

        runService();

        // One hit shows the request was made; no row shows an OK answer without a list changes
        // nothing.
        assertEquals(1, hits.get());
        assertNull(stored(1));
    }

    @Test
    public void offlineSendsNothing() throws Exception {
        serve("{\"result\":\"OK\"}");
        ConnectivityManager connectivity =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the service must neither contact the server nor broadcast
        // anything.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        runService();

        assertEquals(0, hits.get());
        assertTrue(broadcasts.isEmpty());
    }

    @Test
    public void storedRowIsUpdatedInPlaceBySequenceNumber() throws Exception {
        // The first item sets every field; the second omits heading and image_id.
        store("[{\"sequence_number\":5,\"heading\":\"First\",\"content\":\"Old\",\"image_id\":\"i5\"}]");
        Long id = stored(5).getPrayerId();

        store("[{\"sequence_number\":5,\"content\":\"New\",\"creative_access\":true}]");

        PrayerRequest request = stored(5);
        // The same primary key shows the row was updated in place; fields present in the second
        // item overwrite, and absent ones keep their old values.
        assertEquals(id, request.getPrayerId());
        assertEquals("New", request.getContent());
        assertTrue(request.isCreativeAccess());
        assertEquals("First", request.getNationName());
        assertEquals("i5", request.getImageId());
    }

    @Test
    public void itemWithoutSequenceNumberIsSkippedAndTheRestAreStored() throws Exception {
        // The item without sequence_number is dropped, and the returned list holds only the stored
        // item.
        List<PrayerRequest> requests =
                store("[{\"heading\":\"None\"},{\"sequence_number\":3,\"heading\":\"Three\"}]");

        assertEquals(1, requests.size());
        assertEquals("Three", stored(3).getNationName());
    }

    private void serve(String answer) throws Exception {
        // Loopback with port 0 lets the system pick a free port; a backlog of 0 takes the system
        // default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            // Content length is the UTF-8 byte count, not the string length, so non-ASCII answers
            // are sent whole.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        pointApiAt(server.getAddress().getPort());
    }

    private static void pointApiAt(int port) {
        // The service is given its API URL through this property, so it must be set before
        // runService.
        System.setProperty("pwl.api.url", "http://127.0.0.1:" + port + "/api.php");
    }

    /** Starts the service as the app does, and lets the main looper run until it stops. */
    private void runService() throws Exception {
        // Under Robolectric this only records the start; the recorded intent is then used to build
        // and run the service.
        PwlApiIntentService.startGetPrayerRequests(context);
        Intent intent = shadowOf(context).getNextStartedService();
        PwlApiIntentService service = Robolectric.buildService(PwlApiIntentService.class, intent)
                .create().startCommand(0, 1).get();
        // Up to 1500 rounds of 20 ms, about 30 seconds, for the service to stop itself; each idle
        // delivers posted work.
        for (int i = 0; i < 1500 && !shadowOf(service).isStoppedBySelf(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A last idle delivers any broadcast posted just as the service stopped.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<PrayerRequest> store(String json) throws Exception {
        return onWorker(() -> PrayerRequestLoader.parseAndStore(context, new JSONArray(json)));
    }

    /**
     * Gives null when no row has that sequence number, which the error tests rely on.
     */
    private PrayerRequest stored(int sequenceNumber) throws Exception {
        return onWorker(() -> PwlDatabase.getInstance(context).getPrayerRequestDao()
                .findBySequenceNumber(sequenceNumber));
    }

    /** Room refuses the main thread. */
    private static <T> T onWorker(Callable<T> call) throws Exception {
        return Executors.newSingleThreadExecutor().submit(call).get();
    }
}
