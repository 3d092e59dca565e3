/*
 * Robolectric tests that hand push messages to MyService the way Firebase delivers them and check
 * the notifications it posts, where tapping them leads, what the map screen records, and how a
 * logout message is handled. push builds a MESSAGING_EVENT intent, starts the service once with
 * it, then moves the clock forward so each later message carries a later time. The @Before method
 * resets the stub server for every test. The remaining helpers read posted notifications from the
 * NotificationManager shadow, the intent a notification's tap would start, and SharedPref's status
 * list as JSON.
 */
package com.lanrinia.world.parentapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.lanrinia.world.parentapp.common.SharedPref;
import com.lanrinia.world.parentapp.firebase.MyService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;
import java.util.Set;

/** Push messages, delivered to the app's Firebase service as the stand-in's MESSAGING_EVENT. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Every pushed message carries this click action, which is expected to resolve to
     * NotificationActivity.
     */
    static final String CLICK_ACTION = "com.lanrinia.world.parentapp.OPEN_NOTIFICATIONS";

    @Before
    public void server() throws Exception {
        AppRun.freshServer();
    }

    @Test
    public void eachMessagePostsItsNotificationWhichOpensItsClickActionForItsChild() {
        AppRun.signIn("Greenvale", "hana.k", "Hana#2024");
        push("Pickup", "Omar boarded bus 12.", "custom", "1011");
        push("Drop off", "Layla got off bus 15.", "default", "1012");

        List<Notification> posted = shadowOf(notifications()).getAllNotifications();
        assertEquals(2, posted.size());
        // The order getAllNotifications returns is not relied on; the notifications are told apart
        // by title.
        Notification custom = posted.get(0).extras.getString(Notification.EXTRA_TITLE).equals("Pickup") ? posted.get(0) : posted.get(1);
        Notification standard = custom == posted.get(0) ? posted.get(1) : posted.get(0);
        assertEquals("Omar boarded bus 12.", custom.extras.getString(Notification.EXTRA_TEXT));
        // Sound type "custom" is expected on channel "1" and "default" on channel "2".
        assertEquals("1", custom.getChannelId());
        assertEquals("2", standard.getChannelId());

        Intent open = opens(standard);
        assertEquals(CLICK_ACTION, open.getAction());
        assertEquals(NotificationActivity.class.getName(),
                AppRun.app().getPackageManager().resolveActivity(open, 0).activityInfo.name);
        assertEquals("1012", open.getStringExtra("child_name"));
        assertEquals("Greenvale Academy", open.getStringExtra("school_name"));
        // The later message leaves the earlier notification opening its own child.
        assertEquals("1011", opens(custom).getStringExtra("child_name"));
    }

    @Test
    public void whileTheMapIsOpenAMessageRecordsThePickupOrTheDropOff() {
        Activity home = AppRun.signIn("Riverside", "rana.m", "Rana#2024");
        home.findViewById(R.id.track).performClick();
        AppRun.next(home, MapViewActivity.class);
        push("Mira picked up", "Mira boarded bus 7.", "custom", "2011");
        // While the map is open, the first message for a child marks pickup "yes"; the second
        // updates that same entry to dropoff "yes" instead of adding another.
        assertEquals("[{\"childID\":\"2011\",\"pickup\":\"yes\",\"dropoff\":\"no\"}]", statusList(home));
        push("Mira dropped off", "Mira got off bus 7 at home.", "custom", "2011");
        assertEquals("[{\"childID\":\"2011\",\"pickup\":\"yes\",\"dropoff\":\"yes\"}]", statusList(home));
    }

    @Test
    public void aLogoutMessageMakesTheNextScreenAskToLogOut() {
        AppRun.signIn("Greenvale", "hana.k", "Hana#2024");
        String body = "Your account has moved. Please logout and sign in again.";
        push("Account changed", body, "default", "1011");
        // Launching the app again and following it to the home screen is where the logout question
        // is expected.
        Activity home = AppRun.next(AppRun.launch(), MainActivity.class);

        AlertDialog ask = null;
        // Every shown dialog is scanned because others may be open too; the question is found by
        // its message text.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(android.R.id.message);
            if (dialog.isShowing() && message != null && body.contentEquals(message.getText())) ask = (AlertDialog) dialog;
        }
        assertTrue("no logout question", ask != null);
        // It cannot be cancelled, so only its button closes it.
        assertFalse(shadowOf(ask).isCancelable());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.waitFor(() -> AppRun.started(home) != null);
        AppRun.next(home, LoginActivity.class);
        // HomeTest.pushIds(0) is expected to be empty after the logout.
        assertEquals(Set.of(), HomeTest.pushIds(0));
        // The logout flag set by the message is cleared once the user has logged out.
        assertFalse(new SharedPref(home).getLogoutStatus());
    }

    @Test
    public void aMessageWithoutASoundTypeRingsTheDefaultAndOneWithOnlyDataPostsNothing() {
        // A missing sound type falls back to the default channel "2".
        push("Pickup", "Omar boarded bus 12.", null, "1011");
        List<Notification> posted = shadowOf(notifications()).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("2", posted.get(0).getChannelId());

        // This intent has no gcm.notification title or body, so the service posts nothing and the
        // count stays at one.
        Robolectric.buildService(MyService.class, new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("child_name", "1011").putExtra("sound_type", "default")).create().startCommand(0, 1);
        assertEquals(1, shadowOf(notifications()).getAllNotifications().size());
    }

    /** Delivers a message as Firebase does: a MESSAGING_EVENT intent to the app's service. */
    static void push(String title, String body, String soundType, String childId) {
        // The school name follows the child id's first digit: ids starting with "2" get the
        // Riverside school, all others Greenvale.
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("gcm.notification.title", title)
                .putExtra("gcm.notification.body", body)
                .putExtra("gcm.notification.click_action", CLICK_ACTION)
                .putExtra("sound_type", soundType)
                .putExtra("child_name", childId)
                .putExtra("school_name", childId.startsWith("2") ? "Riverside International School" : "Greenvale Academy");
        Robolectric.buildService(MyService.class, message).create().startCommand(0, 1);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)); // the next message comes later
    }

    /** The intent that tapping the notification starts: the last of its back stack. */
    private static Intent opens(Notification notification) {
        // getSavedIntents gives the whole back stack the pending intent would start; the last
        // entry is the screen shown on top.
        Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
        return intents[intents.length - 1];
    }

    private static NotificationManager notifications() {
        return (NotificationManager) AppRun.app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static String statusList(Context context) {
        // Serialising with Gson lets the tests compare the stored list against a plain JSON
        // string.
        return new Gson().toJson(new SharedPref(context).getFirebaseStatusList());
    }
}
