// Stand-in for the month calendar view library the app was built with (no registry serves it):
// what CustomCalendarView reports.
package com.stacktips.view;

import java.util.Date;

public interface CalendarListener {
    /** A day cell was tapped. */
    void onDateSelected(Date date);

    /** The previous or next month control was used; date is the first day of the new month. */
    void onMonthChanged(Date date);
}
