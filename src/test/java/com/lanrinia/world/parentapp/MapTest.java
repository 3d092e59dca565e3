/*
 * Exercises the map screens: MapViewActivity's live bus tracking, MapsActivity's route of the day,
 * and ViewLocationActivity's place for a notification. Tests sign in and tap through to each
 * screen, and may edit the seeded server data with StubServer.withData before or during the test.
 * Results are read from the GoogleMap's camera and from its private "markers" and "polylines"
 * lists, fetched by reflection. The tracking screen is built only through openMap, which keeps its
 * controller in mapScreen so that closeMap can end it and its polling after the test. googleMap
 * and markers are package-level so LocationTest can reuse them.
 */
package com.lanrinia.world.parentapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The live bus map, today's route and a notification's place, through the maps stand-in and the
 * stub server. In the seed, Omar (hana.k) rides bus 12's running drop-off trip 5002, whose newest
 * point is 24.4601,54.3830; Mira (rana.m, only child) was dropped off by bus 7's finished trip.
 */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

    /**
     * Newest point of the running trip in the seed: the tracking tests expect both the bus marker
     * and the camera to start here.
     */
    private static final LatLng NEWEST = new LatLng(24.4601, 54.3830);

    /** The map screen is built here so that its polling timer can be stopped after each test. */
    private ActivityController<MapViewActivity> mapScreen;

    /**
     * Each test starts from the server state freshServer sets up, so the withData edits made by
     * one test never reach another.
     */
    @Before
    public void server() throws Exception {
        AppRun.freshServer();
    }

    /**
     * mapScreen stays null when a test never opened the tracking screen, for example the route and
     * notification tests. Otherwise pause, stop and destroy run the screen's normal teardown, so
     * its timer does not go on firing into later tests.
     */
    @After
    public void closeMap() {
        if (mapScreen != null) mapScreen.pause().stop().destroy();
    }

    @Test
    public void trackingAChildShowsTheBusAtItsNewestPointWithHomeCrewAndRoute() {
        // Expected are exactly two markers: "Home" added first, and the untitled bus marker.
        MapViewActivity map = trackOmar();
        List<Marker> markers = markers(map);
        assertEquals(2, markers.size());
        assertEquals("Home", markers.get(0).getTitle());
        assertEquals(new LatLng(24.4613, 54.3843), markers.get(0).getPosition());
        assertEquals(NEWEST, bus(map).getPosition());
        assertEquals(NEWEST, googleMap(map).getCameraPosition().target);
        String text = AppRun.visibleText(map);
        assertTrue(text, text.contains("Bus # 12\n") && text.contains("Khalid\n") && text.contains("Mariam\n"));
        // Both call buttons are shown once the crew has loaded.
        assertTrue(map.findViewById(R.id.call).isShown() && map.findViewById(R.id.call_e).isShown());

        // The route line is not there on first load; one more second of looper time draws it,
        // ending at the bus's newest point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<LatLng> line = lastLine(map);
        assertEquals(NEWEST, line.get(line.size() - 1));
    }

    @Test
    public void theChildListRefusesAnUnavailableProfileAndAChildWithoutABus() {
        // Both of the parent's children are altered. The first gets status "1" and bus 0 for both
        // trips, the second only bus 0. The first row then proves the status check is reached
        // before the bus check.
        StubServer.withData(seed -> {
            JsonObject omar = AppRun.child(seed, "1011");
            omar.addProperty("status", "1");
            omar.addProperty("bus_no_pickup", "0");
            omar.addProperty("bus_no_drop_off", "0");
            AppRun.child(seed, "1012").addProperty("bus_no_pickup", "0");
            AppRun.child(seed, "1012").addProperty("bus_no_drop_off", "0");
        });
        TrackChildStatusActivity children = hanasChildren();
        tapRow(children, 0);
        assertEquals("Your profile is currently unavailable. Please contact Admin", AppRun.alertMessage());
        tapRow(children, 1);
        assertTrue(AppRun.alertMessage().startsWith("This child does not belongs to any drop off or pick up bus."));
        // Neither refused row may start the map screen.
        assertNull(AppRun.started(children));
    }

    @Test
    public void withoutATripTodayTheServersMessageShowsAndOkGoesHome() {
        // The school at index 1 of the seed gets an empty trips list, so the only child of the
        // Riverside parent has no trip today.
        StubServer.withData(seed -> seed.getAsJsonArray("schools").get(1).getAsJsonObject().add("trips", new JsonArray()));
        MapViewActivity map = trackMira();
        assertEquals("The trip with your child is not running at this time.", AppRun.alertMessage());
        assertTrue(markers(map).isEmpty());
        AppRun.clickPositiveButton();
        // The alert's OK takes the parent back to MainActivity.
        assertEquals(MainActivity.class.getName(), AppRun.started(map).getComponent().getClassName());
    }

    @Test
    public void refreshMovesTheBusToTheNewestPointAndRefusesRepeatedTaps() {
        // With the location permission the map also watches how its camera moves.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MapViewActivity map = trackOmar();
        // The new point is appended to trip 5002 while the screen is open, so only a later fetch
        // can reveal it.
        LatLng reported = new LatLng(24.4612, 54.3841);
        busReports("5002", reported);

        // The polling timer (first run 5 s after the screen opens) fetches the point, and
        // MarkerAnimation moves the bus there on the main looper's clock.
        runUntil(() -> bus(map).getPosition().equals(reported));
        assertEquals(reported, googleMap(map).getCameraPosition().target);
        // The camera followed the bus by itself: the recenter button stays hidden.
        assertFalse(map.findViewById(R.id.llReCenter).isShown());
        // After a second more, the route line also ends at the reported point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<LatLng> line = lastLine(map);
        assertEquals(reported, line.get(line.size() - 1));

        // No newer point: the server answers error 141, which keeps the page and its polling.
        View refresh = map.findViewById(R.id.ivRefresh);
        // Two taps in a row, then a third, each show a message in the page. None of them opens an
        // alert or closes the screen.
        refresh.performClick();
        refresh.performClick();
        AppRun.settle();
        assertTrue(AppRun.visibleText(map).contains("Already refreshed a moment ago..."));
        refresh.performClick();
        AppRun.settle();
        assertTrue(AppRun.visibleText(map).contains("You have just been refreshed, so please wait..."));
        assertNull(AppRun.alertMessage());
        assertFalse(map.isFinishing());
    }

    @Test
    public void aFinishedTripSaysDroppedOffAndItsRefreshEndsWithTheServersMessage() {
        // The Riverside child's trip has ended, so the screen opens with the dropped-off alert.
        MapViewActivity map = trackMira();
        assertEquals("The child has been dropped off.", AppRun.alertMessage());
        TextView badge = map.findViewById(R.id.tvOffline);

        // With the server down, a refresh fails and the badge appears with the offline text.
        stopServer();
        map.findViewById(R.id.ivRefresh).performClick();
        AppRun.waitFor(badge::isShown);
        assertEquals(map.getString(R.string.offline), badge.getText().toString());

        // Once the server is back, the looper clock advances 9 s before the next tap. The tap
        // reaches the server, the badge switches to online, and 2 s later it hides.
        restartServer();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        map.findViewById(R.id.ivRefresh).performClick();
        AppRun.waitFor(() -> "The trip has ended.".equals(AppRun.alertMessage()));
        assertEquals(map.getString(R.string.online), badge.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(badge.isShown());

        // As with no trip at all, OK on the ended-trip alert returns to MainActivity.
        AppRun.clickPositiveButton();
        assertEquals(MainActivity.class.getName(), AppRun.started(map).getComponent().getClassName());
    }

    @Test
    public void callingTheCrewAsksForThePhonePermissionThenDials() {
        MapViewActivity map = trackOmar();
        map.findViewById(R.id.call).performClick();
        // Without CALL_PHONE the first tap only asks for it and starts nothing.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(map).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(AppRun.started(map));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        map.findViewById(R.id.call).performClick();
        // Once granted, each call button sends its own number through ACTION_DIAL, checked inside
        // dialled.
        assertEquals("tel:0500000112", dialled(map));
        map.findViewById(R.id.call_e).performClick();
        assertEquals("tel:0500000212", dialled(map));
    }

    @Test
    public void todaysRouteIsDrawnAndCentredOnItsFirstPoint() {
        AppRun.signIn("Riverside", "rana.m", "Rana#2024");
        // MapsActivity is started directly after sign-in. It must draw one polyline through three
        // points, in order, with the camera on the first point at zoom 15.
        FragmentActivity route = (FragmentActivity) AppRun.start(new Intent(AppRun.app(), MapsActivity.class));
        GoogleMap map = googleMap(route);
        List<Polyline> lines = ReflectionHelpers.getField(map, "polylines");
        assertEquals(1, lines.size());
        assertEquals(List.of(new LatLng(25.2811, 55.3050), new LatLng(25.2790, 55.3010), new LatLng(25.2760, 55.2962)),
                lines.get(0).getPoints());
        assertEquals(new LatLng(25.2811, 55.3050), map.getCameraPosition().target);
        assertEquals(15f, map.getCameraPosition().zoom, 0);
    }

    @Test
    public void todaysRouteWithoutPointsSaysSo() {
        // No sign-in comes first here; the screen's only visible answer is this toast, checked by
        // its exact text.
        AppRun.start(new Intent(AppRun.app(), MapsActivity.class));
        AppRun.waitFor(() -> "No Loaction lat & lon".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aNotificationsPlaceIsMarkedAndCentredEvenWithoutLocationPermission() {
        // No location permission is granted in this test, yet the place must still be marked and
        // centred.
        Activity main = AppRun.signIn("Riverside", "rana.m", "Rana#2024");
        main.findViewById(R.id.notifications).performClick();
        NotificationActivity notifications = AppRun.next(main, NotificationActivity.class);
        RecyclerView rows = notifications.findViewById(R.id.notification_list);
        // The list fills only after the server answers, so the test waits for a row before tapping
        // its view-location button.
        AppRun.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        AppRun.settle();
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.view_location).performClick();
        ViewLocationActivity place = AppRun.next(notifications, ViewLocationActivity.class);

        List<Marker> markers = markers(place);
        assertEquals(1, markers.size());
        assertEquals(new LatLng(25.2811, 55.3050), markers.get(0).getPosition());
        assertEquals(new LatLng(25.2811, 55.3050), googleMap(place).getCameraPosition().target);
        assertEquals(15f, googleMap(place).getCameraPosition().zoom, 0f);
    }

    @Test
    public void aPlaceSentAsZerosFromTheCalendarIsNoPlaceAndMarksNothing() {
        // Mira's newest notification today, her drop-off, comes with the place "0","0".
        StubServer.withData(seed -> {
            // Index 1 of the Riverside school's notifications is this drop-off; both coordinates
            // are set to the string "0".
            JsonObject dropOff = AppRun.school(seed, "Riverside").getAsJsonArray("notifications").get(1).getAsJsonObject();
            dropOff.addProperty("lati", "0");
            dropOff.addProperty("longi", "0");
        });
        Activity main = AppRun.signIn("Riverside", "rana.m", "Rana#2024");
        main.findViewById(R.id.calendar).performClick();
        Activity calendar = AppRun.next(main, CalendarActivity.class);
        AppRun.waitFor(() -> AppRun.visibleText(calendar).contains("Mira got off bus 7 at home."));
        AppRun.clickText(calendar.getWindow().getDecorView(), "View location");
        ViewLocationActivity place = AppRun.next(calendar, ViewLocationActivity.class);

        // A place of "0","0" is treated as no place: an alert, and no marker at all.
        assertEquals("No location available", AppRun.alertMessage());
        assertTrue(markers(place).isEmpty());
    }

    /** hana.k has two children: the track tile opens the list of them. */
    private static TrackChildStatusActivity hanasChildren() {
        Activity main = AppRun.signIn("Greenvale", "hana.k", "Hana#2024");
        main.findViewById(R.id.track).performClick();
        return AppRun.next(main, TrackChildStatusActivity.class);
    }

    private static void tapRow(TrackChildStatusActivity children, int row) {
        // A row is tapped on its stu_rel view inside the child_list row.
        AppRun.row(children, R.id.child_list, row).findViewById(R.id.stu_rel).performClick();
    }

    /** hana.k's first child, Omar, from the list. */
    private MapViewActivity trackOmar() {
        TrackChildStatusActivity children = hanasChildren();
        tapRow(children, 0);
        return openMap(children);
    }

    /** rana.m's only child, Mira: the track tile opens her map at once. */
    private MapViewActivity trackMira() {
        Activity main = AppRun.signIn("Riverside", "rana.m", "Rana#2024");
        main.findViewById(R.id.track).performClick();
        return openMap(main);
    }

    /** Starts the map screen that {@code from} opened, and lets its first load arrive. */
    private MapViewActivity openMap(Activity from) {
        // The intent the previous screen started is checked first, so a missing or wrong launch
        // fails with a clear message.
        Intent intent = AppRun.started(from);
        assertNotNull("no screen was started", intent);
        assertEquals(MapViewActivity.class.getName(), intent.getComponent().getClassName());
        // getNextStartedActivity removes the intent from the shadow's queue, so the later
        // started() checks in these tests do not see this launch again.
        shadowOf(from).getNextStartedActivity();
        // The screen is built from the same intent, with its controller kept in mapScreen for
        // closeMap.
        mapScreen = Robolectric.buildActivity(MapViewActivity.class, intent).setup();
        AppRun.settle();
        return mapScreen.get();
    }

    /** The bus's tracker sends a new point for the trip, stamped now. */
    private static void busReports(String tripId, LatLng point) {
        // Every trip with this id, in any school, gets the new point. Coordinates are stored as
        // strings, for example 24.4612 becomes "24.4612", with "-0" as the third entry.
        StubServer.withData(seed -> {
            for (JsonElement school : seed.getAsJsonArray("schools")) {
                for (JsonElement trip : school.getAsJsonObject().getAsJsonArray("trips")) {
                    if (trip.getAsJsonObject().get("trip_id").getAsString().equals(tripId)) {
                        JsonArray p = new JsonArray();
                        p.add(String.valueOf(point.latitude));
                        p.add(String.valueOf(point.longitude));
                        p.add("-0");
                        trip.getAsJsonObject().getAsJsonArray("points").add(p);
                    }
                }
            }
        });
    }

    private static void stopServer() {
        try {
            StubServer.stop();
        } catch (InterruptedException e) {
            // The checked exception is wrapped in AssertionError, so the test methods need not
            // declare it and a failure still fails the test.
            throw new AssertionError(e);
        }
    }

    private static void restartServer() {
        try {
            StubServer.start();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper, its clock moving on, until the condition holds. */
    private static void runUntil(BooleanSupplier condition) {
        // The limit is 30 s of wall time, not looper time. With a 20 ms sleep per pass that allows
        // at most about 1500 passes, or about 150 s of looper clock at 100 ms each.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            // Moving the looper clock fires due timers and animation frames. The real sleep gives
            // worker threads, such as network calls, time to post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The map the screen's map fragment shows (the maps stand-in). */
    static GoogleMap googleMap(FragmentActivity activity) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    /** The markers on the screen's map, in the order they were added. */
    static List<Marker> markers(FragmentActivity activity) {
        // The markers are read from the map object's private field by reflection; the map adds to
        // it in order.
        return ReflectionHelpers.getField(googleMap(activity), "markers");
    }

    /** The bus marker: the one marker on the tracking map without a title. */
    private static Marker bus(MapViewActivity map) {
        Marker bus = null;
        for (Marker m : markers(map)) {
            // The bus is the only marker without a title. A second untitled marker or none at all
            // fails the test.
            if (m.getTitle() == null) {
                assertNull("two untitled markers", bus);
                bus = m;
            }
        }
        assertNotNull("no bus marker", bus);
        return bus;
    }

    private static List<LatLng> lastLine(MapViewActivity map) {
        List<Polyline> lines = ReflectionHelpers.getField(googleMap(map), "polylines");
        assertFalse("no route drawn", lines.isEmpty());
        // The last polyline is taken because lines are only appended, so the newest drawing is at
        // the end.
        return lines.get(lines.size() - 1).getPoints();
    }

    /** The number the screen dialled last. */
    private static String dialled(Activity activity) {
        // The intent is read first and then removed from the queue, so the next dialled call sees
        // the next dial.
        Intent dial = AppRun.started(activity);
        assertNotNull("nothing dialled", dial);
        shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        return dial.getDataString();
    }
}
