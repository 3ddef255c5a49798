// Stand-in for the month calendar of the calendar library, which cannot be had here: the
// platform's month calendar (android.widget.CalendarView) with the members the screens call. A tap
// on a day reports that day as an EventDay.
package com.applandeo.materialcalendarview;

import android.content.Context;
import android.util.AttributeSet;

import com.applandeo.materialcalendarview.listeners.OnDayClickListener;

import java.util.Calendar;
import java.util.Date;

public class CalendarView extends android.widget.CalendarView {

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows and selects the day of {@code date}; reports no tap. */
    public void setDate(Date date) {
        setDate(date.getTime(), false, true);
    }

    public void setOnDayClickListener(OnDayClickListener listener) {
        // Only a change of selection fires here, so a second tap on the day already selected
        // reports nothing, unlike the library, which reports each tap.
        setOnDateChangeListener((view, year, month, dayOfMonth) -> {
            Calendar day = Calendar.getInstance();
            day.clear();
            day.set(year, month, dayOfMonth);
            listener.onDayClick(new EventDay(day));
        });
    }
}
