// Stand-in for the time-picker library's dialog, which cannot be had here: an AlertDialog holding
// the platform TimePicker (SingleDateAndTimePicker), with the builder members the screens call.
// It picks a time of day: hours, minutes (taken down to the minutes step) and AM/PM or 24 hours.
// The day, month and year columns, which every caller turns off, are not offered, and the curved
// wheel look is not drawn.
package com.github.florent37.singledateandtimepicker.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;

import java.util.Calendar;
import java.util.Date;

public class SingleDateAndTimePickerDialog {

    public interface Listener {
        void onDateSelected(Date date);
    }

    public interface DisplayListener {
        void onDisplayed(SingleDateAndTimePicker picker);
    }

    public static class Builder {

        private final Context context;
        private int backgroundColor = Color.WHITE;
        private int mainColor = Color.BLACK;
        private int titleTextColor = Color.BLACK;
        private boolean bottomSheet;
        private boolean displayAmPm;
        private int minutesStep = 1;
        private String title;
        private Listener listener;
        private DisplayListener displayListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder backgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        /**
         * This colour only tints the OK and Cancel buttons here, not the wheel's selected values
         * as in the library.
         */
        public Builder mainColor(int color) {
            mainColor = color;
            return this;
        }

        public Builder titleTextColor(int color) {
            titleTextColor = color;
            return this;
        }

        /** Shows the dialog at the bottom of the screen. */
        public Builder bottomSheet() {
            bottomSheet = true;
            return this;
        }

        public Builder curved() {
            return this;
        }

        /**
         * Ignored here, as is displayHours: both the hour and minute columns always show, where
         * the library hides a column turned off.
         */
        public Builder displayMinutes(boolean display) {
            return this;
        }

        public Builder displayHours(boolean display) {
            return this;
        }

        public Builder displayDays(boolean display) {
            return this;
        }

        public Builder displayMonth(boolean display) {
            return this;
        }

        public Builder displayYears(boolean display) {
            return this;
        }

        public Builder displayDaysOfMonth(boolean display) {
            return this;
        }

        public Builder displayAmPm(boolean display) {
            displayAmPm = display;
            return this;
        }

        public Builder minutesStep(int step) {
            minutesStep = Math.max(1, step);
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder listener(Listener listener) {
            this.listener = listener;
            return this;
        }

        public Builder displayListener(DisplayListener displayListener) {
            this.displayListener = displayListener;
            return this;
        }

        /** Shows the picker; OK reports the chosen time to the listener. */
        public void display() {
            final SingleDateAndTimePicker picker = new SingleDateAndTimePicker(context);
            picker.setIs24HourView(!displayAmPm);
            picker.setBackgroundColor(backgroundColor);
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextColor(titleTextColor);
            titleView.setTextSize(18);
            titleView.setPadding(48, 32, 48, 16);
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setCustomTitle(titleView)
                    .setView(picker)
                    .setPositiveButton(android.R.string.ok, (d, which) -> {
                        if (listener != null) {
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(picker.getDate());
                            // With a step of 15, 7:44 becomes 7:30, rounded down; the library's
                            // wheel instead offers only multiples of the step.
                            calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) / minutesStep * minutesStep);
                            listener.onDateSelected(calendar.getTime());
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
            if (bottomSheet && dialog.getWindow() != null) {
                dialog.getWindow().setGravity(Gravity.BOTTOM);
            }
            dialog.show();
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(mainColor);
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(mainColor);
            if (displayListener != null) {
                displayListener.onDisplayed(picker);
            }
        }
    }
}
