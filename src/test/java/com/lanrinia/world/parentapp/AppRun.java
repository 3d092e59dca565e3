package com.lanrinia.world.parentapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import stubserver.StubServer;

/** Runs the app as a user does: from the launcher, on the main looper, against the stub server. */
final class AppRun {

    private static final String PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";

    private AppRun() {
    }

    /**
     * A fresh stub server (seed data reloaded), and the app as a device installs and starts it:
     * the manifest's normal permission granted, Picasso's provider created.
     */
    static void freshServer() throws Exception {
        StubServer.stop();
        StubServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_BOOT_COMPLETED);
        // Material keeps the snackbar on show in a static manager, which would outlive the test
        // that showed it and hold back every later one.
        Field snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager")
                .getDeclaredField("snackbarManager");
        snackbars.setAccessible(true);
        snackbars.set(null, null);
        Robolectric.setupContentProvider(PicassoProvider.class,
                "com.lanrinia.world.parentapp.com.squareup.picasso");
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The app's own preferences, "busAppSharedPref". */
    static SharedPreferences prefs() {
        return app().getSharedPreferences("busAppSharedPref", Context.MODE_PRIVATE);
    }

    /** Resolves the MAIN/LAUNCHER activity through the package manager and starts it. */
    static Activity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app().getPackageName());
        ResolveInfo info = app().getPackageManager().queryIntentActivities(main, 0).get(0);
        return start(main.setClassName(info.activityInfo.packageName, info.activityInfo.name));
    }

    static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the screen that {@code from} opened last, and checks that it is {@code expected}. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        assertNotNull("no screen was started from " + from.getClass().getSimpleName(), started(from));
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return expected.cast(start(intent));
    }

    /**
     * The next screen {@code from} started, left in place, passing over permission requests (a
     * device shows those as a system dialog, which is left unanswered here).
     */
    static Intent started(Activity from) {
        Intent intent = shadowOf(from).peekNextStartedActivity();
        while (intent != null && PERMISSIONS.equals(intent.getAction())) {
            shadowOf(from).getNextStartedActivity();
            intent = shadowOf(from).peekNextStartedActivity();
        }
        return intent;
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets pending requests finish: the main looper runs until it stays idle for a while. */
    static void settle() {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 15000;
        while (System.currentTimeMillis() - quietSince < 600 && System.currentTimeMillis() < end) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) quietSince = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** From the launcher: agree to the disclaimer and pick the school; returns the language screen. */
    static LanguageSelectionActivity languageScreen(String school) {
        Activity declaration = launch();
        declaration.findViewById(R.id.agree).performClick();
        Activity servers = next(declaration, ServerDisplayActivity.class);
        servers.findViewById(R.id.btn_select).performClick();
        // The "Loading.." progress dialog shows first; the school list comes with the reply.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        settle();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), school);
        return next(servers, LanguageSelectionActivity.class);
    }

    /** From the launcher to the school's sign-in screen, with English chosen. */
    static LoginActivity loginScreen(String school) {
        return loginScreen(school, R.id.language_two);
    }

    /** From the launcher to the school's sign-in screen, with the given language button tapped. */
    static LoginActivity loginScreen(String school, int languageButton) {
        LanguageSelectionActivity language = languageScreen(school);
        language.findViewById(languageButton).performClick();
        return next(language, LoginActivity.class);
    }

    /**
     * A new user's way in: from the launcher, agree to the disclaimer, pick the school, choose
     * English, and sign in. Returns the screen the sign-in opened.
     */
    static Activity signIn(String school, String user, String password) {
        return signIn(loginScreen(school), user, password);
    }

    /** Signs in on the given sign-in screen; returns the screen the sign-in opened. */
    static Activity signIn(LoginActivity login, String user, String password) {
        ((TextView) login.findViewById(R.id.user_edit_text)).setText(user);
        ((TextView) login.findViewById(R.id.pwd_edit)).setText(password);
        login.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> started(login) != null);
        return start(shadowOf(login).getNextStartedActivity());
    }

    /** From the home screen's add-login tile, signs in at another school; returns the new home screen. */
    static Activity addLogin(Activity home, String school, String user, String password) {
        home.findViewById(R.id.add_new_login).performClick();
        Activity schools = next(home, AddNewUserSchoolSelectActvity.class);
        waitFor(() -> visibleText(schools).contains(school));
        clickText(schools.getWindow().getDecorView(), school);
        Activity login = next(schools, ReLoginActivity.class);
        ((TextView) login.findViewById(R.id.user_edit_text)).setText(user);
        ((TextView) login.findViewById(R.id.pwd_edit)).setText(password);
        login.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> started(login) != null);
        return next(login, MainActivity.class);
    }

    /** Clicks the shown view under {@code root} whose text is {@code text}. */
    static void clickText(View root, String text) {
        View view = find(root, text);
        assertNotNull("nothing shows " + text, view);
        view.performClick();
        settle();
    }

    private static View find(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The text of every shown TextView (buttons and fields too), one per line. */
    static String visibleText(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** Clicks the list row (the nearest clickable parent) that shows the text. */
    static void clickRow(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        while (view != null && !view.hasOnClickListeners()) view = (View) view.getParent();
        assertNotNull("no row shows " + text, view);
        view.performClick();
        settle();
    }

    /** The view of the row at {@code position} of the activity's list {@code list}. */
    static View row(Activity activity, int list, int position) {
        RecyclerView rows = activity.findViewById(list);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks the view {@code id} and returns the address of the screen it opened. */
    static String opens(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    /** The text of every shown TextView of the latest dialog while it shows, one per line. */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        StringBuilder out = new StringBuilder();
        if (dialog != null && dialog.isShowing()) collect(dialog.getWindow().getDecorView(), out);
        return out.toString();
    }

    /** Clicks the view and returns the message of the alert the screen then shows. */
    static String alertAfterClick(View button) {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        button.performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** The message of the latest alert while it shows, or null. */
    static String alertMessage() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        return alert == null || !alert.isShowing() ? null : String.valueOf(shadowOf(alert).getMessage());
    }

    /** Answers the latest alert with its positive button (OK, Yes). */
    static void clickPositiveButton() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Waits until Picasso has put the downloaded image into the view. */
    static void assertLoads(ImageView view) {
        // fit() sizes the image to the view, while the error image (the launcher icon) keeps its
        // own 48 px. Picasso's dispatcher hands results over in batches after 200 ms of the
        // looper's clock, so the clock moves on meanwhile.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return view.getDrawable() != null && view.getWidth() > 0
                    && view.getDrawable().getIntrinsicWidth() == view.getWidth();
        });
    }

    /** A GPS fix at the point, taken now. */
    static Location gpsFix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** Another app installed on the device, with an activity that answers {@code filter}. */
    static void installActivity(ComponentName activity, IntentFilter filter) {
        ShadowPackageManager packages = shadowOf(app().getPackageManager());
        packages.addActivityIfNotPresent(activity);
        packages.addIntentFilterForActivity(activity, filter);
    }

    /** The school whose short name is {@code shortName} in the stub server's data. */
    static JsonObject school(JsonObject data, String shortName) {
        for (JsonElement school : data.getAsJsonArray("schools")) {
            if (school.getAsJsonObject().get("short_name").getAsString().equals(shortName)) {
                return school.getAsJsonObject();
            }
        }
        throw new AssertionError("no school " + shortName);
    }

    /** The child {@code childId} in the stub server's data, of any school and parent. */
    static JsonObject child(JsonObject data, String childId) {
        for (JsonElement school : data.getAsJsonArray("schools")) {
            for (JsonElement parent : school.getAsJsonObject().getAsJsonArray("parents")) {
                for (JsonElement child : parent.getAsJsonObject().getAsJsonArray("children")) {
                    if (child.getAsJsonObject().get("child_id").getAsString().equals(childId)) {
                        return child.getAsJsonObject();
                    }
                }
            }
        }
        throw new AssertionError("no child " + childId);
    }

    /**
     * Scrolls a notification list down by steps, as a finger does, and checks on each row shown
     * that its place button shows just where {@code offersPlace} says for the row's message.
     */
    static void scrollCheckingPlaceButtons(RecyclerView rows, Predicate<String> offersPlace) {
        for (int step = 0; step < 60; step++) {
            rows.scrollBy(0, 50);
            for (int c = 0; c < rows.getChildCount(); c++) {
                View row = rows.getChildAt(c);
                String message = ((TextView) row.findViewById(R.id.notif_data)).getText().toString();
                assertEquals(message, offersPlace.test(message),
                        row.findViewById(R.id.view_location).getVisibility() == View.VISIBLE);
            }
        }
    }
}
