package com.lanrinia.world.parentapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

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

    /**
     * A new user's way in: from the launcher, agree to the disclaimer, pick the school, choose
     * English, and sign in. Returns the screen the sign-in opened.
     */
    static Activity signIn(String school, String user, String password) {
        Activity declaration = launch();
        declaration.findViewById(R.id.agree).performClick();
        Activity servers = next(declaration, ServerDisplayActivity.class);
        servers.findViewById(R.id.btn_select).performClick();
        // The "Loading.." progress dialog shows first; the school list comes with the reply.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        settle();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), school);
        Activity language = next(servers, LanguageSelectionActivity.class);
        language.findViewById(R.id.language_two).performClick();
        Activity login = next(language, LoginActivity.class);
        ((TextView) login.findViewById(R.id.user_edit_text)).setText(user);
        ((TextView) login.findViewById(R.id.pwd_edit)).setText(password);
        login.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> started(login) != null);
        return start(shadowOf(login).getNextStartedActivity());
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
}
