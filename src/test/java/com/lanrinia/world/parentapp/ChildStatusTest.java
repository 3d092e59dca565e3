/*
 * Drives the parent app's child status, inform-teacher, version-check and notification screens
 * under Robolectric against a stub server, checking both what the screens show and what the server
 * records. Each test begins with AppRun.freshServer, signs in through AppRun, and moves from
 * screen to screen with AppRun.next, which launches the activity that the previous screen started.
 * Server data is read and changed only inside StubServer.withData callbacks. The private helpers
 * status, push and installedVersion set up the shared starting points: an opened status screen, a
 * tapped push message, and the version name the app reads for itself.
 */
package com.lanrinia.world.parentapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import stubserver.StubServer;

/**
 * Issue 8: a child's status, telling the school the parent is waiting, and the notifications. A
 * phone-sized screen: on Robolectric's default 470dp the status row sits below the bottom edge.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ChildStatusTest {

    /**
     * Formatted once, when the class loads, with the default time zone and English day and month
     * names, so the check against the screen's date assumes the run does not cross midnight.
     */
    private static final String TODAY = new SimpleDateFormat("EEE, dd MMM yyyy", Locale.ENGLISH).format(new Date());

    @Test
    public void pickerOpensTheChildsStatusWithBusesStaffAndLatestNotification() throws Exception {
        // Called first in every test so that absences, marks and notifications written by earlier
        // tests do not affect this one.
        AppRun.freshServer();
        // Passing a child name sends the sign-in through the picker screen (see status below).
        Activity status = status("hana.k", "Hana#2024", "Layla Karim");
        String text = AppRun.visibleText(status);
        for (String shown : new String[]{"Layla Karim", "Grade 2 - B", "Bus # 12-15", "BUS # 12", "BUS # 15", "Khalid",
                "Mariam", "Joseph", "Fatima", "Nadia Haddad 0500000150", "Today", TODAY, "07:06 AM",
                "Layla boarded bus 12.", "Not going: pickup", "Not going: drop-off"}) {
            // Each string is checked on its own, so a failure names the missing text and prints
            // everything visible.
            assertTrue(shown + " in\n" + text, text.contains(shown));
        }
        // Both trip buttons start enabled. The pickup button's later disabled state is then the
        // sign that the absence was accepted.
        assertTrue(status.findViewById(R.id.pickup_tripclick).isEnabled());
        assertTrue(status.findViewById(R.id.dropoff_tripclick).isEnabled());

        // Not going today: the tap tells the server, and the pickup is offered no more.
        status.findViewById(R.id.pickup_tripclick).performClick();
        // The click's request completes asynchronously, so the test polls for the disabled button
        // instead of asserting right after the click.
        AppRun.waitFor(() -> !status.findViewById(R.id.pickup_tripclick).isEnabled());
        StubServer.withData(seed -> {
            JsonArray absences = AppRun.school(seed, "Greenvale").getAsJsonArray("absences");
            // The absence just posted is read from the end of the array, because new absences are
            // appended there.
            JsonObject absence = absences.get(absences.size() - 1).getAsJsonObject();
            assertEquals("1012", absence.get("child_id").getAsString());
            assertEquals("pickup", absence.get("trip_type").getAsString());
        });
        // Marking only the pickup leaves the drop-off trip still offered.
        assertTrue(status.findViewById(R.id.dropoff_tripclick).isEnabled());

        // The permission is granted on the shadow application first, so each call button's dial
        // intent can be read back from the shadow activity.
        shadowOf((android.app.Application) AppRun.app()).grantPermissions(Manifest.permission.CALL_PHONE);
        status.findViewById(R.id.call).performClick();
        // getNextStartedActivity removes the intent it returns, so the next call reads the
        // supervisor's dial intent and not this one.
        assertEquals("tel:0500000115", shadowOf(status).getNextStartedActivity().getDataString());
        status.findViewById(R.id.call_supervisor).performClick();
        assertEquals("tel:0500000150", shadowOf(status).getNextStartedActivity().getDataString());

        AppRun.clickText(status.getWindow().getDecorView(), "View location");
        Intent map = shadowOf(status).getNextStartedActivity();
        assertEquals(ViewLocationActivity.class.getName(), map.getComponent().getClassName());
        // The map screen receives the latitude as a string extra, not as a number.
        assertEquals("24.4612", map.getStringExtra("n_lati"));
    }

    @Test
    public void oneChildTileShowsTheOtTripAndTheServerDisablesATripMarkedToday() throws Exception {
        AppRun.freshServer();
        // A null child skips the picker, because this parent opens the status screen directly from
        // the home tile.
        Activity status = status("sami.r", "Sami#2024", null);
        String text = AppRun.visibleText(status);
        assertTrue(text, text.contains("Bus # 15-OT") && text.contains("BUS # 15") && !text.contains("Drop-off bus"));
        // isShown is false when the view or any ancestor is not visible, so the drop-off trip is
        // hidden, not merely disabled.
        assertFalse(status.findViewById(R.id.dropoff_tripclick).isShown());
        assertTrue(status.findViewById(R.id.pickup_tripclick).isEnabled());

        // Today's pickup marked from the not-going screen: the status now offers it no more.
        status.findViewById(R.id.btnInformBus).performClick();
        Activity dates = AppRun.next(status, AddOrDeleteDateActivity.class);
        dates.findViewById(R.id.pickup_tripclick).performClick();
        // The dates screen asks for confirmation before it sends the mark, so the dialog's Yes
        // must be clicked.
        AppRun.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes");
        AppRun.waitFor(() -> !dates.findViewById(R.id.pickup_tripclick).isEnabled());
        // Going home and reopening the status screen makes it load again, so the disabled pickup
        // reflects what the server now returns.
        status.findViewById(R.id.btn1).performClick();
        Activity main = AppRun.next(status, MainActivity.class);
        main.findViewById(R.id.child_status).performClick();
        Activity again = AppRun.next(main, ChildStatusNotificationActivity.class);
        // The child's name appearing shows the reload finished before the button is checked.
        AppRun.waitFor(() -> AppRun.visibleText(again).contains("Yusuf Rahman"));
        assertFalse(again.findViewById(R.id.pickup_tripclick).isEnabled());
    }

    @Test
    public void statusAnswersAnOldAppVersionAndALostConnection() throws Exception {
        AppRun.freshServer();
        Activity main = AppRun.signIn("Greenvale", "sami.r", "Sami#2024");
        // An installed 3.0 is told of 3.9 and still sees the child.
        installedVersion("3.0");
        main.findViewById(R.id.child_status).performClick();
        Activity status = AppRun.next(main, ChildStatusNotificationActivity.class);
        // The notice names the server's version but does not demand an update.
        assertTrue(AppRun.dialogText(),
                AppRun.dialogText().contains("Version 3.9") && !AppRun.dialogText().contains("Please update"));
        assertTrue(AppRun.visibleText(status).contains("Yusuf Rahman"));

        // Below the minimum 1.0 the update is required and the child is not shown.
        installedVersion("0.5");
        // The screen is left and reopened each time so that the version check runs again with the
        // new version name.
        status.findViewById(R.id.btn1).performClick();
        main = AppRun.next(status, MainActivity.class);
        main.findViewById(R.id.child_status).performClick();
        status = AppRun.next(main, ChildStatusNotificationActivity.class);
        assertTrue(AppRun.dialogText(),
                AppRun.dialogText().contains("Version 1.0") && AppRun.dialogText().contains("Please update"));
        assertFalse(AppRun.visibleText(status).contains("Yusuf Rahman"));

        // 3.10.2 is newer than 3.9: nothing to update, and the child is shown.
        installedVersion("3.10.2");
        status.findViewById(R.id.btn1).performClick();
        main = AppRun.next(status, MainActivity.class);
        main.findViewById(R.id.child_status).performClick();
        Activity newer = AppRun.next(main, ChildStatusNotificationActivity.class);
        assertFalse(AppRun.dialogText(), AppRun.dialogText().contains("Version 3.9"));
        assertTrue(AppRun.visibleText(newer).contains("Yusuf Rahman"));

        installedVersion("3.9");
        newer.findViewById(R.id.btn1).performClick();
        main = AppRun.next(newer, MainActivity.class);
        // With the server stopped before the tap, the status request fails and the screen's
        // lost-connection text is awaited.
        StubServer.stop();
        main.findViewById(R.id.child_status).performClick();
        Activity offline = AppRun.next(main, ChildStatusNotificationActivity.class);
        AppRun.waitFor(() -> AppRun.visibleText(offline).contains("Your internet connection has been lost"));
    }

    @Test
    public void informTeacherMeasuresTheParentAgainstTheSchool() throws Exception {
        AppRun.freshServer();
        // The setting is changed before sign-in so that the screen reads it. The distance message
        // checked later quotes 1km.
        StubServer.withData(seed -> AppRun.school(seed, "Greenvale").getAsJsonObject("settings").addProperty("set_meter_parent_call", "1"));
        Activity status = status("sami.r", "Sami#2024", null);
        // Sign-in saves the school's position under these keys, and the inform-teacher check reads
        // it from there.
        assertEquals("24.4539", AppRun.prefs().getString("school_latitude", ""));
        assertEquals("54.3773", AppRun.prefs().getString("school_longitude", ""));
        shadowOf((android.app.Application) AppRun.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) AppRun.app().getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled on the shadow manager so that simulated locations are delivered to the
        // screen.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        // About 0.5 km from the school, inside its limit (now 1 km), in the afternoon on the device.
        shadowOf(locations).simulateLocation(AppRun.gpsFix(24.4575, 54.3800));
        // The default zone is saved so the finally block can restore it for the other tests in the
        // same JVM.
        TimeZone deviceZone = TimeZone.getDefault();
        // Milliseconds since the epoch, divided by one hour and taken modulo 24, give the current
        // UTC hour, because the epoch starts at UTC midnight.
        int utcHour = (int) (new Date().getTime() / 3_600_000 % 24);
        // The offset makes the local hour 15. For example, UTC hour 9 gives (15 − 9 + 24) % 24 = 6
        // hours, so 9 + 6 = 15. UTC hour 20 gives 19 hours, and 20 + 19 = 39, which is 15 modulo
        // 24. The added 24 keeps the result from going negative.
        TimeZone.setDefault(new SimpleTimeZone((15 - utcHour + 24) % 24 * 3_600_000, "Afternoon"));
        try {
            status.findViewById(R.id.btnInformTeacher).performClick();
            AppRun.waitFor(() -> AppRun.dialogText().contains("successfully sent to the teacher"));
            StubServer.withData(seed -> {
                // The first entry in parent_marks is taken to be the mark this tap just made.
                JsonObject mark = AppRun.school(seed, "Greenvale").getAsJsonArray("parent_marks").get(0).getAsJsonObject();
                assertEquals("1021", mark.get("at_child_id").getAsString());
                try {
                    // Sent on a 24-hour clock: read as such, it is the time of the mark, not 12 hours off.
                    long sent = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(mark.get("at_time_stamp_device").getAsString()).getTime();
                    // The mark must fall within ten minutes (600 000 ms) of now.
                    assertTrue(mark.toString(), Math.abs(new Date().getTime() - sent) < 600_000);
                } catch (ParseException e) {
                    // The checked ParseException is rethrown as an AssertionError so that it fails
                    // the test from inside the callback.
                    throw new AssertionError(e);
                }
            });
        } finally {
            TimeZone.setDefault(deviceZone);
        }

        // The server refuses the mark (the school no longer lists Yusuf): its message ends the wait.
        StubServer.withData(seed -> AppRun.child(seed, "1021").addProperty("child_id", "1099"));
        status.findViewById(R.id.btnInformTeacher).performClick();
        AppRun.waitFor(() -> AppRun.dialogText().contains("Child not found"));

        // Riverside is about 100 km away.
        shadowOf(locations).simulateLocation(AppRun.gpsFix(25.2760, 55.2962));
        status.findViewById(R.id.btnInformTeacher).performClick();
        AppRun.waitFor(() -> AppRun.dialogText().contains("outside the permitted distance of '1km'"));

        // No school position stored: the parent is asked to sign in again and is signed out.
        AppRun.prefs().edit().remove("school_latitude").commit();
        status.findViewById(R.id.btnInformTeacher).performClick();
        AppRun.waitFor(() -> AppRun.dialogText().contains("School location is empty"));
        AppRun.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
        // Sign-out and navigation happen after OK is clicked, so the test waits for the started
        // intent before checking it.
        AppRun.waitFor(() -> AppRun.started(status) != null);
        assertEquals(ServerDisplayActivity.class.getName(), AppRun.started(status).getComponent().getClassName());
        // After sign-out, parent_id is absent and the default "" comes back.
        assertEquals("", AppRun.prefs().getString("parent_id", ""));
    }

    @Test
    public void informTeacherWithoutAFixWaitsForOneAndClosingStopsTheUpdates() throws Exception {
        AppRun.freshServer();
        Activity main = AppRun.signIn("Greenvale", "sami.r", "Sami#2024");
        shadowOf((android.app.Application) AppRun.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) AppRun.app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        main.findViewById(R.id.child_status).performClick();
        // The screen is built with a controller rather than through AppRun.next, so the test can
        // later drive pause, stop and destroy itself.
        ActivityController<ChildStatusNotificationActivity> screen =
                Robolectric.buildActivity(ChildStatusNotificationActivity.class, AppRun.started(main)).setup();
        Activity status = screen.get();
        AppRun.waitFor(() -> AppRun.visibleText(status).contains("Yusuf Rahman"));

        // GPS is on but has no fix yet: the screen does not ask for the location again and again.
        status.findViewById(R.id.btnInformTeacher).performClick();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // At most 100 queued tasks are run. A screen that kept re-posting its location request
        // would leave the looper busy, so the assertion below fails instead of the loop spinning
        // forever.
        for (int i = 0; i < 100 && !looper.isIdle(); i++) looper.runOneTask();
        assertTrue("the main looper never rests", looper.isIdle());
        // A fix comes in at the school gate, and the teacher is told.
        shadowOf(locations).simulateLocation(AppRun.gpsFix(24.4540, 54.3774));
        // The looper clock moves forward three seconds so that callbacks delayed after the new
        // location can run.
        looper.idleFor(Duration.ofSeconds(3));
        AppRun.waitFor(() -> AppRun.dialogText().contains("successfully sent to the teacher"));

        // Closing the screen stops the location updates it asked for.
        screen.pause().stop().destroy();
        // An empty GPS request list after destroy shows that the screen removed the listener it
        // registered.
        assertTrue(shadowOf(locations).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    }

    @Test
    public void riversideHidesInformTeacherAndTheMissingAssistant() throws Exception {
        AppRun.freshServer();
        Activity status = status("rana.m", "Rana#2024", null);
        String text = AppRun.visibleText(status);
        assertTrue(text, text.contains("Mira Fares") && text.contains("PICK UP & DROP OFF") && text.contains("Ali"));
        // At this school the inform-teacher button and the assistant row are hidden, while the
        // inform-bus button stays visible.
        assertFalse(status.findViewById(R.id.btnInformTeacher).isShown());
        assertFalse(status.findViewById(R.id.llAssistantPick).isShown());
        assertTrue(status.findViewById(R.id.btnInformBus).isShown());
    }

    @Test
    public void notificationsComeTenAPageAndTheNextPageAtTheLastRow() throws Exception {
        AppRun.freshServer();
        Activity main = AppRun.signIn("Greenvale", "hana.k", "Hana#2024");
        main.findViewById(R.id.notifications).performClick();
        Activity picker = AppRun.next(main, NotificationchildStatusActivity.class);
        AppRun.clickRow(picker, "Omar Karim");
        Activity notes = AppRun.next(picker, NotificationActivity.class);
        RecyclerView list = notes.findViewById(R.id.notification_list);
        AppRun.waitFor(() -> list.getAdapter() != null);
        // The first page holds 10 notifications.
        assertEquals(10, list.getAdapter().getItemCount());
        String text = AppRun.visibleText(notes);
        assertTrue(text, text.contains("Omar Karim") && text.contains("Bus # 12") && text.contains("Today")
                && text.contains("Yesterday") && text.contains("Omar got off bus 12 at home."));

        // Scrolling to index 9, the last row of the first page, requests the next page. The count
        // of 12 means that page held two rows.
        list.scrollToPosition(9);
        AppRun.waitFor(() -> list.getAdapter().getItemCount() == 12);
        list.scrollToPosition(11);
        // Reaching index 11, the end of the list, makes the screen say there are no more.
        AppRun.waitFor(() -> "no more notifications".equals(ShadowToast.getTextOfLatestToast()));
        // Back up and down again as a finger scrolls: each pickup and drop-off row offers its
        // place, also on a row view that showed a school entry or exit before, and the last row
        // asks for no page past the end.
        AppRun.settle();
        // The toast count is taken after settling, so a request for a page past the end during the
        // scroll below would show up as an extra toast.
        int toasts = ShadowToast.shownToastCount();
        list.scrollToPosition(0);
        AppRun.settle();
        // The predicate selects, by message text, the rows that must offer a place button. Other
        // rows are the school entry and exit rows.
        AppRun.scrollCheckingPlaceButtons(list, message -> message.contains("boarded") || message.contains("got off"));
        AppRun.settle();
        assertEquals(toasts, ShadowToast.shownToastCount());

        // Pull to refresh: the layout calls its listener once its spinner animation ends, which
        // Robolectric does not run, so the listener the screen registered is called here. One
        // that fails keeps the rows shown.
        SwipeRefreshLayout swipe = notes.findViewById(R.id.swipe_refresh_layout);
        // The registered listener is held in the layout's private mListener field, so it is read
        // by reflection.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // With the server stopped, the refresh fails and the 12 rows already loaded must stay.
        StubServer.stop();
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        AppRun.settle();
        list.scrollToPosition(0);
        AppRun.settle();
        assertEquals(12, list.getAdapter().getItemCount());
        assertTrue(AppRun.visibleText(notes).contains("Omar entered the school."));
        // After the restart the refresh succeeds, and the list drops back to a single page of 10.
        StubServer.start();
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        AppRun.waitFor(() -> list.getAdapter().getItemCount() == 10);

        AppRun.clickText(notes.getWindow().getDecorView(), "View location");
        assertEquals(ViewLocationActivity.class.getName(), shadowOf(notes).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pushMessageOpensTheChildsNotificationsAndAfterALogoutAsksForASignIn() throws Exception {
        AppRun.freshServer();
        Activity main = AppRun.signIn("Greenvale", "sami.r", "Sami#2024");
        // The intent from push is launched as if the notification had been tapped.
        Activity notes = AppRun.start(push());
        AppRun.waitFor(() -> AppRun.visibleText(notes).contains("Yusuf boarded bus 15."));
        assertTrue(AppRun.visibleText(notes).contains("Yusuf Rahman"));

        // Closing the required-update notice logs out (parent id and saved logins removed); a
        // message tapped after that asks for a sign-in.
        installedVersion("0.5");
        main.findViewById(R.id.child_status).performClick();
        Activity status = AppRun.next(main, ChildStatusNotificationActivity.class);
        // The required-update notice is closed with its close icon, which is the action that logs
        // out.
        ShadowDialog.getLatestDialog().findViewById(R.id.ivClose).performClick();
        AppRun.waitFor(() -> AppRun.started(status) != null);
        assertEquals(LoginActivity.class.getName(), AppRun.started(status).getComponent().getClassName());
        installedVersion("3.9");
        Activity signedOut = AppRun.start(push());
        assertEquals("Please Login to view the notifications", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), AppRun.started(signedOut).getComponent().getClassName());
        // The notifications screen redirected to sign-in and finished itself.
        assertTrue(signedOut.isFinishing());
    }

    @Test
    public void aChildWithoutNotificationsIsToldSoAndSentHome() throws Exception {
        AppRun.freshServer();
        StubServer.withData(seed -> {
            JsonArray notes = AppRun.school(seed, "Greenvale").getAsJsonArray("notifications");
            // The loop walks backwards so that removing an element does not shift the indices
            // still to be visited.
            for (int i = notes.size() - 1; i >= 0; i--) {
                if (notes.get(i).getAsJsonObject().get("child_id").getAsString().equals("1021")) notes.remove(i);
            }
        });
        Activity main = AppRun.signIn("Greenvale", "sami.r", "Sami#2024");
        main.findViewById(R.id.notifications).performClick();
        Activity notes = AppRun.next(main, NotificationActivity.class);
        AppRun.waitFor(() -> AppRun.dialogText().contains("No notifications to display"));
        AppRun.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
        // After OK, the screen starts the main screen.
        assertEquals(MainActivity.class.getName(), AppRun.started(notes).getComponent().getClassName());
    }

    /**
     * The push message for Yusuf as the messaging service posts it, and the screen its tap opens,
     * found through the manifest's filter for the message's click action.
     */
    private static Intent push() {
        // Posts a message for child id 1021 through the app's messaging path. The notification
        // manager then records it.
        PushTest.push("Pickup", "Yusuf boarded bus 15.", "default", "1021");
        android.app.NotificationManager manager = (android.app.NotificationManager)
                AppRun.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Index 0 assumes this is the only notification. cancelAll below clears it, so the next
        // call again finds its own message first.
        android.app.Notification shown = shadowOf(manager).getAllNotifications().get(0);
        // A PendingIntent can hold a stack of intents. The last one is the screen the tap brings
        // to the front.
        Intent[] tap = shadowOf(shown.contentIntent).getSavedIntents();
        Intent open = tap[tap.length - 1];
        manager.cancelAll();
        // The implicit intent is resolved through the manifest's filters, and a copy is given that
        // explicit class so AppRun.start can launch it.
        android.content.pm.ActivityInfo screen = AppRun.app().getPackageManager().resolveActivity(open, 0).activityInfo;
        return new Intent(open).setClassName(screen.packageName, screen.name);
    }

    /** Signs in at Greenvale and opens the status screen from the home tile (and the picker). */
    private static Activity status(String user, String password, String child) {
        // The rana.m user signs in at Riverside. Every other user signs in at Greenvale.
        Activity main = AppRun.signIn(user.equals("rana.m") ? "Riverside" : "Greenvale", user, password);
        main.findViewById(R.id.child_status).performClick();
        Activity status;
        if (child == null) {
            status = AppRun.next(main, ChildStatusNotificationActivity.class);
        } else {
            Activity picker = AppRun.next(main, ChildStatusActivity.class);
            AppRun.clickRow(picker, child);
            status = AppRun.next(picker, ChildStatusNotificationActivity.class);
        }
        // Waits until the name field has text, meaning the status data has arrived.
        AppRun.waitFor(() -> ((TextView) status.findViewById(R.id.stu_name)).length() > 0);
        return status;
    }

    private static void installedVersion(String version) {
        // The shadow's stored PackageInfo is edited in place, so the app reads this versionName as
        // its own version.
        shadowOf(AppRun.app().getPackageManager()).getInternalMutablePackageInfo(AppRun.app().getPackageName())
                .versionName = version;
    }
}
