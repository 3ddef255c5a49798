// Stand-in for the time-picker library's picker view, which cannot be had here: the platform
// TimePicker; its date is today at the chosen hour and minute.
package com.github.florent37.singledateandtimepicker;

import android.content.Context;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class SingleDateAndTimePicker extends TimePicker {

    public SingleDateAndTimePicker(Context context) {
        super(context);
    }

    public Date getDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, getHour());
        calendar.set(Calendar.MINUTE, getMinute());
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /** Shows the hour and minute of {@code calendar}. */
    public void selectDate(Calendar calendar) {
        setHour(calendar.get(Calendar.HOUR_OF_DAY));
        setMinute(calendar.get(Calendar.MINUTE));
    }
}
