/*
 * Robolectric tests of the tracker as the app uses it. Each test starts WebXieyiActivity, drives
 * its lifecycle or taps views, and reads back which events the tracker's table still holds. setUp
 * makes the tracker's single scheduler run work in line and empties the table, so each assertion
 * sees the state right after the step before it. The expected keys show which events are uploaded
 * and so gone, and which remain waiting. One test points the report URL at a local HTTP server to
 * read the bodies sent, another at an address where nothing answers.
 */
package com.telvovan.lib.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.view.MotionEvent;
import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.google.gson.JsonObject;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.telvovan.lib.tracker.db.EventContract;
import com.telvovan.lib.tracker.db.TrackerDbOpenHelperKt;
import com.telvovan.lib.tracker.utils.TrackerGeneratorKt;
import com.welvobex.handwriting.MyApp;
import com.welvobex.handwriting.R;
import com.welvobex.handwriting.ui.WebXieyiActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class TrackerTest {

    @Before
    public void setUp() {
        // the tracker's store-and-upload thread runs in line, so each step's upload is done when it returns
        RxJavaPlugins.setSingleSchedulerHandler(scheduler -> Schedulers.trampoline());
        MyApp.getInstance().appInit(); // as SplashActivityNew does after consent
        // the database helper is one per process, so the table outlives a test
        TrackerDbOpenHelperKt.getDatabase(MyApp.getInstance()).use(db -> db.delete(EventContract.TABLE_NAME, null, null));
    }

    @After
    public void tearDown() {
        // Removes the trampoline override so it does not carry into other test classes.
        RxJavaPlugins.reset();
    }

    /** The events in the tracker's table, in the order stored. */
    private static List<JsonObject> stored() {
        // Ordered by ID, so the list follows insertion order; each DATA column is parsed as a JSON
        // object.
        return TrackerDbOpenHelperKt.getDatabase(MyApp.getInstance()).use(db -> {
            List<JsonObject> events = new ArrayList<>();
            try (Cursor cursor = db.query(EventContract.TABLE_NAME, new String[]{EventContract.DATA}, null, null, null, null, EventContract.ID)) {
                while (cursor.moveToNext()) events.add(new Gson().fromJson(cursor.getString(0), JsonObject.class));
            }
            return events;
        });
    }

    private static List<String> storedKeys() {
        List<String> keys = new ArrayList<>();
        // Reduces each stored event to its "key" field for compact comparisons.
        for (JsonObject event : stored()) keys.add(event.get("key").getAsString());
        return keys;
    }

    /**
     * Sends a down and an up at the view's on-screen centre through the root, so normal hit
     * testing picks the target as a real tap would. Idling the main looper then runs the posted
     * click.
     */
    private static void tap(View view) {
        int[] xy = new int[2];
        view.getLocationOnScreen(xy);
        float x = xy[0] + view.getWidth() / 2f, y = xy[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startingAnActivityReportsOpenVisitorAndScreenAndTheBackgroundDeactive() {
        // setup drives create, start and resume.
        ActivityController<WebXieyiActivity> controller = Robolectric.buildActivity(WebXieyiActivity.class).setup();
        // the cold open (after the first visitor) is uploaded at once and so deleted; the screen waits for the next upload
        assertEquals(Collections.singletonList("pipe.enter"), storedKeys());
        // The waiting event carries the activity's full class name as screenName.
        assertEquals("com.welvobex.handwriting.ui.WebXieyiActivity", stored().get(0).get("screenName").getAsString());

        controller.pause().stop();
        // Going to the background is expected to upload the waiting event along with the new one,
        // leaving the table empty.
        assertEquals(Collections.emptyList(), storedKeys());
    }

    @Test
    public void tapsAndCustomEventsAreReportedAndChineseKeysRefused() throws IOException {
        // this report goes to a server of the test's own, which keeps the bodies it is sent
        List<String> reports = new ArrayList<>();
        // Port 0 lets the system choose a free port, which is read back when the report URL is
        // set.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            reports.add(URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), UTF_8), UTF_8));
            // A length of 0 makes HttpServer send the body chunked, so any reply size works.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write("{\"success\":true}".getBytes(UTF_8));
            exchange.close();
        });
        server.start();
        // Kept so the shared tracker is pointed back at it before the test ends.
        String url = Tracker.INSTANCE.getReportUrl();
        Tracker.INSTANCE.setReportUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/tracker/report");
        ActivityController<WebXieyiActivity> controller = Robolectric.buildActivity(WebXieyiActivity.class).setup();
        tap(controller.get().findViewById(R.id.img_finish));
        // The integer property is checked in the last upload body.
        Tracker.INSTANCE.trackEvent("event.splashAd", Map.of("type", "skip", "pages", 3));
        // A key with non-ASCII characters is expected to throw rather than be stored.
        assertThrows(RuntimeException.class, () -> Tracker.INSTANCE.trackEvent("事件.splashAd", null));
        // The tap is stored as event.click, between the enter event and the custom one.
        assertEquals(List.of("pipe.enter", "event.click", "event.splashAd"), storedKeys());
        assertEquals(".FitWindowsLinearLayout[0].ContentFrameLayout[0].LinearLayout[0].RelativeLayout[0].AppCompatImageView[0]",
                stored().get(1).get("properties").getAsJsonObject().get("elementPath").getAsString());

        controller.pause().stop();
        Tracker.INSTANCE.setReportUrl(url);
        // stop(0) closes the server at once; the reports were all received during the upload
        // above.
        server.stop(0);
        assertEquals(Collections.emptyList(), storedKeys());
        // whole numbers reach the server whole
        assertTrue(reports.get(reports.size() - 1).matches("(?s).*\"pages\":3[,}].*"));
    }

    @Test
    public void aTapsPathLeavesOutACoveringBranchWithNothingUnderTheTap() {
        Activity activity = Robolectric.buildActivity(WebXieyiActivity.class).setup().get();
        FrameLayout page = new FrameLayout(activity);
        // A FrameLayout child gets MATCH_PARENT by default, so cover spans the tap point, while
        // its 1 × 1 child at the corner does not.
        FrameLayout cover = new FrameLayout(activity); // lies under the tap, its one child does not
        cover.addView(new View(activity), new FrameLayout.LayoutParams(1, 1));
        page.addView(cover);
        Button button = new Button(activity);
        // A listener makes the button clickable, so the tap counts as a click.
        button.setOnClickListener(v -> { });
        page.addView(button);
        activity.setContentView(page);
        // Runs the layout pass so the button has a size and position before the tap.
        shadowOf(Looper.getMainLooper()).idle();
        tap(button);
        // The expected path goes from the page straight to the button and leaves out cover.
        assertEquals(".FitWindowsLinearLayout[0].ContentFrameLayout[0].FrameLayout[0].Button[0]",
                stored().get(1).get("properties").getAsJsonObject().get("elementPath").getAsString());
        // an id comes from the clock, whatever the seed's hash
        assertTrue(TrackerGeneratorKt.generateId("polygenelubricants") > 0);
    }

    @Test
    public void eventsStayStoredWhileTheServerIsUnreachable() {
        String url = Tracker.INSTANCE.getReportUrl();
        // A loopback port the test expects nothing to answer on, so every upload fails.
        Tracker.INSTANCE.setReportUrl("http://127.0.0.1:9/tracker/report");
        ActivityController<WebXieyiActivity> controller = Robolectric.buildActivity(WebXieyiActivity.class).setup();
        controller.pause().stop();
        // With uploads failing, all four lifecycle events stay stored in order.
        assertEquals(List.of("pipe.visitor", "pipe.open", "pipe.enter", "pipe.deactive"), storedKeys());

        Tracker.INSTANCE.setReportUrl(url);
        // Coming back to the foreground is expected to upload everything stored.
        controller.start();
        assertEquals(Collections.emptyList(), storedKeys());
    }
}
