// Stand-in for the month calendar view library the app was built with (no registry serves it):
// styles one day cell each time the month is drawn.
package com.stacktips.view;

public interface DayDecorator {
    void decorate(DayView dayView);
}
