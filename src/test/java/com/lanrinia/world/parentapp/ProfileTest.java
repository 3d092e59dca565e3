/*
 * Robolectric tests that drive the parent app's profile, contact editing, password change,
 * feedback, help and about screens against the stub server, which each test resets first with
 * AppRun.freshServer. Each test signs in through AppRun, clicks views, follows each started screen
 * with AppRun.next, and checks visible text, toasts, alert messages or the server's data. The
 * private helpers at the end open the profile and wait for its details, fill and submit the
 * password form, read the current alert while skipping a progress dialog, register a fake WhatsApp
 * chat activity, and read parent records or stored rows back from StubServer.
 */
package com.lanrinia.world.parentapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Issue 10: profile, contact details, password, feedback, help and about. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void profileShowsTheParentAndChildrenAndOpensItsScreens() throws Exception {
        AppRun.freshServer();
        // The profile helper returns only once the name field is filled, so the text read next
        // already holds the server's details.
        MyProfileActivity profile = profile(AppRun.signIn("Greenvale", "hana.k", "Hana#2024"));
        String text = AppRun.visibleText(profile);
        // Each expected string is also the assertion message, so a failure names the item that was
        // missing from the screen.
        for (String shown : new String[]{"Karim Aziz", "Villa 14, Palm Street, Greenvale", "0500001201", "0500002201",
                "0200003201", "Omar Karim", "Layla Karim", "Grade 2 - B", "Bus # 12-15"}) {
            assertTrue(shown, text.contains(shown));
        }
        profile.findViewById(R.id.edit_home_loc).performClick();
        // The home-location edit button first asks for confirmation; only its "Yes" starts the
        // location chooser, which is expected to carry from_edit_page set to "yes".
        AppRun.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes");
        assertEquals("yes", AppRun.next(profile, ChooseLocationActivity.class).getIntent().getStringExtra("from_edit_page"));

        // Row index 1 is the second child in the list, whose id the status screen is expected to
        // receive as "1012".
        AppRun.row(profile, R.id.child_list, 1).findViewById(R.id.stu_rel).performClick();
        ChildStatusNotificationActivity status = AppRun.next(profile, ChildStatusNotificationActivity.class);
        assertEquals("1012", status.getIntent().getStringExtra("child_id"));
        status.findViewById(R.id.btn1).performClick();
        // btn1 on the status screen starts a new profile screen rather than returning to the first
        // one, and the language button is checked on that new instance.
        MyProfileActivity again = AppRun.next(status, MyProfileActivity.class);
        again.findViewById(R.id.change_language).performClick();
        AppRun.next(again, LanguageSelectionActivity.class);

        // The first profile is still in hand, so back on it is expected to start the home screen.
        profile.onBackPressed();
        AppRun.next(profile, MainActivity.class);
    }

    @Test
    public void theChildPickersProfileButtonsLeadBackToThem() throws Exception {
        AppRun.freshServer();
        Activity home = AppRun.signIn("Greenvale", "hana.k", "Hana#2024");
        // Each pair holds a home tile's view id and the picker activity class that tile is
        // expected to start.
        Object[][] tiles = {{R.id.child_status, ChildStatusActivity.class}, {R.id.track, TrackChildStatusActivity.class},
                {R.id.notifications, NotificationchildStatusActivity.class}, {R.id.calendar, CalendarChildStatusActivity.class},
                {R.id.attendance, FeedBackChildStatusActivity.class}};
        for (Object[] tile : tiles) {
            home.findViewById((Integer) tile[0]).performClick();
            // asSubclass turns the stored Class<?> into a Class of Activity so next returns a
            // typed screen; it throws ClassCastException if a table entry is not an Activity.
            Activity picker = AppRun.next(home, ((Class<?>) tile[1]).asSubclass(Activity.class));
            picker.findViewById(R.id.my_profile).performClick();
            MyProfileActivity profile = AppRun.next(picker, MyProfileActivity.class);
            profile.onBackPressed();
            // Back from a profile opened inside a picker must start that same picker class again,
            // checked by comparing class names of the started component.
            assertEquals(picker.getClass().getName(), AppRun.started(profile).getComponent().getClassName());
            // Every round begins from a newly started home screen instead of the one the previous
            // tile was clicked on.
            home = AppRun.start(new Intent(AppRun.app(), MainActivity.class));
        }
    }

    @Test
    public void withTwoLoginsTheProfileSwitchesSchoolAndChangesThatLoginsPassword() throws Exception {
        AppRun.freshServer();
        Activity home = AppRun.signIn("Greenvale", "hana.k", "Hana#2024");
        // addLogin adds a second school's login, so the profile's school list is expected to hold
        // two rows.
        MyProfileActivity profile = profile(AppRun.addLogin(home, "Riverside", "rana.m", "Rana#2024"));
        assertEquals(2, ((RecyclerView) profile.findViewById(R.id.school_log_list)).getAdapter().getItemCount());
        // Ticking the second row switches the profile to that login; its details load
        // asynchronously, hence the wait before checking.
        AppRun.row(profile, R.id.school_log_list, 1).findViewById(R.id.checkbox_selection).performClick();
        AppRun.waitFor(() -> AppRun.visibleText(profile).contains("Majid Fares"));
        assertTrue(AppRun.visibleText(profile).contains("Mira Fares"));

        profile.findViewById(R.id.change_password).performClick();
        ChangePasswordActivity password = AppRun.next(profile, ChangePasswordActivity.class);
        // The password screen shows the user name of the login selected on the profile, not the
        // one first signed in.
        assertEquals("rana.m", ((TextView) password.findViewById(R.id.user_name)).getText().toString());
        submitPassword(password, "Rana#2024", "River#2025", "River#2025");
        assertEquals("Your password has been changed.", awaitMessage());
        // The new password lands in the second login's server record, showing the change went to
        // the selected login.
        assertEquals("River#2025", parent("rana.m").get("password").getAsString());
    }

    @Test
    public void profileAndChildPickersOpenWhereNoAccountListIsStored() throws Exception {
        AppRun.freshServer();
        Activity home = AppRun.signIn("Greenvale", "hana.k", "Hana#2024");
        // A sign-in kept from before the app stored its account list.
        AppRun.prefs().edit().remove("saved_parentid_baseurl").commit();
        assertTrue(AppRun.visibleText(profile(home)).contains("Karim Aziz"));
        Object[][] tiles = {{R.id.child_status, ChildStatusActivity.class}, {R.id.notifications, NotificationchildStatusActivity.class},
                {R.id.calendar, CalendarChildStatusActivity.class}, {R.id.attendance, FeedBackChildStatusActivity.class}};
        for (Object[] tile : tiles) {
            home.findViewById((Integer) tile[0]).performClick();
            Activity picker = AppRun.next(home, ((Class<?>) tile[1]).asSubclass(Activity.class));
            assertTrue(AppRun.visibleText(picker).contains("Omar Karim"));
        }
    }

    @Test
    public void editedContactDetailsAreStoredAndShownOnTheProfile() throws Exception {
        AppRun.freshServer();
        MyProfileActivity profile = profile(AppRun.signIn("Greenvale", "hana.k", "Hana#2024"));
        profile.findViewById(R.id.edit).performClick();
        EditProfileActivity edit = AppRun.next(profile, EditProfileActivity.class);
        ((TextView) edit.findViewById(R.id.mother_tel)).setText("0500009999");
        ((TextView) edit.findViewById(R.id.address)).setText("Villa 20, Palm Street, Greenvale");
        // Only two fields were changed; the others are submitted as the edit screen loaded them.
        edit.findViewById(R.id.edit_submit).performClick();
        assertEquals("The profile has been updated.", awaitMessage());
        // The server's record, not just the screen, must hold the new number.
        assertEquals("0500009999", parent("hana.k").get("mother_tel").getAsString());

        // Pressing OK on the success alert starts a new profile screen, which loads the updated
        // details from the server.
        AppRun.clickText(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "OK");
        MyProfileActivity updated = AppRun.next(edit, MyProfileActivity.class);
        AppRun.waitFor(() -> AppRun.visibleText(updated).contains("Villa 20, Palm Street, Greenvale"));
        assertTrue(AppRun.visibleText(updated).contains("0500009999"));
    }

    @Test
    public void contactDetailsNeedValidPhoneNumbers() throws Exception {
        AppRun.freshServer();
        MyProfileActivity profile = profile(AppRun.signIn("Greenvale", "sami.r", "Sami#2024"));
        profile.findViewById(R.id.edit).performClick();
        EditProfileActivity edit = AppRun.next(profile, EditProfileActivity.class);
        // Each row gives father, mother and home numbers and the expected toast: an empty primary
        // number, a secondary number with a dash, and a home number made of letters each fail.
        String[][] cases = {{"", "0500002202", "", "Primary phone number invalid"},
                {"0500001202", "12-34", "", "Secondary phone number invalid"},
                {"0500001202", "0500002202", "home", "Home phone number invalid"}};
        for (String[] c : cases) {
            ((TextView) edit.findViewById(R.id.father_tel)).setText(c[0]);
            ((TextView) edit.findViewById(R.id.mother_tel)).setText(c[1]);
            ((TextView) edit.findViewById(R.id.home_tel)).setText(c[2]);
            edit.findViewById(R.id.edit_submit).performClick();
            // settle runs the work posted by the click so the toast exists before it is read.
            AppRun.settle();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // No alert appears and the home number on the server stays empty, so none of the invalid
        // forms was stored.
        assertNull(shownMessage());
        assertEquals("", parent("sami.r").get("home_tel").getAsString());
    }

    @Test
    public void afterAPasswordChangeOnlyTheNewPasswordSignsIn() throws Exception {
        AppRun.freshServer();
        MyProfileActivity profile = profile(AppRun.signIn("Greenvale", "sami.r", "Sami#2024"));
        profile.findViewById(R.id.change_password).performClick();
        ChangePasswordActivity password = AppRun.next(profile, ChangePasswordActivity.class);
        assertEquals("sami.r", ((TextView) password.findViewById(R.id.user_name)).getText().toString());
        submitPassword(password, "Sami#2024", "Sami#2025", "Sami#2025");
        assertEquals("Your password has been changed.", awaitMessage());
        AppRun.clickText(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "OK");
        AppRun.next(password, MyProfileActivity.class);

        // Clearing every preference drops the saved sign-in, so the login screen is used as on a
        // new install.
        AppRun.prefs().edit().clear().commit();
        Activity login = AppRun.loginScreen("Greenvale");
        ((TextView) login.findViewById(R.id.user_edit_text)).setText("sami.r");
        ((TextView) login.findViewById(R.id.pwd_edit)).setText("Sami#2024");
        login.findViewById(R.id.btn_submit).performClick();
        // The old password is now refused by the server.
        assertEquals("The password you entered is incorrect", awaitMessage());
        // signIn with the new password is expected to reach the home screen.
        assertTrue(AppRun.signIn("Greenvale", "sami.r", "Sami#2025") instanceof MainActivity);
    }

    @Test
    public void passwordChangeChecksTheFieldsAndTheOldPassword() throws Exception {
        AppRun.freshServer();
        MyProfileActivity profile = profile(AppRun.signIn("Greenvale", "sami.r", "Sami#2024"));
        profile.findViewById(R.id.change_password).performClick();
        ChangePasswordActivity password = AppRun.next(profile, ChangePasswordActivity.class);
        // The first case leaves both new fields empty and expects the resource's mandatory-fields
        // text, the second uses three characters against the four-character minimum, and the third
        // gives two different new passwords; all are rejected by a toast before any request.
        String[][] cases = {{"Sami#2024", "", "", password.getString(R.string.fields_mandatory)},
                {"Sami#2024", "abc", "abc", "Passwords must contain at least 4 characters"},
                {"Sami#2024", "Sami#2025", "Sami#2026", "A password mismatch has been detected"}};
        for (String[] c : cases) {
            submitPassword(password, c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // None of the three cases produced an alert, so none was sent to the server.
        assertNull(shownMessage());
        // A well-formed form with a wrong old password does reach the server, which answers with
        // the error alert and leaves the stored password unchanged.
        submitPassword(password, "Sami#2000", "Sami#2025", "Sami#2025");
        assertEquals("The old password is not correct", awaitMessage());
        assertEquals("Sami#2024", parent("sami.r").get("password").getAsString());
    }

    @Test
    public void feedbackForAChildPostsTheAnswers() throws Exception {
        AppRun.freshServer();
        Activity home = AppRun.signIn("Greenvale", "hana.k", "Hana#2024");
        home.findViewById(R.id.attendance).performClick();
        FeedBackChildStatusActivity picker = AppRun.next(home, FeedBackChildStatusActivity.class);
        // The second row's child, id "1012", is the one the feedback screen posts for.
        AppRun.row(picker, R.id.child_list, 1).findViewById(R.id.stu_rel).performClick();
        FeedbackActivity feedback = AppRun.next(picker, FeedbackActivity.class);
        feedback.findViewById(R.id.litteluseful).performClick();
        feedback.findViewById(R.id.map_yes).performClick();
        feedback.findViewById(R.id.design_no).performClick();
        ((TextView) feedback.findViewById(R.id.commets_text)).setText("The drop-off time was late once.");
        ((TextView) feedback.findViewById(R.id.improve_application_text)).setText("Show the driver's photo.");
        ((TextView) feedback.findViewById(R.id.conact_you_heading_text)).setText("Yes, after 5 pm.");
        feedback.findViewById(R.id.submit).performClick();
        assertEquals("Thank you for your feedback.", awaitMessage());

        // Index 0 of Greenvale's feedback array on the freshly reset server is taken as this
        // submission's row.
        JsonObject posted = stored("feedback").get(0);
        assertEquals("1012", posted.get("child_id").getAsString());
        // Radio choices are posted as their labels: litteluseful gives "A little useful", map_yes
        // gives "Yes", design_no gives "No"; the three text boxes map to inaccuracies,
        // improvements and can_call.
        assertEquals("A little useful", posted.get("useful").getAsString());
        assertEquals("Yes", posted.get("information").getAsString());
        assertEquals("No", posted.get("design").getAsString());
        assertEquals("The drop-off time was late once.", posted.get("inaccuracies").getAsString());
        assertEquals("Show the driver's photo.", posted.get("improvements").getAsString());
        assertEquals("Yes, after 5 pm.", posted.get("can_call").getAsString());
        // Only the prefix is checked because the rest of os_version depends on the SDK the test
        // runs on.
        assertTrue(posted.get("os_version").getAsString().startsWith("Android - "));
    }

    @Test
    public void feedbackForTheOnlyChildNeedsTheThreeAnswers() throws Exception {
        AppRun.freshServer();
        Activity home = AppRun.signIn("Greenvale", "sami.r", "Sami#2024");
        home.findViewById(R.id.attendance).performClick();
        // With a single child the attendance tile skips the picker and opens feedback for child
        // "1021" directly.
        FeedbackActivity feedback = AppRun.next(home, FeedbackActivity.class);
        assertEquals("1021", feedback.getIntent().getStringExtra("child_id"));
        feedback.findViewById(R.id.veryuseful).performClick();
        feedback.findViewById(R.id.map_yes).performClick();
        // The design question is left unanswered, so the form is refused, the submit button stays
        // enabled and nothing is stored.
        feedback.findViewById(R.id.submit).performClick();
        assertEquals("Please provide the required information", awaitMessage());
        assertTrue(feedback.findViewById(R.id.submit).isEnabled());
        assertEquals(0, stored("feedback").size());
    }

    @Test
    public void feedbacksWhatsAppRowOpensTheInstalledWhatsApp() throws Exception {
        AppRun.freshServer();
        Activity home = AppRun.signIn("Greenvale", "sami.r", "Sami#2024");
        home.findViewById(R.id.attendance).performClick();
        FeedbackActivity feedback = AppRun.next(home, FeedbackActivity.class);
        assertTrue(AppRun.visibleText(feedback).contains("971500000101"));
        // The same chat link, with an empty text parameter, is expected whichever WhatsApp package
        // handles it.
        String chat = "https://api.whatsapp.com/send?phone=971500000101&text=";

        // With no app able to open the link, the screen shows an install message instead of
        // starting anything.
        feedback.findViewById(R.id.llWhatsApp).performClick();
        AppRun.settle();
        assertTrue(AppRun.visibleText(feedback).contains("Please install WhatsApp..."));

        // With only the Business package installed, the click starts its chat at once, with the
        // intent bound to that package.
        installWhatsApp("com.whatsapp.w4b");
        feedback.findViewById(R.id.llWhatsApp).performClick();
        Intent business = shadowOf(feedback).getNextStartedActivity();
        assertEquals("com.whatsapp.w4b", business.getPackage());
        assertEquals(chat, business.getDataString());

        // With both packages installed a choice dialog appears; its own llWhatsApp row picks the
        // standard app.
        installWhatsApp("com.whatsapp");
        feedback.findViewById(R.id.llWhatsApp).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.llWhatsApp).performClick();
        Intent whatsApp = shadowOf(feedback).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertEquals(chat, whatsApp.getDataString());
    }

    @Test
    public void helpShowsTheSchoolsHelpPageAndAboutItsLinks() throws Exception {
        AppRun.freshServer();
        Activity home = AppRun.signIn("Greenvale", "hana.k", "Hana#2024");
        home.findViewById(R.id.other_features).performClick();
        HelpActivity help = AppRun.next(home, HelpActivity.class);
        // The help page address is built from the signed-in school's base address and the language
        // "english".
        assertEquals("https://school-one.example/bus/help/index/english",
                shadowOf((WebView) help.findViewById(R.id.webViewMap)).getLastLoadedUrl());

        help.findViewById(R.id.logo_toolbar).performClick();
        InfoActivity about = AppRun.next(help, InfoActivity.class);
        // AppRun.opens returns the data of the intent started by clicking the given view.
        assertEquals("http://tracker-app.example/", AppRun.opens(about, R.id.infolink));
        assertEquals("http://www.maker-site.example", AppRun.opens(about, R.id.dunamiscom));
        assertEquals("mailto:contact@tracker-app.example", AppRun.opens(about, R.id.infolinkenquiries));
        assertTrue(AppRun.visibleText(about).contains("971500000101"));
        about.findViewById(R.id.ll_whatsapp_chat_info).performClick();
        AppRun.settle();
        assertTrue(AppRun.visibleText(about).contains("Please install WhatsApp..."));
    }

    @Test
    public void beforeSignInAboutFetchesTheWhatsAppNumberAndHelpDialsPhoneLinks() throws Exception {
        AppRun.freshServer();
        Activity login = AppRun.loginScreen("Riverside");
        // The number is changed on the server after the login screen has opened, so seeing it on
        // the about screen shows that screen fetches it itself.
        StubServer.withData(data -> AppRun.school(data, "Riverside").getAsJsonObject("app_config")
                .addProperty("set_whatsapp_number", "971500000202"));
        login.findViewById(R.id.info).performClick();
        InfoActivity about = AppRun.next(login, InfoActivity.class);
        AppRun.waitFor(() -> AppRun.visibleText(about).contains("971500000202"));

        about.findViewById(R.id.logo_toolbar).performClick();
        HelpInfoPage help = AppRun.next(about, HelpInfoPage.class);
        WebView page = help.findViewById(R.id.webViewMap);
        // Before sign-in the help page is a general one, not a school's page.
        assertEquals("http://help-portal.example/help/index", shadowOf(page).getLastLoadedUrl());
        // An ordinary web link returns false so the WebView loads it itself and no activity
        // starts, while a tel: link starts a dial intent instead.
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://school-two.example/"));
        assertNull(AppRun.started(help));
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tel:0400000200");
        Intent dial = AppRun.started(help);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0400000200", dial.getDataString());
    }

    /** Opens My profile from the home screen's tile and waits for the parent's details. */
    private static MyProfileActivity profile(Activity home) {
        home.findViewById(R.id.my_profile).performClick();
        MyProfileActivity profile = AppRun.next(home, MyProfileActivity.class);
        // A non-empty name field shows the server's details have been bound to the screen.
        AppRun.waitFor(() -> ((TextView) profile.findViewById(R.id.name)).length() > 0);
        return profile;
    }

    private static void submitPassword(ChangePasswordActivity screen, String old, String next, String confirm) {
        ((TextView) screen.findViewById(R.id.old_password)).setText(old);
        ((TextView) screen.findViewById(R.id.new_password)).setText(next);
        ((TextView) screen.findViewById(R.id.confirm_password)).setText(confirm);
        screen.findViewById(R.id.edit_submit).performClick();
        // settle lets the submit's posted work run, so a validation toast can be read straight
        // after.
        AppRun.settle();
    }

    /** The message of the alert showing now, or null. */
    private static String shownMessage() {
        // ProgressDialog is itself an AlertDialog, so while a request is still running the latest
        // alert is the progress one and null is returned.
        return ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog ? null : AppRun.alertMessage();
    }

    private static String awaitMessage() {
        // Waits until a non-progress alert is showing, then returns its message.
        AppRun.waitFor(() -> shownMessage() != null);
        return shownMessage();
    }

    /** WhatsApp (or WhatsApp Business) installed, with its chat links. */
    private static void installWhatsApp(String pkg) {
        // The filter matches ACTION_VIEW https links on api.whatsapp.com; CATEGORY_DEFAULT is
        // needed because implicit intents passed to startActivity only resolve to activities
        // declaring it.
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addCategory(Intent.CATEGORY_DEFAULT);
        links.addDataScheme("https");
        links.addDataAuthority("api.whatsapp.com", null);
        // The activity's class name is the package plus ".Chat"; the tests check only the package.
        AppRun.installActivity(new ComponentName(pkg, pkg + ".Chat"), links);
    }

    /** The server's record of the parent, as calls have changed it. */
    private static JsonObject parent(String user) {
        // The matches are gathered in a list because the lambdas below cannot assign a local
        // variable.
        List<JsonObject> found = new ArrayList<>();
        StubServer.withData(data -> data.getAsJsonArray("schools").forEach(school ->
                school.getAsJsonObject().getAsJsonArray("parents").forEach(p -> {
                    // All schools' parents are searched, so with the same user name in two schools
                    // the first school's record is returned.
                    if (p.getAsJsonObject().get("user_name").getAsString().equals(user)) found.add(p.getAsJsonObject());
                })));
        // get(0) throws IndexOutOfBoundsException when no parent has that user name.
        return found.get(0);
    }

    /** What the server stored under key ("feedback", ...) in Greenvale's data. */
    private static List<JsonObject> stored(String key) {
        List<JsonObject> rows = new ArrayList<>();
        // Rows are read from Greenvale's data only, whichever school the key exists in elsewhere.
        StubServer.withData(data -> AppRun.school(data, "Greenvale").getAsJsonArray(key)
                .forEach(row -> rows.add(row.getAsJsonObject())));
        return rows;
    }
}
