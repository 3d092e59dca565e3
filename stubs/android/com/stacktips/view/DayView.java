// Stand-in for the month calendar view library the app was built with (no registry serves it):
// one day cell of CustomCalendarView, a TextView showing the day of the month.
package com.stacktips.view;

import android.content.Context;
import android.widget.TextView;

import java.util.Date;

public class DayView extends TextView {

    Date date;

    public DayView(Context context) {
        super(context);
    }

    public Date getDate() {
        return date;
    }
}
