// Stand-in for the month calendar view library the app was built with (no registry serves it):
// a month grid of DayView cells (six weeks of seven days, starting on setFirstDayOfWeek's day)
// under a row with previous-month and next-month controls and the month's name. refreshCalendar
// draws a month and runs every decorator on each shown day cell.
package com.stacktips.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CustomCalendarView extends LinearLayout {

    private final TextView monthTitle;
    private final List<TextView> weekdayLabels = new ArrayList<>();
    private final List<DayView> dayViews = new ArrayList<>();
    private Calendar month;
    private int firstDayOfWeek = Calendar.SUNDAY;
    private boolean showOverflowDate = true;
    private CalendarListener calendarListener;
    private List<DayDecorator> decorators = new ArrayList<>();

    public CustomCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        LinearLayout header = addRow();
        TextView previous = addCell(header, new TextView(context));
        previous.setText("<");
        previous.setOnClickListener(v -> changeMonth(-1));
        monthTitle = addCell(header, new TextView(context));
        ((LayoutParams) monthTitle.getLayoutParams()).weight = 5;
        TextView next = addCell(header, new TextView(context));
        next.setText(">");
        next.setOnClickListener(v -> changeMonth(1));

        LinearLayout weekdays = addRow();
        for (int i = 0; i < 7; i++) {
            weekdayLabels.add(addCell(weekdays, new TextView(context)));
        }
        for (int week = 0; week < 6; week++) {
            LinearLayout row = addRow();
            for (int i = 0; i < 7; i++) {
                DayView dayView = addCell(row, new DayView(context));
                dayView.setOnClickListener(v -> {
                    if (calendarListener != null) {
                        calendarListener.onDateSelected(((DayView) v).getDate());
                    }
                });
                dayViews.add(dayView);
            }
        }
        refreshCalendar(Calendar.getInstance());
    }

    private LinearLayout addRow() {
        LinearLayout row = new LinearLayout(getContext());
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private <T extends TextView> T addCell(LinearLayout row, T cell) {
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, 16, 0, 16);
        row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return cell;
    }

    private void changeMonth(int months) {
        Calendar calendar = (Calendar) month.clone();
        calendar.add(Calendar.MONTH, months);
        refreshCalendar(calendar);
        if (calendarListener != null) {
            calendarListener.onMonthChanged(month.getTime());
        }
    }

    public void setFirstDayOfWeek(int firstDayOfWeek) {
        this.firstDayOfWeek = firstDayOfWeek;
    }

    public void setShowOverflowDate(boolean showOverflowDate) {
        this.showOverflowDate = showOverflowDate;
    }

    public void setCalendarListener(CalendarListener calendarListener) {
        this.calendarListener = calendarListener;
    }

    public void setDecorators(List<DayDecorator> decorators) {
        this.decorators = decorators;
    }

    /** Draws the month that calendar is in; calendar itself is not changed. */
    public void refreshCalendar(Calendar calendar) {
        month = (Calendar) calendar.clone();
        month.set(Calendar.DAY_OF_MONTH, 1);
        monthTitle.setText(new SimpleDateFormat("MMMM yyyy").format(month.getTime()));

        String[] weekdayNames = new DateFormatSymbols().getShortWeekdays();
        for (int i = 0; i < 7; i++) {
            weekdayLabels.get(i).setText(weekdayNames[(firstDayOfWeek - 1 + i) % 7 + 1]);
        }

        Calendar day = (Calendar) month.clone();
        day.add(Calendar.DAY_OF_MONTH, -((day.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7));
        for (DayView dayView : dayViews) {
            boolean inMonth = day.get(Calendar.MONTH) == month.get(Calendar.MONTH);
            dayView.date = day.getTime();
            dayView.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
            dayView.setBackgroundColor(Color.TRANSPARENT);
            dayView.setTextColor(inMonth ? Color.BLACK : Color.GRAY);
            dayView.setVisibility(inMonth || showOverflowDate ? View.VISIBLE : View.INVISIBLE);
            if (dayView.getVisibility() == View.VISIBLE) {
                for (DayDecorator decorator : decorators) {
                    decorator.decorate(dayView);
                }
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }
}
