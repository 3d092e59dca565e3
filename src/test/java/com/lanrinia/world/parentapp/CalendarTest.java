/*
 * Checks two calendar screens against the stub server: a child's notification calendar, and the
 * not-going calendar where an absence for one trip is marked and then deleted. Android's
 * CalendarView is tapped through its accessibility node provider. The CustomCalendarView is paged
 * with its own arrow buttons. Each step runs the main looper so server replies land. Days are
 * built from Calendar.getInstance after the device clock is aligned, so every date is relative to
 * today. Saved absences are read back from the server's data to confirm what was stored.
 */
package com.lanrinia.world.parentapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.stacktips.view.CustomCalendarView;
import com.stacktips.view.DayView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import stubserver.StubServer;

/** Issue 9: the calendar of a child's notifications, and marking a child not going. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class CalendarTest {

    /**
     * Parsed once; colour() compares a day's background against it, so a day with a loaded absence
     * must show exactly this value.
     */
    private static final int GREEN = Color.parseColor("#529C6B");

    /** Android's CalendarView reads the device clock, which Robolectric starts in 1970. */
    @Before
    public void deviceClockIsTheWallClock() {
        // Runs before each test, so day(), nextMonth() and the views' idea of today all agree.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    @Test
    public void calendarShowsTodaysAndATappedDaysNotificationsAfterArabicWasChosen() throws Exception {
        // The sign-in taps language_one, and the next line checks that this switched the default
        // locale to Arabic.
        AppRun.freshServer();
        Activity main = AppRun.signIn(AppRun.loginScreen("Greenvale", R.id.language_one), "hana.k", "Hana#2024");
        assertEquals("ar", Locale.getDefault().getLanguage());
        main.findViewById(R.id.calendar).performClick();
        Activity picker = AppRun.next(main, CalendarChildStatusActivity.class);
        AppRun.clickRow(picker, "Omar Karim");
        Activity calendar = AppRun.next(picker, CalendarActivity.class);
        // The first load shows today's notifications, matched in the chosen language.
        AppRun.waitFor(() -> AppRun.visibleText(calendar).contains("صعد عمر إلى الحافلة 12."));
        assertTrue(AppRun.visibleText(calendar).contains("Today"));

        tapDate(calendar, day(-1));
        AppRun.waitFor(() -> AppRun.visibleText(calendar).contains("نزل عمر من الحافلة 12 عند المنزل."));
        String text = AppRun.visibleText(calendar);
        assertTrue(text, text.contains("Yesterday") && !text.contains("Today"));
        AppRun.clickText(calendar.getWindow().getDecorView(), "View location");
        // The location link passes the notification's latitude as a string extra taken from the
        // seed data.
        assertEquals("24.4612", shadowOf(calendar).getNextStartedActivity().getStringExtra("n_lati"));

        // Three days back, with six school notes that day: scrolling down as a finger does, the
        // pickup and drop-off offer their place, also on a row view that showed a note before.
        StubServer.withData(seed -> {
            // Six notes at hours 8 to 13. Adding 100 makes the hour three digits so substring(1)
            // pads it: 8 gives "108:00", then "08:00".
            for (int hour = 8; hour < 14; hour++) {
                AppRun.school(seed, "Greenvale").getAsJsonArray("notifications").add(JsonParser.parseString(
                        "{\"child_id\": \"1011\", \"day\": -3, \"time\": \"" + (hour + 100 + ":00").substring(1) + "\", \"type\": \"custom\","
                        + " \"status\": \"\", \"msg\": \"Note\", \"msg_lang1\": \"ملاحظة\", \"lati\": \"0.0\", \"longi\": \"0.0\"}"));
            }
        });
        tapDate(calendar, day(-3));
        AppRun.waitFor(() -> AppRun.visibleText(calendar).contains("غادر عمر المدرسة."));
        RecyclerView rows = calendar.findViewById(R.id.notification_list);
        // Only rows whose message starts with one of the two given prefixes may show the place
        // button. Every other row, including recycled ones, must hide it.
        AppRun.scrollCheckingPlaceButtons(rows, message -> message.startsWith("صعد") || message.startsWith("نزل"));

        // A date whose notifications cannot be loaded leaves the rows shown.
        StubServer.stop();
        // With the server stopped, this tap's request fails. After scrolling back and settling,
        // the list must still hold the ten rows loaded for three days back.
        tapDate(calendar, day(-2));
        rows.scrollToPosition(0);
        AppRun.settle();
        assertEquals(10, rows.getAdapter().getItemCount());
        // Started again before the next tap so that tomorrow's request reaches the server.
        StubServer.start();

        Calendar tomorrow = day(1);
        tapDate(calendar, tomorrow);
        // The empty-day message formats the date in English even though Arabic was chosen.
        String date = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(tomorrow.getTime());
        AppRun.waitFor(() -> AppRun.dialogText().contains("No notifications available for " + date + "."));
        assertEquals(0, ((RecyclerView) calendar.findViewById(R.id.notification_list)).getAdapter().getItemCount());

        calendar.findViewById(R.id.btn1).performClick();
        // started() only peeks, so the intent is checked without being consumed.
        assertEquals(CalendarChildStatusActivity.class.getName(), AppRun.started(calendar).getComponent().getClassName());
    }

    @Test
    public void notGoingMarksALaterTripThenDeletesItAndOffersNothingForPastDays() throws Exception {
        AppRun.freshServer();
        Activity main = AppRun.signIn("Greenvale", "hana.k", "Hana#2024");
        main.findViewById(R.id.child_status).performClick();
        Activity picker = AppRun.next(main, ChildStatusActivity.class);
        AppRun.clickRow(picker, "Omar Karim");
        Activity status = AppRun.next(picker, ChildStatusNotificationActivity.class);
        // The inform-bus button only shows once the status screen's load finishes, so the test
        // waits for it.
        AppRun.waitFor(() -> status.findViewById(R.id.btnInformBus).isShown());
        status.findViewById(R.id.btnInformBus).performClick();
        Activity dates = AppRun.next(status, AddOrDeleteDateActivity.class);
        View choice = dates.findViewById(R.id.notgoing_childlayout);
        AppRun.waitFor(choice::isShown);

        // Yesterday is in the past, so tapping it must hide the trip choice.
        tapDay(dates, day(-1));
        assertFalse(choice.isShown());

        // A drop-off absence for the 5th of next month, recorded elsewhere (another phone):
        // paging to that month loads and colours it.
        Calendar fifth = nextMonth(5);
        String fifthDay = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(fifth.getTime());
        // Added to the first school after the screen loaded, so it can only appear once the
        // calendar pages to that month.
        StubServer.withData(seed -> seed.getAsJsonArray("schools").get(0).getAsJsonObject().getAsJsonArray("absences")
                .add(JsonParser.parseString("{\"msg_id\": \"8001\", \"child_id\": \"1011\", \"bus_id\": \"12\", \"msg_timestamp\": \""
                        + fifthDay + " 14:10:00\", \"trip_title\": \"Not coming for the drop off\", \"trip_no\": \"122\","
                        + " \"trip_type\": \"drop off\"}")));

        // The first of next month: both trips are offered, and the pickup is marked.
        Calendar first = nextMonth(1);
        // tapDay pages forward to the next month, which loads that month's absences; the fifth
        // must then carry the colour.
        tapDay(dates, first);
        assertEquals(GREEN, colour(dates, fifth));
        View pickup = dates.findViewById(R.id.pickup_tripclick);
        View dropOff = dates.findViewById(R.id.dropoff_tripclick);
        assertTrue(choice.isShown() && pickup.isEnabled() && dropOff.isEnabled());
        // On a device in Hawaii the absence keeps its day: its time is the school's pickup time.
        String firstShown = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(first.getTime());
        TimeZone deviceZone = TimeZone.getDefault();
        // -10 * 3,600,000 ms puts the device ten hours behind UTC, only around the tap. The
        // finally block restores the zone so later steps and tests keep the device's own.
        TimeZone.setDefault(new SimpleTimeZone(-10 * 3_600_000, "Hawaii"));
        try {
            pickup.performClick();
            assertTrue(AppRun.dialogText().contains("Are you sure you want to mark your child absent for this trip?"));
            AppRun.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes");
            AppRun.waitFor(() -> AppRun.visibleText(dates).contains("121 - Not coming for the pickup"));
            String shown = ((TextView) AppRun.row(dates, R.id.notification_list, 0).findViewById(R.id.notif_day)).getText().toString();
            assertTrue(shown, shown.endsWith(firstShown));
        } finally {
            TimeZone.setDefault(deviceZone);
        }
        // The toast and button states are checked once the zone is restored: pickup is now
        // disabled, drop-off is still offered.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("Omar Karim is not coming for the pickup"));
        assertTrue(!pickup.isEnabled() && dropOff.isEnabled());
        String firstDay = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(first.getTime());
        // Expected in the server's array order: the earlier drop-off on the fifth, then the new
        // pickup on the first.
        assertEquals(List.of("1011 drop off " + fifthDay, "1011 pickup " + firstDay), absences());

        // Deleting the pickup row re-enables pickup as soon as the success dialog shows, before OK
        // is tapped.
        AppRun.clickText(dates.getWindow().getDecorView(), "Delete");
        assertTrue(AppRun.dialogText().contains("Are you sure you want to delete the message?"));
        AppRun.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes");
        AppRun.waitFor(() -> AppRun.dialogText().contains("The message has been deleted."));
        assertTrue(pickup.isEnabled());
        AppRun.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
        AppRun.waitFor(() -> !AppRun.visibleText(dates).contains("Not coming"));
        // Only the drop-off absence remains on the server.
        assertEquals(List.of("1011 drop off " + fifthDay), absences());
    }

    /**
     * The given day of the month after the current one, at the current time of day. From any day
     * in December, nextMonth(5) gives the 5th of January of the next year.
     */
    private static Calendar nextMonth(int dayOfMonth) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.DAY_OF_MONTH, 1);
        day.add(Calendar.MONTH, 1);
        day.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        return day;
    }

    /**
     * Today shifted by whole days, keeping the time of day; a negative count goes back, and months
     * and years carry over.
     */
    private static Calendar day(int fromToday) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, fromToday);
        return day;
    }

    /** Taps the date on Android's CalendarView as accessibility services do: a click on its cell. */
    private static void tapDate(Activity activity, Calendar date) {
        // Month pages are recognised by the description of cell 1, so the first of the date's
        // month is formatted the same way.
        Calendar firstDay = (Calendar) date.clone();
        firstDay.set(Calendar.DAY_OF_MONTH, 1);
        // As the month view describes its cells, in the device's language.
        String first = DateFormat.format("dd MMMM yyyy", firstDay).toString();
        // Walks every descendant. Only a SimpleMonthView whose first cell describes that month
        // counts, so pages for other months are skipped.
        for (View view : all(activity.findViewById(R.id.calendarView1))) {
            AccessibilityNodeProvider cells = view.getAccessibilityNodeProvider();
            if (view.getClass().getSimpleName().equals("SimpleMonthView")
                    && first.contentEquals(cells.createAccessibilityNodeInfo(1).getContentDescription())) {
                // The provider's virtual id for a cell is its day of month, which is how cell 1
                // above is the first.
                assertTrue(cells.performAction(date.get(Calendar.DAY_OF_MONTH), AccessibilityNodeInfo.ACTION_CLICK, null));
                AppRun.settle();
                return;
            }
        }
        // Fails when no laid-out page describes that month.
        throw new AssertionError("no month page for " + first);
    }

    /**
     * Pages the not-going calendar to the day's month with its own controls, taps the day, and
     * lets the screen's one-second check run.
     */
    private static void tapDay(Activity dates, Calendar date) throws ParseException {
        CustomCalendarView view = dates.findViewById(R.id.add_delete_calendar);
        // Parses the header in the default locale; this file's not-going test keeps the English
        // chosen by signIn.
        SimpleDateFormat month = new SimpleDateFormat("MMMM yyyy");
        while (true) {
            Calendar shown = Calendar.getInstance();
            // The month title is the second child of the view's first child.
            shown.setTime(month.parse(((TextView) ((ViewGroup) view.getChildAt(0)).getChildAt(1)).getText().toString()));
            // Months from the shown month to the target. With December shown and February of the
            // next year as target: 1 * 12 + 1 - 11 = 2, so ">" is clicked twice.
            int ahead = (date.get(Calendar.YEAR) - shown.get(Calendar.YEAR)) * 12 + date.get(Calendar.MONTH) - shown.get(Calendar.MONTH);
            if (ahead == 0) break;
            // The header is read again after every click, and the loop stops at 0.
            AppRun.clickText(dates.getWindow().getDecorView(), ahead < 0 ? "<" : ">");
        }
        dayView(dates, date).performClick();
        // Moves the looper clock one second so the screen's delayed check after a day tap runs,
        // then settles its requests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppRun.settle();
    }

    /**
     * Compares yyyy-MM-dd strings so the time of day is ignored, and skips DayViews that are not
     * shown.
     */
    private static DayView dayView(Activity dates, Calendar date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        for (View view : all(dates.findViewById(R.id.add_delete_calendar))) {
            if (view instanceof DayView && view.isShown()
                    && format.format(((DayView) view).getDate()).equals(format.format(date.getTime()))) {
                return (DayView) view;
            }
        }
        throw new AssertionError("no day shown for " + format.format(date.getTime()));
    }

    private static int colour(Activity dates, Calendar date) {
        // Relies on the day's background being a ColorDrawable; any other drawable fails the cast.
        return ((ColorDrawable) dayView(dates, date).getBackground()).getColor();
    }

    /** The stub server's stored absences, as child, trip type and day. */
    private static List<String> absences() {
        List<String> out = new ArrayList<>();
        // Read inside withData, so the server's current data is seen. The first ten characters of
        // msg_timestamp are the yyyy-MM-dd day.
        StubServer.withData(seed -> {
            for (JsonElement school : seed.getAsJsonArray("schools")) {
                JsonArray absences = school.getAsJsonObject().getAsJsonArray("absences");
                for (JsonElement a : absences) {
                    out.add(a.getAsJsonObject().get("child_id").getAsString() + " "
                            + a.getAsJsonObject().get("trip_type").getAsString() + " "
                            + a.getAsJsonObject().get("msg_timestamp").getAsString().substring(0, 10));
                }
            }
        });
        return out;
    }

    /**
     * Depth-first list of the view and all its descendants, each parent before its children,
     * hidden ones included.
     */
    private static List<View> all(View view) {
        List<View> out = new ArrayList<>();
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(all(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }
}
