package com.lanrinia.world.parentapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrinia.world.parentapp.common.SharedPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * A new parent's way in, from the launcher through the stub server: the disclaimer, the school,
 * the language, sign-in, account activation, a forgotten password and the splash screen.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    @Before
    public void server() throws Exception {
        AppRun.freshServer();
    }

    @Test
    public void disclaimerDisagreeLeavesAndAgreeOpensTheSchoolList() {
        Activity declaration = AppRun.launch();
        declaration.findViewById(R.id.disagree).performClick();
        assertEquals("false", prefs().getString("declaration", ""));
        assertTrue(shadowOf(declaration).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

        declaration.findViewById(R.id.agree).performClick();
        assertEquals("true", prefs().getString("declaration", ""));
        AppRun.next(declaration, ServerDisplayActivity.class);
    }

    @Test
    public void laterStartsRouteByTheStoredState() {
        prefs().edit().putString("declaration", "true").apply();
        assertRoutesTo(ServerDisplayActivity.class);
        prefs().edit().putString("LanguageSelectionActivity", "true").apply();
        assertRoutesTo(LanguageSelectionActivity.class);
        prefs().edit().putString("url", "true").apply();
        assertRoutesTo(LoginActivity.class);
        prefs().edit().putString("parent_id", "201").apply();
        assertRoutesTo(MainActivity.class);
        prefs().edit().putBoolean("fromERP", true).apply();
        assertRoutesTo(ERPFirstActivity.class);
    }

    @Test
    public void pickingASchoolStoresItsUrlsAndOpensTheLanguages() {
        toLanguage("Riverside");
        assertEquals("Riverside", prefs().getString("school", ""));
        assertEquals("http://school-two.example/json/", prefs().getString("base_url", ""));
        assertEquals("http://school-two.example/uploads/logo_image/", prefs().getString("logo_image_url", ""));
        assertEquals("http://school-two.example/uploads/std/", prefs().getString("image_url", ""));
    }

    @Test
    public void choosingALanguageStoresItAndOpensTheLogin() {
        LanguageSelectionActivity language = toLanguage("Greenvale");
        assertLoads((ImageView) language.findViewById(R.id.logo_language));
        assertEquals("greenvale_logo.png", prefs().getString("logo", ""));
        AppRun.waitFor(() -> AppRun.visibleText(language).contains("Arabic\n"));
        assertTrue(AppRun.visibleText(language).contains("English\n"));

        language.findViewById(R.id.language_one).performClick();
        assertEquals("ar", prefs().getString("language", ""));
        assertEquals("true", prefs().getString("url", ""));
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

        language.findViewById(R.id.language_two).performClick();
        AppRun.settle();
        assertTrue(AppRun.visibleText(language).contains("You've already chosen English"));
        assertNull(AppRun.started(language));

        language.findViewById(R.id.language_one).performClick();
        assertEquals("ar", prefs().getString("language", ""));
        assertTrue(new SharedPref(AppRun.app()).getIsLanguageChanged());
        assertEquals(MyProfileActivity.class.getName(), AppRun.started(language).getComponent().getClassName());
    }

    @Test
    public void signInStoresTheParentAndHisChildren() {
        Activity main = AppRun.signIn("Greenvale", "hana.k", "Hana#2024");
        assertTrue(main instanceof MainActivity);
        assertEquals("201", prefs().getString("parent_id", ""));
        assertEquals("false", prefs().getString("one_child", ""));
        assertEquals(1, new SharedPref(AppRun.app()).getMultiUserData().size());
        AppRun.waitFor(() -> new SharedPref(AppRun.app()).getStudentsList().size() == 2);
    }

    @Test
    public void signInRefusesEmptyFieldsAndShowsTheServersMessageForAWrongPassword() {
        LoginActivity login = toLogin("Greenvale");
        login.findViewById(R.id.btn_submit).performClick();
        assertEquals(login.getString(R.string.enter_fields), ShadowToast.getTextOfLatestToast());

        ((TextView) login.findViewById(R.id.user_edit_text)).setText("hana.k");
        ((TextView) login.findViewById(R.id.pwd_edit)).setText("wrong");
        assertEquals("The password you entered is incorrect", alertAfterClick(login.findViewById(R.id.btn_submit)));
        assertEquals("", ((TextView) login.findViewById(R.id.pwd_edit)).getText().toString());
        assertNull(AppRun.started(login));
    }

    @Test
    public void activationRefusesBadInputOnEachScreenThenSetsThePasswordThatSignsIn() {
        LoginActivity login = toLogin("Greenvale");
        login.findViewById(R.id.signupforgetpassword).performClick();
        Signup signup = AppRun.next(login, Signup.class);
        TextView email = signup.findViewById(R.id.user_edit_text);
        TextView code = signup.findViewById(R.id.user_password);
        email.setText("hana.k");
        signup.findViewById(R.id.btn_submit).performClick();
        AppRun.waitFor(() -> code.getError() != null);
        assertEquals("Please enter access code", code.getError().toString());
        assertNull(email.getError());
        code.setText("Hana#2024");
        assertEquals("A PIN has been sent to hana.k@mail.example.", alertAfterClick(signup.findViewById(R.id.btn_submit)));
        clickOk();

        SubmitOtp otp = AppRun.next(signup, SubmitOtp.class);
        otp.findViewById(R.id.btn_submit).performClick();
        assertEquals(otp.getString(R.string.enter_fields), ShadowToast.getTextOfLatestToast());
        ((TextView) otp.findViewById(R.id.otp)).setText("1111");
        assertEquals("The PIN is not correct", alertAfterClick(otp.findViewById(R.id.btn_submit)));
        ((TextView) otp.findViewById(R.id.otp)).setText("4821");
        otp.findViewById(R.id.btn_submit).performClick();
        AppRun.waitFor(() -> AppRun.started(otp) != null);
        ConfirmPassword confirm = AppRun.next(otp, ConfirmPassword.class);

        confirm.findViewById(R.id.btn_submit).performClick();
        assertEquals(confirm.getString(R.string.enter_fields), ShadowToast.getTextOfLatestToast());
        assertEquals("Please check the both password you entered", setPasswords(confirm, "Hana#2025", "Hana#2026"));
        assertEquals("Your password must  have atleast four character.", setPasswords(confirm, "abc", "abc"));
        assertEquals("Your password has been set. Please sign in.", setPasswords(confirm, "Hana#2025", "Hana#2025"));
        clickOk();

        LoginActivity again = AppRun.next(confirm, LoginActivity.class);
        ((TextView) again.findViewById(R.id.user_edit_text)).setText("hana.k");
        ((TextView) again.findViewById(R.id.pwd_edit)).setText("Hana#2025");
        again.findViewById(R.id.btn_submit).performClick();
        AppRun.waitFor(() -> AppRun.started(again) != null);
        AppRun.next(again, MainActivity.class);
    }

    @Test
    public void forgottenPasswordShowsTheServersMessageAndReturnsToTheLogin() {
        LoginActivity login = toLogin("Greenvale");
        login.findViewById(R.id.forgotpassword).performClick();
        Forgot_password forgot = AppRun.next(login, Forgot_password.class);
        forgot.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please enter email", ((TextView) forgot.findViewById(R.id.otp)).getError().toString());

        ((TextView) forgot.findViewById(R.id.otp)).setText("hana.k");
        assertEquals("Your password has been sent to hana.k@mail.example.", alertAfterClick(forgot.findViewById(R.id.btn_submit)));
        clickOk();
        AppRun.next(forgot, LoginActivity.class);
    }

    @Test
    public void splashLoadsTheLogoAndEnterOpensLoginOrMain() {
        prefs().edit().putString("base_url", "https://school-one.example/bus/json/")
                .putString("logo_image_url", "https://school-one.example/media/uploads/logo_image/").apply();
        SplashScreen splash = (SplashScreen) AppRun.start(new Intent(AppRun.app(), SplashScreen.class));
        assertLoads((ImageView) splash.findViewById(R.id.logo));
        assertEquals("greenvale_logo.png", prefs().getString("logo", ""));
        splash.findViewById(R.id.enter).performClick();
        assertEquals(LoginActivity.class.getName(), AppRun.started(splash).getComponent().getClassName());

        prefs().edit().putString("parent_id", "201").apply();
        SplashScreen signedIn = (SplashScreen) AppRun.start(new Intent(AppRun.app(), SplashScreen.class));
        signedIn.findViewById(R.id.enter).performClick();
        assertEquals(MainActivity.class.getName(), AppRun.started(signedIn).getComponent().getClassName());
    }

    private static SharedPreferences prefs() {
        return AppRun.app().getSharedPreferences("busAppSharedPref", 0);
    }

    private static void assertRoutesTo(Class<? extends Activity> expected) {
        Activity start = AppRun.launch();
        assertEquals(expected.getName(), AppRun.started(start).getComponent().getClassName());
    }

    /** Launcher, disclaimer, school: the language screen a new user reaches. */
    private static LanguageSelectionActivity toLanguage(String school) {
        Activity declaration = AppRun.launch();
        declaration.findViewById(R.id.agree).performClick();
        Activity servers = AppRun.next(declaration, ServerDisplayActivity.class);
        servers.findViewById(R.id.btn_select).performClick();
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        AppRun.settle();
        AppRun.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), school);
        return AppRun.next(servers, LanguageSelectionActivity.class);
    }

    private static LoginActivity toLogin(String school) {
        LanguageSelectionActivity language = toLanguage(school);
        language.findViewById(R.id.language_two).performClick();
        return AppRun.next(language, LoginActivity.class);
    }

    /**
     * Waits until Picasso has put the downloaded image into the view: fit() sizes it to the view,
     * while the error image (the launcher icon) keeps its own 48 px. Picasso's dispatcher hands
     * results over in batches after 200 ms of the looper's clock, so the clock moves on meanwhile.
     */
    private static void assertLoads(ImageView view) {
        AppRun.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return view.getDrawable() != null && view.getWidth() > 0
                    && view.getDrawable().getIntrinsicWidth() == view.getWidth();
        });
    }

    /** Submits the two passwords on ConfirmPassword; returns the message shown. */
    private static String setPasswords(ConfirmPassword confirm, String password, String again) {
        ((TextView) confirm.findViewById(R.id.newpassowrd)).setText(password);
        ((TextView) confirm.findViewById(R.id.confirmpassword)).setText(again);
        return alertAfterClick(confirm.findViewById(R.id.btn_submit));
    }

    /** Answers the alert shown last with its OK button. */
    private static void clickOk() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.settle();
    }

    /** Clicks the button and returns the message of the alert the screen then shows. */
    private static String alertAfterClick(View button) {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        button.performClick();
        AppRun.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
