/*
 * Drives the home-point picker, ChooseLocationActivity, through the app's real screens against
 * StubServer. One test reaches it during account activation and saves a single point for both
 * trips. The other reaches it from the profile and saves pickup and drop-off separately. Each
 * result is checked twice: in the app's stored preferences, and in the child record the server now
 * holds, which serverChild copies out while holding the server's data.
 */
package com.lanrinia.world.parentapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.location.LocationManager;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Choosing the child's home point on the map, on activation (sami.r has none yet) and from the
 * profile (rana.m's is saved), through the maps and location stand-ins and the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    /**
     * Camera target that the school button must produce for the Greenvale activation account; the
     * profile test checks its own school point inline.
     */
    private static final LatLng SCHOOL = new LatLng(24.4539, 54.3773);

    /**
     * Runs before every test, so the saved points and passwords asserted below come only from taps
     * made in the same test.
     */
    @Before
    public void server() throws Exception {
        AppRun.freshServer();
    }

    @Test
    public void activationChoosesOneHomeForBothTripsThenAsksForTheNewPassword() {
        // The activation account and PIN 7305 lead to the picker, whose title first asks for the
        // pickup point.
        ChooseLocationActivity choose = activate("sami.r", "Sami#2024", "7305");
        assertEquals(choose.getString(R.string.please_enter_your_pick_loc), text(choose, R.id.tvInfoTitle));
        // Submitting before any point exists saves nothing and only shows the hint asserted next.
        choose.findViewById(R.id.btnSubmit).performClick();
        AppRun.settle();
        assertTrue(AppRun.visibleText(choose).contains("Not getting location, please tap on map to add your location."));

        // The location button moves to the device's fix, the school button back to the school.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        choose.findViewById(R.id.ivGps).performClick();
        // simulateLocation hands the fix to listeners already registered, so it must follow the
        // GPS tap; settle lets the camera move that follows.
        shadowOf((LocationManager) choose.getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(AppRun.gpsFix(24.4493, 54.3659));
        AppRun.settle();
        assertEquals(new LatLng(24.4493, 54.3659), MapTest.googleMap(choose).getCameraPosition().target);
        // No settle is needed here: the camera target already equals SCHOOL right after the click.
        choose.findViewById(R.id.ivSchool).performClick();
        assertEquals(SCHOOL, MapTest.googleMap(choose).getCameraPosition().target);

        // A map tap places the first marker at that point, titled as the pickup.
        MapTest.googleMap(choose).performMapClick(new LatLng(24.4491, 54.3657));
        assertEquals("Your Pickup location will be here", MapTest.markers(choose).get(0).getTitle());
        choose.findViewById(R.id.btnSubmit).performClick();
        // The positive answer reuses the pickup point for drop-off. One tap at 24.4491,54.3657
        // therefore fills both pickup_lati and drop_off_longi below.
        assertEquals("Is that same?", alertTitle());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.waitFor(() -> "Pickup and drop-off location saved.".equals(AppRun.alertMessage()));

        // The same two values are then checked on the server's copy of child 1021, proving the app
        // posted what it stored.
        assertEquals("24.4491", AppRun.prefs().getString("pickup_lati", ""));
        assertEquals("54.3657", AppRun.prefs().getString("drop_off_longi", ""));
        JsonObject child = serverChild("1021");
        assertEquals("24.4491", child.get("parentapp_pickup_lati").getAsString());
        assertEquals("54.3657", child.get("parentapp_drop_off_longi").getAsString());
        // Dismissing the saved message is what moves activation on to the new-password screen.
        AppRun.clickPositiveButton();
        ConfirmPassword confirm = AppRun.next(choose, ConfirmPassword.class);

        // Turning the device while the server holds the reply ends this screen first.
        ((TextView) confirm.findViewById(R.id.newpassowrd)).setText("Sami#2025");
        ((TextView) confirm.findViewById(R.id.confirmpassword)).setText("Sami#2025");
        // withData keeps the server from answering until the lambda returns, so the submit request
        // is still open when recreate ends the screen. The reply lands only at the final settle.
        // No assertion follows: the test passes if handling that late reply throws nothing.
        StubServer.withData(data -> {
            confirm.findViewById(R.id.btn_submit).performClick();
            confirm.recreate();
            AppRun.settle();
        });
        AppRun.settle();
    }

    @Test
    public void editingFromTheProfileSavesPickupThenDropOffAndCloses() {
        // The Riverside parent already has a saved home; the profile's edit button and its
        // confirming dialog open the picker on it.
        Activity main = AppRun.signIn("Riverside", "rana.m", "Rana#2024");
        main.findViewById(R.id.my_profile).performClick();
        Activity profile = AppRun.next(main, MyProfileActivity.class);
        profile.findViewById(R.id.edit_home_loc).performClick();
        AppRun.clickPositiveButton();
        ChooseLocationActivity choose = AppRun.next(profile, ChooseLocationActivity.class);

        // The saved pickup point is drawn and centred; the school and home buttons move the camera.
        LatLng home = new LatLng(25.2812, 55.3051);
        // The saved pickup point is the second marker added, not the first.
        assertEquals("Current Pick-Up Location", MapTest.markers(choose).get(1).getTitle());
        assertEquals(home, MapTest.markers(choose).get(1).getPosition());
        choose.findViewById(R.id.ivSchool).performClick();
        assertEquals(new LatLng(25.2760, 55.2962), MapTest.googleMap(choose).getCameraPosition().target);
        choose.findViewById(R.id.ivHome).performClick();
        assertEquals(home, MapTest.googleMap(choose).getCameraPosition().target);

        // 25.282,55.306 becomes the new pickup point.
        MapTest.googleMap(choose).performMapClick(new LatLng(25.282, 55.306));
        choose.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Is that same?", alertTitle());
        // The negative answer keeps drop-off separate. The app saves the pickup point (pickup_lati
        // becomes "25.282") and then switches the title to ask for the drop-off point.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppRun.waitFor(() -> "25.282".equals(AppRun.prefs().getString("pickup_lati", "")));
        AppRun.settle();
        assertEquals(choose.getString(R.string.please_enter_your_drop_loc), text(choose, R.id.tvInfoTitle));

        // The second tap is the drop-off. This submit raises no "same" dialog, saves, shows the
        // toast and finishes the picker.
        MapTest.googleMap(choose).performMapClick(new LatLng(25.283, 55.307));
        choose.findViewById(R.id.btnSubmit).performClick();
        AppRun.waitFor(() -> "Location updated succesfully".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(choose.isFinishing());
        assertEquals("25.283", AppRun.prefs().getString("drop_off_lati", ""));
        // Child 2011 on the server ends with the two different latitudes from the two taps: 25.282
        // for pickup and 25.283 for drop-off.
        JsonObject child = serverChild("2011");
        assertEquals("25.282", child.get("parentapp_pickup_lati").getAsString());
        assertEquals("25.283", child.get("parentapp_drop_off_lati").getAsString());
    }

    /** From the login screen: activation with the access code, the PIN, and the PIN's dialog. */
    private static ChooseLocationActivity activate(String user, String password, String pin) {
        // Activation is entered from the Greenvale login screen's sign-up link.
        LoginActivity login = AppRun.loginScreen("Greenvale");
        login.findViewById(R.id.signupforgetpassword).performClick();
        Signup signup = AppRun.next(login, Signup.class);
        ((TextView) signup.findViewById(R.id.user_edit_text)).setText(user);
        ((TextView) signup.findViewById(R.id.user_password)).setText(password);
        // alertAfterClick waits for the alert the submit raises; the positive button then lets the
        // flow move to the next screen.
        AppRun.alertAfterClick(signup.findViewById(R.id.btn_submit));
        AppRun.clickPositiveButton();
        SubmitOtp otp = AppRun.next(signup, SubmitOtp.class);
        ((TextView) otp.findViewById(R.id.otp)).setText(pin);
        AppRun.alertAfterClick(otp.findViewById(R.id.btn_submit));
        AppRun.clickPositiveButton();
        return AppRun.next(otp, ChooseLocationActivity.class);
    }

    /** The child as the stub server now stores it. */
    private static JsonObject serverChild(String childId) {
        // A one-element array lets the lambda hand its result out. deepCopy gives a detached Gson
        // tree, so later requests that change the server's data cannot alter what the test asserts
        // on.
        JsonObject[] found = new JsonObject[1];
        StubServer.withData(seed -> found[0] = AppRun.child(seed, childId).deepCopy());
        return found[0];
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String alertTitle() {
        // getTitle yields a CharSequence; String.valueOf turns it into a String ("null" if there
        // is no title) for assertEquals.
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }
}
