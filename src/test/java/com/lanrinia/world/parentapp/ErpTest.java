/*
 * Tests the sign-in handed over from a school's ERP app, by deep link, by extras or by stored
 * server details, together with its logout and error pages. openLink resolves a browsable VIEW
 * intent through the manifest and starts the matching screen. endsIn then waits until a screen has
 * started another one and launches it, so each test follows the chain of screens to its end.
 * Server state is checked with pushed, which collects child ids from every school's push entries,
 * and saved logins with savedParents. storedErpServer and reLogin prepare the preferences and
 * extras the ERP login screens read instead of a link.
 */
package com.lanrinia.world.parentapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lanrinia.world.parentapp.common.SharedPref;

import model.ParentDetailsSave;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

/** Issue 12: the sign-in handed over by the school's ERP app, its log out and its error page. */
@RunWith(RobolectricTestRunner.class)
public class ErpTest {

    private static final String LINK = "https://deeplink.example/open";
    /**
     * The expected messages are compared as exact text, so these must match the app's strings
     * character for character.
     */
    private static final String WRONG = "Something went wrong, Please try again later";
    private static final String OFFLINE = "Your internet connection has been lost, pls try after some time";

    @Test
    public void deepLinkSignsInThroughTheErpAndLaterGoesStraightHome() throws Exception {
        AppRun.freshServer();
        // The link screen signs in and ends on the main screen, which the app marks with the
        // fromERP extra.
        MainActivity home = endsIn(openLink(LINK + "?email=hana.k&school=Greenvale"), MainActivity.class);
        assertTrue(home.getIntent().getBooleanExtra("fromERP", false));
        assertEquals("hana.k", AppRun.prefs().getString("USER_ID_ERP", ""));
        assertEquals("201", AppRun.prefs().getString("parent_id", ""));
        // pushed also asserts that every push entry on the server carries the token saved locally.
        assertEquals(Arrays.asList("1011", "1012"), pushed(AppRun.prefs().getString("token_old", "")));

        // A second open of the same link goes straight to the main screen.
        Intent straight = AppRun.started(openLink(LINK + "?email=hana.k&school=Greenvale"));
        assertEquals(MainActivity.class.getName(), straight.getComponent().getClassName());
        assertTrue(straight.getBooleanExtra("fromERP", false));
    }

    @Test
    public void anotherUsersLinkLogsOutTheStoredLoginAndThePlainLinkLogsOutAll() throws Exception {
        AppRun.freshServer();
        endsIn(openLink(LINK + "?email=hana.k&school=Greenvale"), MainActivity.class);
        endsIn(openLink(LINK + "?email=sami.r&school=Greenvale"), MainActivity.class);
        assertEquals("sami.r", AppRun.prefs().getString("USER_ID_ERP", ""));
        // Only the second user's child remains registered. null skips the token check.
        assertEquals(Collections.singletonList("1021"), pushed(null));

        // A link with no query logs everyone out and leads to the declaration screen with every
        // preference removed.
        endsIn(openLink(LINK), DeclarationActivity.class);
        assertEquals(Collections.emptyList(), pushed(null));
        assertTrue(AppRun.prefs().getAll().isEmpty());
    }

    @Test
    public void unknownUserOrSchoolEndsOnTheErrorPage() throws Exception {
        AppRun.freshServer();
        Activity error = endsIn(openLink(LINK + "?email=nobody&school=Greenvale"), ErrorWhatsppActivity.class);
        assertTrue(AppRun.visibleText(error).contains("Invalid Username - 629"));
        error = endsIn(openLink(LINK + "?email=hana.k&school=Nowhere"), ErrorWhatsppActivity.class);
        assertTrue(AppRun.visibleText(error).contains("School not found - 366"));

        // "hana%" is not a valid percent escape, so reading the link fails and the page shows the
        // generic error with its own code.
        Activity broken = openLink(LINK + "?email=hana%&school=Greenvale");
        error = endsIn(broken, ErrorWhatsppActivity.class);
        assertTrue(AppRun.visibleText(error).contains(WRONG + " - 104"));
        assertNull(AppRun.started(broken));
    }

    @Test
    public void extrasWithoutALinkSignInAlsoWhenTheServerListsNoImageRoots() throws Exception {
        AppRun.freshServer();
        // image_root is removed from every school, and image_url must still be filled in after
        // sign-in.
        StubServer.withData(data -> data.getAsJsonArray("schools").forEach(s -> s.getAsJsonObject().remove("image_root")));
        // The extras UserID and schoolName stand in for the link's query parameters.
        endsIn(AppRun.start(screen(ERPFirstActivity.class).putExtra("UserID", "hana.k").putExtra("schoolName", "Greenvale")),
                MainActivity.class);
        assertEquals("hana.k", AppRun.prefs().getString("USER_ID_ERP", ""));
        assertEquals("https://school-one.example/bus/uploads/std/", AppRun.prefs().getString("image_url", ""));
    }

    @Test
    public void erpLoginSignsInOnTheStoredServerOrGoesToTheErrorPage() throws Exception {
        AppRun.freshServer();
        // ERPLoginActivity is started without extras, so it takes the server and user from what
        // storedErpServer wrote.
        storedErpServer("hana.k");
        MainActivity home = endsIn(AppRun.start(screen(ERPLoginActivity.class)), MainActivity.class);
        assertTrue(home.getIntent().getBooleanExtra("fromERP", false));
        assertTrue(AppRun.prefs().getBoolean("IS_ERP_LOGGED_IN", false));
        assertEquals(Arrays.asList("1011", "1012"), pushed(AppRun.prefs().getString("token_old", "")));

        storedErpServer("sami.r");
        endsIn(AppRun.start(screen(ERPLoginActivity.class)), MainActivity.class);
        // A second ERP login is appended after the first, keeping the earlier parent at index 0.
        assertEquals("201", savedParents()[0].getParent_id());
        assertEquals("202", savedParents()[1].getParent_id());

        storedErpServer("nobody");
        endsIn(AppRun.start(screen(ERPLoginActivity.class)), ErrorWhatsppActivity.class);
    }

    @Test
    public void erpReLoginAddsALoginOrGoesToTheErrorPage() throws Exception {
        AppRun.freshServer();
        endsIn(openLink(LINK + "?email=hana.k&school=Greenvale"), MainActivity.class);
        StubServer.withData(data -> {
            JsonObject mira = AppRun.child(data, "2011");
            // With both bus numbers set to "0", the newest saved login is expected to carry
            // ot_child "true".
            mira.addProperty("bus_no_pickup", "0");
            mira.addProperty("bus_no_drop_off", "0");
        });
        endsIn(AppRun.start(reLogin("rana.m")), MainActivity.class);
        assertEquals(Arrays.asList("1011", "1012", "2011"), pushed(null));
        assertTrue(AppRun.prefs().getBoolean("LOGGED_IN_MULTI", false));
        ParentDetailsSave[] saved = savedParents();
        assertEquals("201", saved[0].getParent_id());
        // The newest login sits at the end of the saved list.
        assertEquals("301", saved[saved.length - 1].getParent_id());
        assertEquals("true", saved[saved.length - 1].getOt_child());

        endsIn(AppRun.start(reLogin("nobody")), ErrorWhatsppActivity.class);
    }

    @Test
    public void erpLoginAndReLoginSayWhenTheReplyIsBrokenOrTheTokensFail() throws Exception {
        AppRun.freshServer();
        // With this setting removed from every school's settings, both ERP screens are expected to
        // show the generic error alert.
        StubServer.withData(data -> data.getAsJsonArray("schools").forEach(s ->
                s.getAsJsonObject().getAsJsonObject("settings").remove("set_track_school_bus")));
        storedErpServer("hana.k");
        AppRun.start(screen(ERPLoginActivity.class));
        assertEquals(WRONG, AppRun.alertMessage());
        AppRun.start(reLogin("rana.m"));
        assertEquals(WRONG, AppRun.alertMessage());

        // A fresh server restores the removed setting before the token-failure half.
        AppRun.freshServer();
        // The schools' servers then fail every token update.
        StubServer.withData(data -> data.getAsJsonArray("schools").forEach(s -> s.getAsJsonObject().remove("push")));
        storedErpServer("hana.k");
        AppRun.start(screen(ERPLoginActivity.class));
        assertEquals(OFFLINE, AppRun.alertMessage());
        AppRun.start(reLogin("rana.m"));
        assertEquals(OFFLINE, AppRun.alertMessage());
    }

    @Test
    public void logoutOfAnErpSessionOffersTheErpApp() throws Exception {
        AppRun.freshServer();
        MainActivity home = endsIn(openLink(LINK + "?email=hana.k&school=Greenvale"), MainActivity.class);
        home.findViewById(R.id.erp_logout).performClick();
        // The confirmation is answered with the app's own yes string, so the check does not depend
        // on the wording.
        AppRun.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(R.string.yes));
        ERPLogoutActivity out = endsIn(home, ERPLogoutActivity.class);
        assertEquals(Collections.emptyList(), pushed(null));
        assertTrue(AppRun.visibleText(out).contains("You've been logged out!\nYou can Login to Lokate Student via Greenvale ERP."));

        AppRun.clickText(out.getWindow().getDecorView(), "Greenvale ERP");
        // No app with the ERP package is installed, so the screen shows the not-found text, and
        // Install opens the store page.
        assertTrue(AppRun.visibleText(out).contains("App not found, Please install Greenvale ERP from PlayStore."));
        AppRun.clickText(out.getWindow().getDecorView(), "Install");
        assertEquals("https://play.google.com/store/apps/details?id=example.greenvale.erp",
                shadowOf(out).getNextStartedActivity().getDataString());
        assertEquals("http://student-app.example/", AppRun.opens(out, R.id.tvWebRedirect));
        assertEquals("mailto:support@company.example", AppRun.opens(out, R.id.tvInfoMail));

        installApp("example.greenvale.erp");
        AppRun.clickText(out.getWindow().getDecorView(), "Greenvale ERP");
        assertEquals("example.greenvale.erp", AppRun.started(out).getComponent().getPackageName());
        // The launch intent is consumed so that later lookups start from an empty queue.
        shadowOf(out).getNextStartedActivity();

        out.findViewById(R.id.btn1).performClick();
        AppRun.next(out, ServerDisplayActivity.class);
        // Going back to the server screen clears the fromERP flag.
        assertFalse(AppRun.prefs().getBoolean("fromERP", false));
    }

    @Test
    public void errorPageShowsTheErrorOrOfflineTextAndTheWaysToHelp() throws Exception {
        AppRun.freshServer();
        Activity error = endsIn(openLink(LINK + "?email=nobody&school=Greenvale"), ErrorWhatsppActivity.class);
        AppRun.clickText(error.getWindow().getDecorView(), "Open Greenvale ERP");
        assertTrue(AppRun.visibleText(error).contains("App not found, Please install Greenvale ERP from PlayStore."));
        assertEquals("http://student-app.example/", AppRun.opens(error, R.id.tvWebRedirect));
        assertEquals("http://www.developer.example", AppRun.opens(error, R.id.ivLanrinia));
        assertEquals("mailto:info@developer.example", AppRun.opens(error, R.id.tvInfoMail));
        assertTrue(AppRun.opens(error, R.id.llWhatsapp).endsWith("School: Greenvale"));
        installApp("example.greenvale.erp");
        AppRun.clickText(error.getWindow().getDecorView(), "Open Greenvale ERP");
        assertEquals("example.greenvale.erp", AppRun.started(error).getComponent().getPackageName());

        // A null active network makes the app see no connection, so the error page shows the
        // offline text instead of the server's error.
        shadowOf((ConnectivityManager) AppRun.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        error = endsIn(openLink(LINK + "?email=nobody&school=Greenvale"), ErrorWhatsppActivity.class);
        assertTrue(AppRun.visibleText(error).contains(error.getString(R.string.internet_not_available)));
    }

    /** Another app's VIEW intent for url, resolved through the package manager and started. */
    private static Activity openLink(String url) {
        // Android matches an intent's categories only against filters that list all of them, so
        // only screens declaring BROWSABLE can resolve this link.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo info = AppRun.app().getPackageManager().resolveActivity(view, 0);
        // A null ResolveInfo means no screen in the manifest matches the URL.
        assertNotNull("nothing handles " + url, info);
        return AppRun.start(view.setClassName(info.activityInfo.packageName, info.activityInfo.name));
    }

    /** Waits for the screen that {@code from} opens after its calls and starts it. */
    private static <T extends Activity> T endsIn(Activity from, Class<T> type) {
        // The screen may start its successor only after asynchronous calls finish, hence the poll
        // before AppRun.next.
        AppRun.waitFor(() -> AppRun.started(from) != null);
        return AppRun.next(from, type);
    }

    private static Intent screen(Class<? extends Activity> type) {
        return new Intent(AppRun.app(), type);
    }

    /** Greenvale's server as ERPFirstActivity stores it from the central list, with the ERP user. */
    private static void storedErpServer(String user) {
        SharedPref stored = new SharedPref(AppRun.app());
        stored.setInitialServerCreds("https://school-one.example/media/uploads/std/",
                "https://school-one.example/bus/json/", "Greenvale",
                "https://school-one.example/media/uploads/logo_image/",
                "https://school-one.example/bus/json_supervisor/", "https://school-one.example/bus/",
                "https://school-one.example/bus/", "https://school-one.example/media/");
        stored.setUserIDSchoolName(user, "Greenvale");
        stored.setFromERP(true);
    }

    /** The ERP add-login screen for a Riverside user, with the extras it reads. */
    private static Intent reLogin(String user) {
        return screen(ERPReLoginActivity.class).putExtra("UserID", user)
                .putExtra("base_url", "http://school-two.example/")
                .putExtra("relogin_base_url", "http://school-two.example/json/")
                .putExtra("image_url", "http://school-two.example/uploads/std/")
                .putExtra("logo_image_url", "http://school-two.example/uploads/logo_image/")
                .putExtra("fromERP", true).putExtra("school", "Riverside");
    }

    /** The parents the app keeps in "saved_parentid_baseurl", in their order. */
    private static ParentDetailsSave[] savedParents() {
        // Gson keeps the order of the stored array. An empty stored string makes fromJson return
        // null.
        return new Gson().fromJson(AppRun.prefs().getString("saved_parentid_baseurl", ""), ParentDetailsSave[].class);
    }

    /** An installed app with a launcher screen. */
    private static void installApp(String pkg) {
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // The component is registered with a MAIN/LAUNCHER filter so that the app's open button
        // finds something it can launch for the package.
        AppRun.installActivity(new ComponentName(pkg, pkg + ".Main"), launcher);
    }

    /** The children whose push ids the server holds (all with this token unless null), sorted. */
    private static List<String> pushed(String token) {
        List<String> children = new ArrayList<>();
        StubServer.withData(data -> data.getAsJsonArray("schools").forEach(school ->
                school.getAsJsonObject().getAsJsonObject("push").entrySet().forEach(id -> {
                    if (token != null) {
                        assertEquals(token, id.getValue().getAsJsonObject().get("new_token").getAsString());
                    }
                    children.add(id.getValue().getAsJsonObject().get("push_msg_child_id").getAsString());
                })));
        // The list is sorted so that comparisons do not depend on school order or map order.
        Collections.sort(children);
        return children;
    }
}
