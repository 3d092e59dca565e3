/*
 * Drives the app's bus-reminder receivers and services under Robolectric by sending each receiver
 * the broadcast an alarm would carry: the child's name plus an hour and minute as string extras.
 * The times come from the wall clock, so each test expects a reminder only when the extras give
 * the current minute, and waitUntil picks a second that leaves room before the minute turns.
 * broadcast clears earlier notifications first, so postedText sees only what the latest receiver
 * or service posted. Where a receiver starts a service, runStartedService builds that service from
 * the recorded start intent and polls until a notification appears.
 */
package com.lanrinia.world.parentapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

/**
 * Issue 8, bus reminders: nothing in the app schedules them, so the broadcasts they read are sent
 * here as an alarm would deliver them, to the receivers the manifest registers.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    /**
     * Cast to Application so Robolectric's shadowOf gives the shadow that records started
     * services.
     */
    private final Application app = (Application) AppRun.app();
    private final NotificationManager notifications =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void pickupAndDropOffRemindersPostOnlyInTheirMinute() {
        // Below second 50 leaves at least ten seconds for both reminders to run before the hour
        // and minute read here go stale.
        Calendar now = waitUntil(second -> second < 50);
        // Extras are unpadded strings, e.g. "9" and "5" at 09:05.
        String hour = String.valueOf(now.get(Calendar.HOUR_OF_DAY));
        String minute = String.valueOf(now.get(Calendar.MINUTE));

        broadcast(new Intent(app, MyReceiver.class).putExtra("child_name", "Omar Karim")
                .putExtra("hour_pickup", hour).putExtra("minute_pickup", minute));
        // Robolectric records the receiver's startService call without running it, so the service
        // is built and started here.
        runStartedService(MyAlarmService.class);
        assertEquals("Omar Karim Bus will be at Home bus stop within 10 minutes for child Pickup", postedText());

        broadcast(new Intent(app, MyRecieverDropOff.class).putExtra("child_name", "Layla Karim")
                .putExtra("hour_drop_off", hour).putExtra("minute_drop_off", minute));
        runStartedService(MyAlarmServiceDropOff.class);
        assertEquals("Layla Karim Drop Off Bus will be at Home bus stop within 10 minutes for child Pickup", postedText());

        // (minute + 30) % 60 is never the current minute (45 gives 15), while the hour stays the
        // same.
        broadcast(new Intent(app, MyReceiver.class).putExtra("child_name", "Omar Karim").putExtra("hour_pickup", hour)
                .putExtra("minute_pickup", String.valueOf((now.get(Calendar.MINUTE) + 30) % 60)));
        // The result is null only because runStartedService already took the two earlier starts
        // off Robolectric's queue.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void bootReceiversPostInTheirMinuteAndNothingOnTheSystemsBoot() {
        // Sent with no extras to the receivers the manifest registers for boot.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppRun.settle();
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        // A little after the minute's tenth second, as an alarm set for it may come.
        Calendar now = waitUntil(second -> second > 10 && second < 50);
        String hour = String.valueOf(now.get(Calendar.HOUR_OF_DAY));
        String minute = String.valueOf(now.get(Calendar.MINUTE));
        // (hour + 1) % 24 is never the current hour (23 gives 0), so one pair of extras in each
        // broadcast names a time that is not now.
        String otherHour = String.valueOf((now.get(Calendar.HOUR_OF_DAY) + 1) % 24);
        broadcast(new Intent(app, DeviceBootReceiver.class).putExtra("Stringchildname", "Omar Karim")
                .putExtra("Stringhours", hour).putExtra("Stringminutes", minute)
                .putExtra("dropoffpickuphour", otherHour).putExtra("dropoffpickupminute", minute));
        // Checked straight after the broadcast with no service started, so this receiver must post
        // while the main looper idles.
        assertEquals("Omar Karim Bus will be at Home bus stop within 10 minutes for child Pickup", postedText());
        broadcast(new Intent(app, SecondDeviceBootReceiver.class).putExtra("Stringchildname", "Layla Karim")
                .putExtra("Stringhours", otherHour).putExtra("Stringminutes", minute)
                .putExtra("dropoffpickuphour", hour).putExtra("dropoffpickupminute", minute));
        assertEquals("Layla Karim Dropoff", postedText());

        broadcast(new Intent(app, AlarmReceiver.class));
        assertEquals("Alarm running", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachServicesShowHelperStartsThatServiceWhichEndsWithNothingToPostWithoutATime() {
        MyAlarmService.startActionShow(app);
        MyAlarmServiceDropOff.startActionShow(app);
        // Starts are queued in the order the two helpers ran, which this list must match.
        for (Class<? extends IntentService> type : List.of(MyAlarmService.class, MyAlarmServiceDropOff.class)) {
            Intent started = shadowOf(app).getNextStartedService();
            assertEquals(type.getName(), started.getComponent().getClassName());
            // startCommand(0, 1) passes flags 0 and start id 1; the IntentService handles the
            // intent on its own worker thread.
            IntentService service = Robolectric.buildService(type, started).create().startCommand(0, 1).get();
            // Polls because the work finishes off the test thread; stopping by itself marks that
            // onHandleIntent returned.
            AppRun.waitFor(() -> shadowOf(service).isStoppedBySelf());
        }
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    private void broadcast(Intent intent) {
        // Clears notifications from earlier steps so postedText's count of exactly one holds.
        notifications.cancelAll();
        app.sendBroadcast(intent);
        // Robolectric queues the broadcast on the main looper, so onReceive runs only when it
        // idles.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Starts the service the receiver asked for, as the system would, and waits for its work. */
    private void runStartedService(Class<? extends IntentService> type) {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(type.getName(), started.getComponent().getClassName());
        Robolectric.buildService(type, started).create().startCommand(0, 1);
        AppRun.waitFor(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
    }

    private String postedText() {
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        // A second notification from the same broadcast fails here instead of being missed.
        assertEquals(1, posted.size());
        return shadowOf(posted.get(0)).getContentText().toString();
    }

    /** The wall clock the receivers read, once its second satisfies the condition. */
    private static Calendar waitUntil(java.util.function.IntPredicate second) {
        // Polls every 100 ms; the worst wait is about 21 seconds, from second 50 to second 11 of
        // the next minute.
        while (true) {
            Calendar now = Calendar.getInstance();
            if (second.test(now.get(Calendar.SECOND))) return now;
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure rather than a silent return.
                throw new AssertionError(e);
            }
        }
    }
}
