/*
 * Static helpers with no state of their own: network and input checks, a snackbar, list sizing,
 * and conversions between server times and display text. Every time helper parses through
 * getDateFromServerDateFormat, which returns null rather than throwing, and the display helpers
 * then fall back to the raw server text. getPatientPreferableDisplayDateFormat and
 * check24HoursCompletedLastFeedbackGiven read PreferenceManager, so they need it initialised.
 */
package com.valririo.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.android.material.snackbar.Snackbar;
import com.valririo.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers shared by the screens.
 */
public class Utils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The manager can be null, and getActiveNetworkInfo returns null when no network is
        // active; both cases count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static Snackbar getSnackBar(Activity activity, String message) {
        View content = activity.findViewById(android.R.id.content);
        // String.valueOf shows a null message as the text null instead of passing null on.
        Snackbar snackbar = Snackbar.make(content, String.valueOf(message), Snackbar.LENGTH_LONG);
        // The snackbar manager holds a snackbar that waits for the shown one only weakly: the screen
        // keeps it until the next one, so that it is not lost before it shows.
        content.setTag(R.id.snackbar, snackbar);
        return snackbar;
    }

    public static boolean isEmpty(String value) {
        // Trimming makes blank text count as empty: "   " gives true.
        return value == null || value.trim().isEmpty();
    }

    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }

    public static boolean isValidEmailAddress(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** At least 8 characters, with an upper-case and a lower-case letter, a digit and another sign. */
    public static boolean isValidPassword(String password) {
        // Length is checked apart from the look-aheads: "Abcdef1!" passes (8 characters, with A,
        // b, 1 and !), while "abcdef12" fails because it has no capital letter.
        return password != null && password.length() >= 8 && password.matches("(?=.*[A-Z])(?=.*[a-z])(?=.*[0-9])(?=.*[^A-Za-z0-9]).*");
    }

    public static boolean isEqualPassword(String password, String confirmPassword) {
        // Exact, case-sensitive match; a null password never matches, not even a null
        // confirmation.
        return password != null && password.equals(confirmPassword);
    }

    /** Makes a list inside a scrolling page as tall as all its rows, so it does not scroll itself. */
    public static void setListViewHeightBasedOnItems(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        // Without an adapter the height stays as it was.
        if (adapter == null) return;
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing a null convertView asks the adapter for a fresh view for every row, each
            // measured at its natural size, so the cost grows with the row count.
            View item = adapter.getView(i, null, listView);
            item.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers fall only between rows: three rows of 48 px with 2 px dividers give 144 + 2 × 2
        // = 148 px.
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    // ---- Visit detail, chat and reschedule ----

    /**
     * The date of a server time (Constants.SERVER_DATE_FORMAT), or null when it does not parse.
     */
    public static Date getDateFromServerDateFormat(String serverDate) {
        try {
            // A new formatter per call shares no parse state between threads. Null or malformed
            // input throws and is caught below, which gives null.
            return new SimpleDateFormat(Constants.SERVER_DATE_FORMAT, Locale.US).parse(serverDate);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The same date as getDateFromServerDateFormat; callers read only its time of day.
     */
    public static Date getTimeFromServerDateFormat(String serverDate) {
        return getDateFromServerDateFormat(serverDate);
    }

    /**
     * The day of {@code day} at the hour and minute of {@code time}, in the server's schedule
     * format.
     */
    public static String getScheduleSendServerDateFormat(Calendar day, Date time) {
        Calendar at = Calendar.getInstance();
        at.setTime(time);
        Calendar result = Calendar.getInstance();
        // clear() zeroes every field, so the result keeps no seconds or milliseconds from the
        // current time.
        result.clear();
        // Takes the day's date and the time's hour and minute: a day combined with a time of
        // 14:37:52 gives that day at 14:37:00.
        result.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH),
                at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE), 0);
        // Writes with the schedule pattern while parsing uses SERVER_DATE_FORMAT; the two patterns
        // are the same text.
        return new SimpleDateFormat(Constants.SERVER_SCHEDULE_DATE_FORMAT, Locale.US).format(result.getTime());
    }

    /**
     * A server time as the visit lists and detail show it; a time that does not parse is shown as
     * it came.
     */
    public static String getVisitUpcomingDisplayDateFormat(String serverDate) {
        Date date = getDateFromServerDateFormat(serverDate);
        // Parsed in Locale.US but shown in the device locale, so day and month names follow the
        // user's language.
        return date == null ? serverDate : new SimpleDateFormat(Constants.DISPLAY_DATE_TIME_FORMAT, Locale.getDefault()).format(date);
    }

    /**
     * The time of the visit that conflicts, for the server's conflict message.
     */
    public static String getConflictDisplayDateFormat(String serverDate) {
        return getVisitUpcomingDisplayDateFormat(serverDate);
    }

    /**
     * A request's preferred window: "start - end", the end as a time only when both fall on the
     * same day.
     */
    public static String getVisitRequestDisplayDateFormat(String serverStart, String serverEnd) {
        Date start = getDateFromServerDateFormat(serverStart);
        Date end = getDateFromServerDateFormat(serverEnd);
        if (start == null || end == null) {
            // If either end fails to parse, both are joined as raw text, and a null end shows as
            // null.
            return serverStart + " - " + serverEnd;
        }
        String day = "yyyyMMdd";
        // The two days are compared as yyyyMMdd text in the default time zone.
        boolean sameDay = new SimpleDateFormat(day, Locale.US).format(start).equals(new SimpleDateFormat(day, Locale.US).format(end));
        // A start at 09:00 and an end at 11:30 on the same day give the full start, a dash, and
        // 11:30 AM; an end on the next day is shown in full.
        return getVisitUpcomingDisplayDateFormat(serverStart) + " - "
                + (sameDay ? new SimpleDateFormat(Constants.DISPLAY_TIME_FORMAT, Locale.getDefault()).format(end) : getVisitUpcomingDisplayDateFormat(serverEnd));
    }

    // ---- Create schedule ----

    /**
     * The patient's preferred window as the schedule form tells it.
     */
    public static String getPatientPreferableDisplayDateFormat(String serverStart, String serverEnd) {
        // The resource text must take one string argument, the window from
        // getVisitRequestDisplayDateFormat.
        return PreferenceManager.getContext().getString(R.string.create_schedule_preferred_time,
                getVisitRequestDisplayDateFormat(serverStart, serverEnd));
    }

    // ---- Video call, interpreter and feedback ----

    /** The current time as the in-call chat shows it, e.g. "09:41 AM". */
    public static String getCurrentTimeForChat() {
        // Same pattern as DISPLAY_TIME_FORMAT, but Locale.US keeps the AM/PM marker in English.
        return new SimpleDateFormat("hh:mm a", Locale.US).format(new Date());
    }

    /** True when at least 24 hours have passed since the time stored as the last feedback given. */
    public static boolean check24HoursCompletedLastFeedbackGiven() {
        // The stored value must be epoch milliseconds written as a whole number; any other text
        // makes parseLong throw NumberFormatException.
        long last = Long.parseLong(PreferenceManager.getValue(Constants.PREF_LAST_FEEDBACK_GIVEN_DATE));
        // 24 × 60 × 60 × 1000 = 86,400,000 ms, and a gap of exactly that already returns true.
        return System.currentTimeMillis() - last >= 24L * 60 * 60 * 1000;
    }
}
