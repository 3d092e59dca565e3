/*
 * Drives the add-login flow end to end under Robolectric. Each test starts a fresh stub server,
 * signs in to one school from the launcher, opens the home screen's add-login tile, picks another
 * school and signs in on the re-login screen. Assertions read the app's shared preferences (stored
 * base URLs, account and school lists, student list) and the views on screen. Server data is
 * edited through withData before the steps that fetch it. toReLogin holds the shared path up to
 * the re-login screen.
 */
package com.lanrinia.world.parentapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrinia.world.parentapp.common.SharedPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import model.ChildDetails;
import stubserver.StubServer;

/** A signed-in parent adds the login of a second school, through the stub server. */
@RunWith(RobolectricTestRunner.class)
public class AddLoginTest {

    /**
     * Each test needs its own server with reloaded seed data; otherwise an edit made through
     * withData would carry into later tests.
     */
    @Before
    public void server() throws Exception {
        AppRun.freshServer();
    }

    @Test
    public void addingASecondSchoolsLoginShowsBothSchoolsChildren() {
        // Mira rides no bus, so her school's login is stored as OT (own transport).
        StubServer.withData(data -> {
            // Both bus numbers set to "0" before any sign-in, so the second school's sign-in reply
            // already carries the change that the OT assertion checks.
            AppRun.child(data, "2011").addProperty("bus_no_pickup", "0");
            AppRun.child(data, "2011").addProperty("bus_no_drop_off", "0");
        });
        ReLoginActivity relogin = toReLogin("Greenvale", "hana.k", "Hana#2024", "Riverside");
        // The picked school's base URL and name are stored as soon as it is picked, before any
        // credentials are entered.
        assertEquals("http://school-two.example/json/", AppRun.prefs().getString("relogin_base_url", ""));
        assertEquals("Riverside", AppRun.prefs().getString("relogin_school", ""));
        AppRun.assertLoads((ImageView) relogin.findViewById(R.id.logo_toolbar));

        ((TextView) relogin.findViewById(R.id.user_edit_text)).setText("rana.m");
        ((TextView) relogin.findViewById(R.id.pwd_edit)).setText("Rana#2024");
        relogin.findViewById(R.id.btn_submit).performClick();
        // The sign-in reply arrives on another thread, so the looper runs until the re-login
        // screen has started its next screen.
        AppRun.waitFor(() -> AppRun.started(relogin) != null);
        AppRun.next(relogin, MainActivity.class);
        // Two stored accounts: the first sign-in plus this one.
        assertEquals(2, new SharedPref(AppRun.app()).getMultiUserData().size());
        assertTrue(AppRun.prefs().getString("saved_parentid_baseurl", "").contains("\"parent_id\":\"301\""));
        assertTrue(AppRun.prefs().getString("school_arraylist", "").contains("Riverside"));
        assertEquals("true", AppRun.prefs().getString("OT", ""));
        // The student list fills in after the home screen starts. Waiting on the size alone lets
        // the next line check the exact order once loading is done.
        AppRun.waitFor(() -> new SharedPref(AppRun.app()).getStudentsList().size() == 3);
        assertEquals(List.of("Omar Karim", "Layla Karim", "Mira Fares"), names());
    }

    @Test
    public void aLoginAddedWhereNoAccountListsAreStoredIsStoredInThem() {
        Activity home = AppRun.signIn("Greenvale", "hana.k", "Hana#2024");
        // A sign-in kept from before the app stored its account and school lists.
        AppRun.prefs().edit().remove("saved_parentid_baseurl").remove("school_arraylist").commit();
        AppRun.addLogin(home, "Riverside", "rana.m", "Rana#2024");
        assertTrue(AppRun.prefs().getString("saved_parentid_baseurl", "").contains("\"parent_id\":\"301\""));
        assertTrue(AppRun.prefs().getString("school_arraylist", "").contains("Riverside"));
    }

    @Test
    public void schoolsSharingAnImageRootEachKeepTheirOwnUrls() {
        // Gives the second school the first school's image host. The stored image URL must then
        // follow the picked school's own image root plus the uploads path, while the base URL
        // stays the second school's.
        StubServer.withData(data -> AppRun.school(data, "Riverside").addProperty("image_root", "https://school-one.example/media/"));
        toReLogin("Greenvale", "hana.k", "Hana#2024", "Riverside");
        assertEquals("http://school-two.example/json/", AppRun.prefs().getString("relogin_base_url", ""));
        assertEquals("https://school-one.example/media/uploads/std/", AppRun.prefs().getString("relogin_image_url", ""));
    }

    @Test
    public void leavingTheAddedSchoolsLoginBeforeItsLogoArrivesEndsItQuietly() {
        Activity main = AppRun.signIn("Greenvale", "hana.k", "Hana#2024");
        main.findViewById(R.id.add_new_login).performClick();
        Activity schools = AppRun.next(main, AddNewUserSchoolSelectActvity.class);
        AppRun.waitFor(() -> AppRun.visibleText(schools).contains("Riverside"));
        StubServer.withData(data -> {
            AppRun.clickText(schools.getWindow().getDecorView(), "Riverside");
            Intent intent = shadowOf(schools).getNextStartedActivity();
            // Done inside the withData block so the re-login screen is built, closed with btn1 and
            // destroyed before the settle call below lets pending replies run.
            ActivityController<ReLoginActivity> relogin = Robolectric.buildActivity(ReLoginActivity.class, intent).setup();
            relogin.get().findViewById(R.id.btn1).performClick();
            relogin.pause().stop().destroy();
        });
        // Drains the looper after the screen is gone; the test passes when nothing throws while
        // the late logo reply is handled.
        AppRun.settle();
    }

    @Test
    public void reLoginRefusesEmptyFieldsAndShowsTheServersMessageForAWrongPassword() {
        ReLoginActivity relogin = toReLogin("Greenvale", "hana.k", "Hana#2024", "Riverside");
        // With both fields empty, the submit must only show the enter_fields toast.
        relogin.findViewById(R.id.btn_submit).performClick();
        assertEquals(relogin.getString(R.string.enter_fields), ShadowToast.getTextOfLatestToast());

        ((TextView) relogin.findViewById(R.id.user_edit_text)).setText("rana.m");
        ((TextView) relogin.findViewById(R.id.pwd_edit)).setText("wrong");
        // A wrong password brings an alert with the server's message. No screen may start, and the
        // stored accounts stay at one.
        assertEquals("The password you entered is incorrect", AppRun.alertAfterClick(relogin.findViewById(R.id.btn_submit)));
        assertNull(AppRun.started(relogin));
        assertEquals(1, new SharedPref(AppRun.app()).getMultiUserData().size());
    }

    @Test
    public void languageForTheAddedSchoolStoresTheChoiceAndOpensItsLogin() {
        // Here the first sign-in is at the other school, so the list offers the first school. The
        // language screen is then started directly rather than reached by a tap.
        toReLogin("Riverside", "rana.m", "Rana#2024", "Greenvale");
        Activity language = AppRun.start(new Intent(AppRun.app(), LanguageChooseForAdduser.class));
        AppRun.waitFor(() -> AppRun.visibleText(language).contains("Arabic"));
        AppRun.assertLoads((ImageView) language.findViewById(R.id.logo_language));
        // language_one must store "ar" and then open the re-login screen.
        language.findViewById(R.id.language_one).performClick();
        assertEquals("ar", AppRun.prefs().getString("language", ""));
        AppRun.next(language, ReLoginActivity.class);
    }

    /** Signs in to the first school, then picks the other on the add-login tile's school list. */
    private static ReLoginActivity toReLogin(String first, String user, String password, String school) {
        Activity main = AppRun.signIn(first, user, password);
        main.findViewById(R.id.add_new_login).performClick();
        Activity schools = AppRun.next(main, AddNewUserSchoolSelectActvity.class);
        AppRun.waitFor(() -> AppRun.visibleText(schools).contains(school));
        // The school already signed in to must not be offered again.
        assertFalse(AppRun.visibleText(schools).contains(first));
        AppRun.clickText(schools.getWindow().getDecorView(), school);
        return AppRun.next(schools, ReLoginActivity.class);
    }

    /**
     * Child names in the order the stored student list keeps them.
     */
    private static List<String> names() {
        List<String> names = new ArrayList<>();
        for (ChildDetails child : new SharedPref(AppRun.app()).getStudentsList()) names.add(child.getChild_name());
        return names;
    }
}
