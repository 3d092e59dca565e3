/*
 * Walks a new parent's first screens against StubServer: the disclaimer, school list, language
 * choice, login, account activation (access code, PIN, new password), forgotten password and
 * splash. Most checks are on SharedPreferences keys read through AppRun.prefs(), on alert and
 * toast texts, and on which activity is started next. The launch-routing test adds stored keys one
 * at a time and shows which one decides the first screen. keep and leaveBeforeTheReply build
 * screens with their own controllers, so a screen can be destroyed while the server still
 * withholds its reply.
 */
package com.lanrinia.world.parentapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;


/**
 * A new parent's way in, from the launcher through the stub server: the disclaimer, the school,
 * the language, sign-in, account activation, a forgotten password and the splash screen.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    /**
     * Each test starts from the server state freshServer sets up.
     */
    @Before
    public void server() throws Exception {
        AppRun.freshServer();
    }

    @Test
    public void disclaimerDisagreeLeavesAndAgreeOpensTheSchoolList() {
        // The first launch shows the disclaimer.
        Activity declaration = AppRun.launch();
        declaration.findViewById(R.id.disagree).performClick();
        assertEquals("false", AppRun.prefs().getString("declaration", ""));
        // Disagreeing stores "false" and starts a HOME-category intent, which leaves the app for
        // the launcher.
        assertTrue(shadowOf(declaration).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

        // The same disclaimer screen then accepts agreement, stores "true" and opens the school
        // list.
        declaration.findViewById(R.id.agree).performClick();
        assertEquals("true", AppRun.prefs().getString("declaration", ""));
        AppRun.next(declaration, ServerDisplayActivity.class);
    }

    @Test
    public void laterStartsRouteByTheStoredState() {
        // The keys are added and never cleared, so each step shows the newest key winning over all
        // earlier ones. The order is declaration, then the language-screen flag, then url, then
        // parent_id, then fromERP.
        AppRun.prefs().edit().putString("declaration", "true").apply();
        assertRoutesTo(ServerDisplayActivity.class);
        AppRun.prefs().edit().putString("LanguageSelectionActivity", "true").apply();
        assertRoutesTo(LanguageSelectionActivity.class);
        AppRun.prefs().edit().putString("url", "true").apply();
        assertRoutesTo(LoginActivity.class);
        AppRun.prefs().edit().putString("parent_id", "201").apply();
        assertRoutesTo(MainActivity.class);
        AppRun.prefs().edit().putBoolean("fromERP", true).apply();
        assertRoutesTo(ERPFirstActivity.class);
    }

    @Test
    public void pickingASchoolStoresItsUrlsAndOpensTheLanguages() {
        // Picking the Riverside school stores its name and its three URLs, all on that school's
        // host.
        AppRun.languageScreen("Riverside");
        assertEquals("Riverside", AppRun.prefs().getString("school", ""));
        assertEquals("http://school-two.example/json/", AppRun.prefs().getString("base_url", ""));
        assertEquals("http://school-two.example/uploads/logo_image/", AppRun.prefs().getString("logo_image_url", ""));
        assertEquals("http://school-two.example/uploads/std/", AppRun.prefs().getString("image_url", ""));
    }

    @Test
    public void choosingALanguageStoresItAndOpensTheLogin() {
        LanguageSelectionActivity language = AppRun.languageScreen("Greenvale");
        // The school's logo loads and its file name is stored under "logo".
        AppRun.assertLoads((ImageView) language.findViewById(R.id.logo_language));
        assertEquals("greenvale_logo.png", AppRun.prefs().getString("logo", ""));
        // The language names arrive from the server, so the test waits for them.
        AppRun.waitFor(() -> AppRun.visibleText(language).contains("Arabic\n"));
        assertTrue(AppRun.visibleText(language).contains("English\n"));

        // language_one is Arabic. Choosing it stores "ar", sets the url flag that later routes
        // launches to the login, and switches the app's locale before the login opens.
        language.findViewById(R.id.language_one).performClick();
        assertEquals("ar", AppRun.prefs().getString("language", ""));
        assertEquals("true", AppRun.prefs().getString("url", ""));
        assertEquals("ar", language.getResources().getConfiguration().locale.getLanguage());
        AppRun.next(language, LoginActivity.class);
    }

    @Test
    public void fromTheProfileTheSameLanguageOnlyTellsSoAndAnotherReturnsToTheProfile() {
        Activity main = AppRun.signIn("Greenvale", "hana.k", "Hana#2024");
        main.findViewById(R.id.my_profile).performClick();
        Activity profile = AppRun.next(main, MyProfileActivity.class);
        profile.findViewById(R.id.change_language).performClick();
        LanguageSelectionActivity language = AppRun.next(profile, LanguageSelectionActivity.class);
        AppRun.waitFor(() -> AppRun.visibleText(language).contains("Arabic\n"));

        // language_two is English, the current language; choosing it again only shows a message
        // and starts nothing.
        language.findViewById(R.id.language_two).performClick();
        AppRun.settle();
        assertTrue(AppRun.visibleText(language).contains("You've already chosen English"));
        assertNull(AppRun.started(language));

        // Switching to Arabic from the profile sets the language-changed flag and returns to
        // MyProfileActivity instead of the login.
        language.findViewById(R.id.language_one).performClick();
        assertEquals("ar", AppRun.prefs().getString("language", ""));
        assertTrue(new SharedPref(AppRun.app()).getIsLanguageChanged());
        assertEquals(MyProfileActivity.class.getName(), AppRun.started(language).getComponent().getClassName());
    }

    @Test
    public void signInStoresTheParentAndHisChildren() {
        Activity main = AppRun.signIn("Greenvale", "hana.k", "Hana#2024");
        assertTrue(main instanceof MainActivity);
        // The Greenvale parent has two children, so one_child is "false". One stored account is
        // expected right away, but the two-student list fills only after a later server call,
        // hence the wait.
        assertEquals("201", AppRun.prefs().getString("parent_id", ""));
        assertEquals("false", AppRun.prefs().getString("one_child", ""));
        assertEquals(1, new SharedPref(AppRun.app()).getMultiUserData().size());
        AppRun.waitFor(() -> new SharedPref(AppRun.app()).getStudentsList().size() == 2);
    }

    @Test
    public void signInRefusesEmptyFieldsAndShowsTheServersMessageForAWrongPassword() {
        LoginActivity login = AppRun.loginScreen("Greenvale");
        // Empty fields are refused with a toast, before any request is sent.
        login.findViewById(R.id.btn_submit).performClick();
        assertEquals(login.getString(R.string.enter_fields), ShadowToast.getTextOfLatestToast());

        ((TextView) login.findViewById(R.id.user_edit_text)).setText("hana.k");
        ((TextView) login.findViewById(R.id.pwd_edit)).setText("wrong");
        // A wrong password shows the server's own message, clears the password field and opens
        // nothing.
        assertEquals("The password you entered is incorrect", AppRun.alertAfterClick(login.findViewById(R.id.btn_submit)));
        assertEquals("", ((TextView) login.findViewById(R.id.pwd_edit)).getText().toString());
        assertNull(AppRun.started(login));
    }

    @Test
    public void activationRefusesBadInputOnEachScreenThenSetsThePasswordThatSignsIn() {
        LoginActivity login = AppRun.loginScreen("Greenvale");
        login.findViewById(R.id.signupforgetpassword).performClick();
        Signup signup = AppRun.next(login, Signup.class);
        TextView email = signup.findViewById(R.id.user_edit_text);
        TextView code = signup.findViewById(R.id.user_password);
        email.setText("hana.k");
        // With only the user filled in, just the access-code field gets an error; the user field
        // stays clear.
        signup.findViewById(R.id.btn_submit).performClick();
        AppRun.waitFor(() -> code.getError() != null);
        assertEquals("Please enter access code", code.getError().toString());
        assertNull(email.getError());
        code.setText("Hana#2024");
        assertEquals("A PIN has been sent to hana.k@mail.example.", AppRun.alertAfterClick(signup.findViewById(R.id.btn_submit)));
        AppRun.clickPositiveButton();

        SubmitOtp otp = AppRun.next(signup, SubmitOtp.class);
        // An empty PIN is refused with a toast; 1111 is refused by the server; 4821 passes and
        // opens ConfirmPassword without an alert.
        otp.findViewById(R.id.btn_submit).performClick();
        assertEquals(otp.getString(R.string.enter_fields), ShadowToast.getTextOfLatestToast());
        ((TextView) otp.findViewById(R.id.otp)).setText("1111");
        assertEquals("The PIN is not correct", AppRun.alertAfterClick(otp.findViewById(R.id.btn_submit)));
        ((TextView) otp.findViewById(R.id.otp)).setText("4821");
        otp.findViewById(R.id.btn_submit).performClick();
        AppRun.waitFor(() -> AppRun.started(otp) != null);
        ConfirmPassword confirm = AppRun.next(otp, ConfirmPassword.class);

        confirm.findViewById(R.id.btn_submit).performClick();
        assertEquals(confirm.getString(R.string.enter_fields), ShadowToast.getTextOfLatestToast());
        // Mismatched passwords, a three-character password ("abc") and then a valid pair are tried
        // in turn on the same screen.
        assertEquals("Please check the both password you entered", setPasswords(confirm, "Hana#2025", "Hana#2026"));
        assertEquals("Your password must  have atleast four character.", setPasswords(confirm, "abc", "abc"));
        assertEquals("Your password has been set. Please sign in.", setPasswords(confirm, "Hana#2025", "Hana#2025"));
        AppRun.clickPositiveButton();

        // The new password must now sign in and reach MainActivity, proving the server stored it.
        LoginActivity again = AppRun.next(confirm, LoginActivity.class);
        ((TextView) again.findViewById(R.id.user_edit_text)).setText("hana.k");
        ((TextView) again.findViewById(R.id.pwd_edit)).setText("Hana#2025");
        again.findViewById(R.id.btn_submit).performClick();
        AppRun.waitFor(() -> AppRun.started(again) != null);
        AppRun.next(again, MainActivity.class);
    }

    @Test
    public void forgottenPasswordShowsTheServersMessageAndReturnsToTheLogin() {
        LoginActivity login = AppRun.loginScreen("Greenvale");
        login.findViewById(R.id.forgotpassword).performClick();
        Forgot_password forgot = AppRun.next(login, Forgot_password.class);
        forgot.findViewById(R.id.btn_submit).performClick();
        // An empty email is refused on the field itself, with no request sent.
        assertEquals("Please enter email", ((TextView) forgot.findViewById(R.id.otp)).getError().toString());

        ((TextView) forgot.findViewById(R.id.otp)).setText("hana.k");
        // A known user gets the server's message, and OK returns to the login.
        assertEquals("Your password has been sent to hana.k@mail.example.",
                AppRun.alertAfterClick(forgot.findViewById(R.id.btn_submit)));
        AppRun.clickPositiveButton();
        AppRun.next(forgot, LoginActivity.class);
    }

    @Test
    public void splashLoadsTheLogoAndEnterOpensLoginOrMain() {
        // The splash screen reads the two URLs from the stored preferences, so they are set before
        // it starts.
        AppRun.prefs().edit().putString("base_url", "https://school-one.example/bus/json/")
                .putString("logo_image_url", "https://school-one.example/media/uploads/logo_image/").apply();
        SplashScreen splash = (SplashScreen) AppRun.start(new Intent(AppRun.app(), SplashScreen.class));
        AppRun.assertLoads((ImageView) splash.findViewById(R.id.logo));
        assertEquals("greenvale_logo.png", AppRun.prefs().getString("logo", ""));
        // Without a parent_id, Enter opens the login.
        splash.findViewById(R.id.enter).performClick();
        assertEquals(LoginActivity.class.getName(), AppRun.started(splash).getComponent().getClassName());

        // With a parent_id stored, a fresh splash opens MainActivity instead.
        AppRun.prefs().edit().putString("parent_id", "201").apply();
        SplashScreen signedIn = (SplashScreen) AppRun.start(new Intent(AppRun.app(), SplashScreen.class));
        signedIn.findViewById(R.id.enter).performClick();
        assertEquals(MainActivity.class.getName(), AppRun.started(signedIn).getComponent().getClassName());
    }

    @Test
    public void leavingAScreenBeforeTheServerAnswersEndsItQuietly() {
        LoginActivity login = AppRun.loginScreen("Greenvale");
        login.findViewById(R.id.forgotpassword).performClick();
        // Each screen is built with keep so its controller can destroy it mid-request.
        // Forgot-password and sign-up are left with back.
        ActivityController<Forgot_password> forgot = keep(login, Forgot_password.class);
        ((TextView) forgot.get().findViewById(R.id.otp)).setText("hana.k");
        leaveBeforeTheReply(forgot, R.id.btn_submit, () -> forgot.get().onBackPressed());

        login.findViewById(R.id.signupforgetpassword).performClick();
        ActivityController<Signup> signup = keep(login, Signup.class);
        ((TextView) signup.get().findViewById(R.id.user_edit_text)).setText("hana.k");
        ((TextView) signup.get().findViewById(R.id.user_password)).setText("Hana#2024");
        leaveBeforeTheReply(signup, R.id.btn_submit, () -> signup.get().onBackPressed());

        // The OTP screen needs a sign-up that completed, so one runs normally before the OTP
        // submit is cut short with btn1. No assertion follows: the test passes if the late replies
        // throw nothing.
        login.findViewById(R.id.signupforgetpassword).performClick();
        Signup again = AppRun.next(login, Signup.class);
        ((TextView) again.findViewById(R.id.user_edit_text)).setText("hana.k");
        ((TextView) again.findViewById(R.id.user_password)).setText("Hana#2024");
        AppRun.alertAfterClick(again.findViewById(R.id.btn_submit));
        AppRun.clickPositiveButton();
        ActivityController<SubmitOtp> otp = keep(again, SubmitOtp.class);
        ((TextView) otp.get().findViewById(R.id.otp)).setText("4821");
        leaveBeforeTheReply(otp, R.id.btn_submit, () -> otp.get().findViewById(R.id.btn1).performClick());
    }

    @Test
    public void activationWhoseLogoDoesNotDownloadStillOpensTheMapForTheHome() {
        LoginActivity login = AppRun.loginScreen("Greenvale");
        // The school has since replaced its logo, so the stored file name no longer downloads.
        StubServer.withData(data -> AppRun.school(data, "Greenvale").addProperty("logo", "greenvale_logo_2.png"));
        login.findViewById(R.id.signupforgetpassword).performClick();
        Signup signup = AppRun.next(login, Signup.class);
        ((TextView) signup.findViewById(R.id.user_edit_text)).setText("sami.r");
        ((TextView) signup.findViewById(R.id.user_password)).setText("Sami#2024");
        AppRun.alertAfterClick(signup.findViewById(R.id.btn_submit));
        AppRun.clickPositiveButton();

        SubmitOtp otp = AppRun.next(signup, SubmitOtp.class);
        ((TextView) otp.findViewById(R.id.otp)).setText("7305");
        // Even so, the activation account's PIN is accepted and the flow opens the home-location
        // picker.
        assertEquals("PIN verified. Please choose your home on the map, first the pickup location.",
                AppRun.alertAfterClick(otp.findViewById(R.id.btn_submit)));
        AppRun.clickPositiveButton();
        AppRun.next(otp, ChooseLocationActivity.class);
    }

    private static void assertRoutesTo(Class<? extends Activity> expected) {
        // Each call starts a fresh launch, so the routing reflects the preferences as they are at
        // that moment.
        Activity start = AppRun.launch();
        assertEquals(expected.getName(), AppRun.started(start).getComponent().getClassName());
    }

    /** Submits the two passwords on ConfirmPassword; returns the message shown. */
    private static String setPasswords(ConfirmPassword confirm, String password, String again) {
        ((TextView) confirm.findViewById(R.id.newpassowrd)).setText(password);
        ((TextView) confirm.findViewById(R.id.confirmpassword)).setText(again);
        // Returns the alert text the submit raises, whichever check produced it.
        return AppRun.alertAfterClick(confirm.findViewById(R.id.btn_submit));
    }

    /** Starts the screen that {@code from} opened last, keeping its controller to end it later. */
    private static <T extends Activity> ActivityController<T> keep(Activity from, Class<T> expected) {
        assertNotNull(AppRun.started(from));
        // The intent is taken off the queue and used to build the screen with a controller the
        // test keeps.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(expected, intent).setup();
        AppRun.settle();
        return screen;
    }

    /**
     * Taps {@code submit} and, while the server still holds its reply, leaves the screen and lets
     * Android end it; the reply then arrives.
     */
    private static void leaveBeforeTheReply(ActivityController<?> screen, int submit, Runnable leave) {
        // withData holds the server, so the submit's reply cannot arrive inside the block.
        StubServer.withData(data -> {
            screen.get().findViewById(submit).performClick();
            // A showing ProgressDialog means the request is in flight; only then is the screen
            // left and taken through pause, stop and destroy.
            AppRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog
                    && ShadowDialog.getLatestDialog().isShowing());
            leave.run();
            screen.pause().stop().destroy();
        });
        // Once withData returns, the reply is released; settle delivers it to the destroyed
        // screen.
        AppRun.settle();
    }
}
