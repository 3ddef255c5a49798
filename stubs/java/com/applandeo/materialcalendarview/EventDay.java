// Stand-in for the calendar library's EventDay: the day that was tapped, at 00:00.
package com.applandeo.materialcalendarview;

import java.util.Calendar;

public class EventDay {

    private final Calendar calendar;

    public EventDay(Calendar day) {
        calendar = day;
    }

    public Calendar getCalendar() {
        return calendar;
    }
}
