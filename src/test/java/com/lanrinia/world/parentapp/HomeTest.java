/*
 * Tests the signed-in parent's home screen against a stub server that is reset before each test.
 * Each test signs in through AppRun, then clicks tiles, logs out, or edits the stub data with
 * StubServer.withData and relaunches. It then checks the app preferences, the "firebase_messaging"
 * preferences, the push ids each school's server holds, and the intents the home screen starts.
 * The helpers at the end wrap the repeated steps: logOut confirms the logout question, assertOpens
 * checks which screen a tile starts and returns its extras, dialogWith finds a shown dialog by one
 * of its views, and pushIds and topics build the expected sets.
 */
package com.lanrinia.world.parentapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lanrinia.world.parentapp.common.SharedPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import stubserver.StubServer;

/**
 * The home screen of a signed-in parent: its refresh through the stub server, the tiles, log out,
 * update notices and the in-app review counter.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The school name the Greenvale sign-in stores as schoolName, and the prefix of every topic
     * name that topics builds.
     */
    private static final String GREENVALE = "Greenvale Academy";

    @Before
    public void server() throws Exception {
        // Runs before each test, so every test starts from the server state freshServer sets up;
        // any later StubServer.withData edits apply on top of it.
        AppRun.freshServer();
    }

    @Test
    public void refreshStoresChildrenAndSettingsSubscribesTopicsAndShowsTheTiles() {
        Activity home = AppRun.signIn("Greenvale", "hana.k", "Hana#2024");
        assertEquals(GREENVALE, AppRun.prefs().getString("schoolName", ""));
        assertEquals("0", AppRun.prefs().getString("childStatus", ""));
        assertEquals("Yes", AppRun.prefs().getString("set_calender", ""));
        // hana.k has two children, which is why the child-picker screens open in the two-child
        // test.
        assertEquals(2, new SharedPref(home).getStudentsList().size());
        // There is one topic per trip, tagged with the sign-in language, so three trips give three
        // topics.
        assertEquals(topics("English", "121", "122", "152"), fcm().getStringSet("topics", null));
        // The dialog that holds tvSuccessMsg is the refresh progress dialog; it must be closed
        // once the refresh ends, and its last text counts the three topics.
        Dialog sync = dialogWith(R.id.tvSuccessMsg);
        assertFalse(sync.isShowing());
        assertEquals("Fetching Data (Topics) : 3 / 3", text(sync.findViewById(R.id.tvSuccessMsg)));
        assertShown(home, true, R.id.calendar, R.id.notifications, R.id.track);

        // The school turns calendar and notifications off; the next home screen hides them and
        // its banner shows the info texts of the last refresh.
        setting("set_calender", "No");
        setting("set_notification", "No");
        // The new settings only take effect on a fresh refresh, so the test relaunches and follows
        // the launcher to a new MainActivity.
        Activity next = AppRun.next(AppRun.launch(), MainActivity.class);
        assertShown(next, false, R.id.calendar, R.id.notifications);
        assertShown(next, true, R.id.track);
        // Either info text may be showing in the banner, so the test accepts both.
        assertTrue(Set.of("Tap a child to see today's trips.", "Keep notifications on to hear when the bus arrives.")
                .contains(text(next.findViewById(R.id.tvBottomInfo))));
    }

    @Test
    public void everyStoredLoginIsRefreshedAndLoggedOut() {
        Activity first = AppRun.signIn("Greenvale", "hana.k", "Hana#2024");
        // addLogin adds a second stored login on top of the first one and returns the home screen
        // it ends on.
        Activity home = AppRun.addLogin(first, "Riverside", "rana.m", "Rana#2024");

        // Two Greenvale children plus one Riverside child give 3.
        assertEquals(3, new SharedPref(home).getStudentsList().size());
        assertEquals("false", AppRun.prefs().getString("one_child", ""));
        Set<String> both = topics("English", "121", "122", "152");
        // Riverside topics use that school's own name and its trips 71 and 72, so the expected set
        // holds five topics: three for Greenvale and two for Riverside.
        both.add("Riverside International SchoollgEnglishTrip71");
        both.add("Riverside International SchoollgEnglishTrip72");
        assertEquals(both, fcm().getStringSet("topics", null));

        logOut(home);
        AppRun.next(home, LoginActivity.class);
        // Logging out clears the push ids on both schools' servers, at index 0 and index 1.
        assertEquals(Set.of(), pushIds(0));
        assertEquals(Set.of(), pushIds(1));
    }

    @Test
    public void aLanguageChangeRenewsThePushIdsAndTheTopics() {
        Activity home = AppRun.signIn("Greenvale", "hana.k", "Hana#2024");
        // Signing in registers two push ids on Greenvale's server.
        assertEquals(Set.of("9001", "9002"), pushIds(0));
        home.findViewById(R.id.my_profile).performClick();
        Activity profile = AppRun.next(home, MyProfileActivity.class);
        profile.findViewById(R.id.change_language).performClick();
        Activity language = AppRun.next(profile, LanguageSelectionActivity.class);
        // The topics asserted afterwards are in Arabic, so this choice switches the language away
        // from English.
        language.findViewById(R.id.language_one).performClick();
        profile = AppRun.next(language, MyProfileActivity.class);
        while (AppRun.started(profile) != null) profile = AppRun.next(profile, MyProfileActivity.class);
        // Going back to home runs the refresh that renews the push ids and topics.
        profile.onBackPressed();
        AppRun.next(profile, MainActivity.class);

        // Both old ids are gone and two new ones take their place, so the ids are renewed rather
        // than added.
        assertEquals(Set.of("9003", "9004"), pushIds(0));
        // The expected text has backslash-escaped quotes, so the id sits inside a JSON string
        // nested in the stored value.
        assertTrue(AppRun.prefs().getString("MultiUserData", "").contains("{\\\"push_msg_id\\\":\\\"9003\\\"}"));
        assertEquals(topics("Arabic", "121", "122", "152"), fcm().getStringSet("topics", null));
        // The default is true, so a missing key would fail as well; the refresh must leave the
        // flag stored as false.
        assertFalse(AppRun.prefs().getBoolean("IsLanguageChanged", true));
        assertFalse(dialogWith(R.id.tvSuccessMsg).isShowing());
    }

    @Test
    public void withTwoChildrenTheTilesOpenTheChildPickers() {
        Activity home = AppRun.signIn("Greenvale", "hana.k", "Hana#2024");
        assertOpens(home, R.id.child_status, ChildStatusActivity.class);
        assertOpens(home, R.id.notifications, NotificationchildStatusActivity.class);
        assertOpens(home, R.id.track, TrackChildStatusActivity.class);
        assertOpens(home, R.id.calendar, CalendarChildStatusActivity.class);
        assertOpens(home, R.id.attendance, FeedBackChildStatusActivity.class);
        Bundle profile = assertOpens(home, R.id.my_profile, MyProfileActivity.class);
        // With two children, the profile tile passes childStatus "0" and the school name along as
        // extras.
        assertEquals("0", profile.getString("child_status"));
        assertEquals(GREENVALE, profile.getString("school_name"));
    }

    @Test
    public void withOneChildTheTilesOpenThatChildsScreens() {
        // rana.m has a single child, id 2011, so each tile goes straight to that child's screen.
        Activity home = AppRun.signIn("Riverside", "rana.m", "Rana#2024");
        String school = "http://school-two.example/json/";
        Bundle status = assertOpens(home, R.id.child_status, ChildStatusNotificationActivity.class);
        assertEquals("2011", status.getString("child_id"));
        assertEquals(school, status.getString("school_url"));
        assertEquals("07:20", status.getString("pickup_time"));
        assertEquals("2011", assertOpens(home, R.id.notifications, NotificationActivity.class).getString("child_id"));
        assertEquals("2011", assertOpens(home, R.id.calendar, CalendarActivity.class).getString("child_id"));
        assertEquals(school, assertOpens(home, R.id.attendance, FeedbackActivity.class).getString("school_url"));

        Bundle track = assertOpens(home, R.id.track, MapViewActivity.class);
        assertEquals("Mira Fares", track.getString("child_name"));
        assertEquals("7", track.getString("bus_no_pickup"));
        // The stub data gives the same coordinates for pickup and drop-off.
        assertEquals("25.2812", track.getString("pickup_lati"));
        assertEquals("55.3051", track.getString("pickup_longi"));
        assertEquals("25.2812", track.getString("drop_off_lati"));
        assertEquals("55.3051", track.getString("drop_off_longi"));
        assertEquals("yes", AppRun.prefs().getString("is_child_push_notification_enabled", ""));
    }

    @Test
    public void withOneChildAFailedRefreshKeepsTheChildTilesClosed() throws Exception {
        AppRun.signIn("Riverside", "rana.m", "Rana#2024");
        // The sign-in succeeded, but the server is stopped before the relaunched home screen
        // refreshes, so this refresh fails.
        Activity launcher = AppRun.launch();
        StubServer.stop();
        Activity home = AppRun.next(launcher, MainActivity.class);
        for (int tile : new int[]{R.id.child_status, R.id.notifications, R.id.track, R.id.calendar, R.id.attendance}) {
            home.findViewById(tile).performClick();
        }
        // None of the five clicks started a screen.
        assertNull(AppRun.started(home));
    }

    @Test
    public void anUnavailableProfileOrNoConnectionKeepsTheTilesClosed() {
        // Child 1021 is marked with status "1" before sami.r signs in, and every tile, the profile
        // tile included, then answers with the unavailable alert.
        StubServer.withData(d -> AppRun.child(d, "1021").addProperty("status", "1"));
        Activity home = AppRun.signIn("Greenvale", "sami.r", "Sami#2024");
        for (int tile : new int[]{R.id.child_status, R.id.notifications, R.id.track, R.id.calendar,
                R.id.attendance, R.id.my_profile}) {
            assertTrue(alertAfterClick(home, tile).contains("profile is currently unavailable"));
        }
        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, each of these four tiles shows the no-internet message instead
        // of opening.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        for (int tile : new int[]{R.id.child_status, R.id.track, R.id.my_profile, R.id.other_features}) {
            assertEquals(home.getString(R.string.internet_not_message), alertAfterClick(home, tile));
        }
        assertNull(AppRun.started(home));
    }

    @Test
    public void logOutEndsEveryLoginAndKeepsOnlyTheSchoolAndLanguage() {
        Activity home = AppRun.signIn("Greenvale", "hana.k", "Hana#2024");
        PushTest.push("Pickup", "Omar boarded bus 12.", "default", "1011");
        // The push shows one notification before logout, so the later count of 0 proves that
        // logout cleared it.
        assertEquals(1, shadowOf(notifications(home)).size());
        logOut(home);
        // The FCM token is already removed by the time logout moves on to the login screen.
        assertNull(fcm().getString("token", null));
        AppRun.next(home, LoginActivity.class);

        assertEquals(Set.of(), pushIds(0));
        assertEquals(0, shadowOf(notifications(home)).size());
        assertNull(AppRun.prefs().getString("parent_id", null));
        assertNull(AppRun.prefs().getString("MultiUserData", null));
        // The school URL, language and username survive logout; parent_id and MultiUserData do
        // not.
        assertEquals("https://school-one.example/bus/json/", AppRun.prefs().getString("base_url", ""));
        assertEquals("en", AppRun.prefs().getString("language", ""));
        assertEquals("hana.k", new SharedPref(home).getUsername());
    }

    @Test
    public void anErpSessionLogsOutToTheErpLogoutPage() {
        // A deep link into ERPFirstActivity with email and school parameters starts an ERP session
        // instead of a normal sign-in.
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://deeplink.example/open?email=hana.k&school=Greenvale"))
                .setClassName(AppRun.app(), ERPFirstActivity.class.getName());
        Activity erp = AppRun.start(link);
        AppRun.waitFor(() -> AppRun.started(erp) != null);
        Activity home = AppRun.next(erp, MainActivity.class);
        logOut(home);
        // An ERP session ends on ERPLogoutActivity instead of LoginActivity.
        AppRun.next(home, ERPLogoutActivity.class);
        assertEquals(Set.of(), pushIds(0));
    }

    @Test
    public void aForcedUpdateShowsUpdateAppAndLogsOutFiveSecondsAfterTheStoreOpens() {
        StubServer.withData(d -> {
            // The server reports version 4.0 with force update set to 1, which makes the home
            // screen show the "Update App" alert.
            d.getAsJsonObject("version").addProperty("android_version", "4.0");
            d.getAsJsonObject("version").addProperty("android_force_update", "1");
        });
        Activity home = AppRun.signIn("Greenvale", "hana.k", "Hana#2024");
        android.app.AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update App", shadowOf(update).getTitle().toString());
        // The forced update cannot be dismissed.
        assertFalse(shadowOf(update).isCancelable());
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.waitFor(() -> AppRun.started(home) != null);
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.lanrinia.world.parentapp",
                store.getDataString());
        // Idling the main looper for five seconds lets the delayed logout run after the store has
        // opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        AppRun.waitFor(() -> AppRun.started(home) != null);
        AppRun.next(home, LoginActivity.class);
        assertEquals(Set.of(), pushIds(0));
    }

    @Test
    public void aNewerLatestVersionOffersAnUpdateThatCanBeClosed() {
        // Only a newer latest version is set, so the update offer is optional: it can be closed
        // and shows no force note.
        StubServer.withData(d -> d.getAsJsonObject("version").addProperty("android_latest_version", "4.0"));
        Activity home = AppRun.signIn("Riverside", "rana.m", "Rana#2024");
        home.findViewById(R.id.child_status).performClick();
        Activity status = AppRun.next(home, ChildStatusNotificationActivity.class);
        Dialog update = dialogWith(R.id.btnUpdate);
        assertTrue(update.isShowing());
        assertTrue(shadowOf(update).isCancelable());
        assertEquals("Version 4.0", text(update.findViewById(R.id.tvVersion)));
        assertFalse(update.findViewById(R.id.tvForceUpdate).isShown());
        update.findViewById(R.id.btnUpdate).performClick();
        AppRun.started(status);
        // This dialog opens a different link from the Play listing that the forced update opens.
        assertEquals("https://store.example/parentapp", shadowOf(status).getNextStartedActivity().getDataString());
    }

    @Test
    public void closingAForcedUpdateLogsOut() {
        // A minimum version above the installed one turns the same dialog into a forced one, and
        // closing it logs out.
        StubServer.withData(d -> d.getAsJsonObject("version").addProperty("android_min_version", "4.0"));
        Activity home = AppRun.signIn("Riverside", "rana.m", "Rana#2024");
        home.findViewById(R.id.child_status).performClick();
        Activity status = AppRun.next(home, ChildStatusNotificationActivity.class);
        Dialog update = dialogWith(R.id.btnUpdate);
        assertFalse(shadowOf(update).isCancelable());
        assertTrue(update.findViewById(R.id.tvForceUpdate).isShown());
        update.findViewById(R.id.ivClose).performClick();
        AppRun.waitFor(() -> AppRun.started(status) != null);
        assertNull(fcm().getString("token", null));
        AppRun.next(status, LoginActivity.class);
        // The Riverside login's push ids on server 1 are cleared.
        assertEquals(Set.of(), pushIds(1));
        assertNull(AppRun.prefs().getString("parent_id", null));
        assertNull(AppRun.prefs().getString("saved_parentid_baseurl", null));
    }

    @Test
    public void theReviewIsRequestedEveryTwentyFirstOpening() {
        AppRun.signIn("Greenvale", "hana.k", "Hana#2024");
        // The first opening after sign-in sets the counter to 1.
        assertEquals(1, AppRun.prefs().getInt("inAppReviewCount", -1));
        AppRun.prefs().edit().putInt("inAppReviewCount", 20).apply();
        AppRun.next(AppRun.launch(), MainActivity.class);
        // An opening at 20 wraps the counter to 0, and the next opening counts it up to 1 again.
        assertEquals(0, AppRun.prefs().getInt("inAppReviewCount", -1));
        AppRun.next(AppRun.launch(), MainActivity.class);
        assertEquals(1, AppRun.prefs().getInt("inAppReviewCount", -1));
    }

    /** Log out from the home screen's tile, answering its question with yes. */
    private static void logOut(Activity home) {
        home.findViewById(R.id.erp_logout).performClick();
        // The logout question is an appcompat dialog, so the test casts the latest dialog to that
        // type to read its message and buttons.
        androidx.appcompat.app.AlertDialog question = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.logout_dialog), text(question.findViewById(android.R.id.message)));
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until home starts its next activity, so the caller can check which screen that is.
        AppRun.waitFor(() -> AppRun.started(home) != null);
    }

    private static SharedPreferences fcm() {
        // The messaging preferences where the tests read the subscribed topics set and the token.
        return AppRun.app().getSharedPreferences("firebase_messaging", Context.MODE_PRIVATE);
    }

    private static android.app.NotificationManager notifications(Context context) {
        return (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static Set<String> topics(String language, String... trips) {
        Set<String> out = new HashSet<>();
        // For example, topics("English", "121") gives "Greenvale AcademylgEnglishTrip121";
        // Riverside topics don't share this prefix and are written out by hand.
        for (String trip : trips) out.add(GREENVALE + "lg" + language + "Trip" + trip);
        return out;
    }

    /** The push ids the server of school {@code index} (0 Greenvale, 1 Riverside) holds. */
    static Set<String> pushIds(int index) {
        // A sorted set gives failure messages a stable order; Set.equals ignores order either way.
        Set<String> out = new TreeSet<>();
        // Push ids are the keys of the school's "push" object in the stub data.
        StubServer.withData(d -> out.addAll(d.getAsJsonArray("schools").get(index).getAsJsonObject()
                .getAsJsonObject("push").keySet()));
        return out;
    }

    private static void setting(String key, String value) {
        // Only Greenvale's settings change.
        StubServer.withData(d -> AppRun.school(d, "Greenvale").getAsJsonObject("settings").addProperty(key, value));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static void assertShown(Activity activity, boolean shown, int... ids) {
        // When shown is false, any visibility other than VISIBLE passes, so both GONE and
        // INVISIBLE count as hidden.
        for (int id : ids) assertEquals(shown, activity.findViewById(id).getVisibility() == View.VISIBLE);
    }

    /** Clicks the tile and returns the extras of the screen it started, checking its class. */
    private static Bundle assertOpens(Activity home, int tile, Class<? extends Activity> screen) {
        home.findViewById(tile).performClick();
        // Reading the next started intent consumes it, so each click's intent is checked exactly
        // once.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Returns an empty Bundle when there are no extras, so callers get null from getString
        // rather than an exception.
        return intent.getExtras() == null ? new Bundle() : intent.getExtras();
    }

    /** Clicks the tile and returns the message of the alert it shows, then closes that alert. */
    private static String alertAfterClick(Activity home, int tile) {
        String message = AppRun.alertAfterClick(home.findViewById(tile));
        // Dismissing the alert lets the next click's alert become the latest one.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        return message;
    }

    /** The last dialog made whose content holds the view {@code id}. */
    private static Dialog dialogWith(int id) {
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Keeps overwriting found, so the last shown dialog that holds the view wins.
            if (dialog.findViewById(id) != null) found = dialog;
        }
        assertTrue("no dialog shows view " + id, found != null);
        return found;
    }
}
