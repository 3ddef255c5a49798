/*
 * Holds the fixed texts the screens share: keys into the PreferenceManager file, date patterns
 * (most of them used by Utils), status, role and source texts, and the upload size limit. All of
 * them are compile-time constants except LIST_VIDEO_LOGS, a single mutable JsonArray shared for
 * the life of the process. VIDEO_STATUS_ACTIVE is defined as VISIT_STATUS, so both hold Started
 * and change together.
 */
package com.valririo.utils;

import com.google.gson.JsonArray;

/**
 * Preference keys and fixed values shared by the screens.
 */
public class Constants {

    // Preference keys
    public static final String PREF_LOGIN_TOKEN = "pref_login_token";
    /**
     * Each key names an entry in the one PreferenceManager file; changing a key's text leaves
     * values saved under the old text unread.
     */
    public static final String PREF_LOGIN_EMAIL = "pref_login_email";
    public static final String PREF_LOGIN_PSW = "pref_login_psw";
    public static final String PREF_PRO_NAME = "pref_pro_name";
    public static final String PREF_SAVE_LOGS = "pref_save_logs";
    public static final String PREF_FINGER_PRINT = "pref_finger_print";
    public static final String PREF_FILTER_FROM_DATE = "pref_filter_from_date";
    public static final String PREF_FILTER_TO_DATE = "pref_filter_to_date";
    public static final String PREF_DEVICE_TOKEN_NOTIFICATION = "pref_device_token_notification";

    // Analytics
    public static final String ANALYTICS_APP = " Provider Android";

    // Visit logs, sent to the server by BaseActivity.saveCaptureVisitLogsVideoLogs()
    public static JsonArray LIST_VIDEO_LOGS = new JsonArray();
    public static final String VIDEO_LOGS_SOURCE = "Android";
    public static final String VIDEO_LOGS_SEPARATOR = " | ";
    public static final String VIDEO_LOGS_APP_NAME = "Provider App: ";

    // ---- Sign-up ----
    /** The account kind that the sign-up screen creates. */
    public static final String SIGN_UP_ROLE = "provider";

    // ---- Visit detail, chat and reschedule ----

    // The status of an upcoming visit that has started: it can no longer be rescheduled or
    // closed, its memo can be saved and its providers can only be added to.
    public static final String VISIT_STATUS = "Started";
    // Chat thread types: a visit's thread (keyed by its attendees code) or a visit request's.
    public static final String REQUEST_APPOINTMENT = "appointment";
    public static final String REQUEST_VISIT_REQUEST = "visit_request";
    // Times from and to the server are the provider's wall-clock times in these patterns.
    public static final String SERVER_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Same pattern text as SERVER_DATE_FORMAT. Utils writes schedule times with this one and
     * parses with the other, so editing only one makes them disagree.
     */
    public static final String SERVER_SCHEDULE_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Twelve-hour time with an AM/PM marker; getCurrentTimeForChat repeats this pattern as a
     * literal.
     */
    public static final String DISPLAY_TIME_FORMAT = "hh:mm a";
    /**
     * Day name, short month, day and year, followed by the twelve-hour time.
     */
    public static final String DISPLAY_DATE_TIME_FORMAT = "EEE, MMM d, yyyy hh:mm a";

    // ---- Create schedule ----

    // ---- Video call, interpreter and feedback ----
    public static final String PREF_LAST_FEEDBACK_GIVEN_DATE = "pref_last_feedback_given_date";
    /** The first part of a call identity ("Patient__42") for patients and for interpreters. */
    public static final String PATIENT = "Patient";
    public static final String TRANSLATOR = "Translator";
    /** The name the in-call chat shows for the user's own messages. */
    public static final String YOU = "You";
    public static final String VIDEO_CHAT_SOURCE = "provider";
    /**
     * Same text as VIDEO_CHAT_SOURCE and SIGN_UP_ROLE, but a separate constant, so changing one
     * leaves the others as they are.
     */
    public static final String FEEDBACK_SUBMIT_SOURCE = "provider";
    /** The largest file, in bytes, that may be uploaded (10 MiB). */
    public static final long UPLOAD_FILE_LIMIT = 10L * 1024 * 1024;

    // ---- Visit tab ----
    /** The department provider chosen in the filter (0 and 0: all providers of the department). */
    public static final String PREF_DEPARTMENT_RID = "pref_department_rid";
    /**
     * If these are stored with putValueInt, a key never written reads back as 0, which is the
     * all-providers choice.
     */
    public static final String PREF_DEPARTMENT_MID = "pref_department_mid";
    /** An upcoming visit whose call is on; the list shows these first. */
    public static final String VIDEO_STATUS_ACTIVE = VISIT_STATUS;
    /** The filter's dates, as shown and as sent to the server. */
    public static final String DISPLAY_DATE_FORMAT = "MM/dd/yyyy";

    // ---- User, organization and patient-form settings ----

    // ---- Personnel settings ----
    public static final String ROLE_ADMIN = "Admin";
    public static final String ROLE_PROVIDER = "Provider";
    public static final String ROLE_SCHEDULING_COORDINATOR = "Scheduling Coordinator";

    // ---- Finance, schedule-visit and visit-request settings ----

    // ---- Settings tab ----
}
