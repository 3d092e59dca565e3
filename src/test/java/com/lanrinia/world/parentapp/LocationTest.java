package com.lanrinia.world.parentapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import stubserver.StubServer;

/**
 * Choosing the child's home point on the map, on activation (sami.r has none yet) and from the
 * profile (rana.m's is saved), through the maps and location stand-ins and the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    private static final LatLng SCHOOL = new LatLng(24.4539, 54.3773);

    @Before
    public void server() throws Exception {
        AppRun.freshServer();
    }

    @Test
    public void activationChoosesOneHomeForBothTripsThenAsksForTheNewPassword() {
        ChooseLocationActivity choose = activate("sami.r", "Sami#2024", "7305");
        assertEquals(choose.getString(R.string.please_enter_your_pick_loc), text(choose, R.id.tvInfoTitle));
        choose.findViewById(R.id.btnSubmit).performClick();
        AppRun.settle();
        assertTrue(AppRun.visibleText(choose).contains("Not getting location, please tap on map to add your location."));

        // The location button moves to the device's fix, the school button back to the school.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        choose.findViewById(R.id.ivGps).performClick();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(24.4493);
        fix.setLongitude(54.3659);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) choose.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        AppRun.settle();
        assertEquals(new LatLng(24.4493, 54.3659), googleMap(choose).getCameraPosition().target);
        choose.findViewById(R.id.ivSchool).performClick();
        assertEquals(SCHOOL, googleMap(choose).getCameraPosition().target);

        googleMap(choose).performMapClick(new LatLng(24.4491, 54.3657));
        assertEquals("Your Pickup location will be here", markers(choose).get(0).getTitle());
        choose.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Is that same?", alertTitle());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.waitFor(() -> "Pickup and drop-off location saved.".equals(alertMessage()));

        assertEquals("24.4491", prefs().getString("pickup_lati", ""));
        assertEquals("54.3657", prefs().getString("drop_off_longi", ""));
        JsonObject child = serverChild("1021");
        assertEquals("24.4491", child.get("parentapp_pickup_lati").getAsString());
        assertEquals("54.3657", child.get("parentapp_drop_off_longi").getAsString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.settle();
        AppRun.next(choose, ConfirmPassword.class);
    }

    @Test
    public void editingFromTheProfileSavesPickupThenDropOffAndCloses() {
        Activity main = AppRun.signIn("Riverside", "rana.m", "Rana#2024");
        main.findViewById(R.id.my_profile).performClick();
        Activity profile = AppRun.next(main, MyProfileActivity.class);
        profile.findViewById(R.id.edit_home_loc).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.settle();
        ChooseLocationActivity choose = AppRun.next(profile, ChooseLocationActivity.class);

        // The saved pickup point is drawn and centred; the school and home buttons move the camera.
        LatLng home = new LatLng(25.2812, 55.3051);
        assertEquals("Current Pick-Up Location", markers(choose).get(1).getTitle());
        assertEquals(home, markers(choose).get(1).getPosition());
        choose.findViewById(R.id.ivSchool).performClick();
        assertEquals(new LatLng(25.2760, 55.2962), googleMap(choose).getCameraPosition().target);
        choose.findViewById(R.id.ivHome).performClick();
        assertEquals(home, googleMap(choose).getCameraPosition().target);

        googleMap(choose).performMapClick(new LatLng(25.282, 55.306));
        choose.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Is that same?", alertTitle());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppRun.waitFor(() -> "25.282".equals(prefs().getString("pickup_lati", "")));
        AppRun.settle();
        assertEquals(choose.getString(R.string.please_enter_your_drop_loc), text(choose, R.id.tvInfoTitle));

        googleMap(choose).performMapClick(new LatLng(25.283, 55.307));
        choose.findViewById(R.id.btnSubmit).performClick();
        AppRun.waitFor(() -> "Location updated succesfully".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(choose.isFinishing());
        assertEquals("25.283", prefs().getString("drop_off_lati", ""));
        JsonObject child = serverChild("2011");
        assertEquals("25.282", child.get("parentapp_pickup_lati").getAsString());
        assertEquals("25.283", child.get("parentapp_drop_off_lati").getAsString());
    }

    /** From the login screen: activation with the access code, the PIN, and the PIN's dialog. */
    private static ChooseLocationActivity activate(String user, String password, String pin) {
        Activity declaration = AppRun.launch();
        declaration.findViewById(R.id.agree).performClick();
        Activity servers = AppRun.next(declaration, ServerDisplayActivity.class);
        servers.findViewById(R.id.btn_select).performClick();
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AppRun.settle();
        AppRun.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Greenvale");
        Activity language = AppRun.next(servers, LanguageSelectionActivity.class);
        language.findViewById(R.id.language_two).performClick();
        Activity login = AppRun.next(language, LoginActivity.class);
        login.findViewById(R.id.signupforgetpassword).performClick();
        Signup signup = AppRun.next(login, Signup.class);
        ((TextView) signup.findViewById(R.id.user_edit_text)).setText(user);
        ((TextView) signup.findViewById(R.id.user_password)).setText(password);
        clickAndWaitForAlert(signup.findViewById(R.id.btn_submit));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.settle();
        SubmitOtp otp = AppRun.next(signup, SubmitOtp.class);
        ((TextView) otp.findViewById(R.id.otp)).setText(pin);
        clickAndWaitForAlert(otp.findViewById(R.id.btn_submit));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.settle();
        return AppRun.next(otp, ChooseLocationActivity.class);
    }

    private static void clickAndWaitForAlert(View button) {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        button.performClick();
        AppRun.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    /** The child as the stub server now stores it. */
    private static JsonObject serverChild(String childId) {
        JsonObject[] found = new JsonObject[1];
        StubServer.withData(seed -> {
            for (JsonElement school : seed.getAsJsonArray("schools")) {
                for (JsonElement parent : school.getAsJsonObject().getAsJsonArray("parents")) {
                    for (JsonElement child : parent.getAsJsonObject().getAsJsonArray("children")) {
                        if (child.getAsJsonObject().get("child_id").getAsString().equals(childId)) {
                            found[0] = child.getAsJsonObject().deepCopy();
                        }
                    }
                }
            }
        });
        return found[0];
    }

    private static GoogleMap googleMap(FragmentActivity activity) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    private static List<Marker> markers(FragmentActivity activity) {
        return ReflectionHelpers.getField(googleMap(activity), "markers");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String alertTitle() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    private static String alertMessage() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        return alert == null || !alert.isShowing() ? null : String.valueOf(shadowOf(alert).getMessage());
    }

    private static SharedPreferences prefs() {
        return AppRun.app().getSharedPreferences("busAppSharedPref", Context.MODE_PRIVATE);
    }
}
