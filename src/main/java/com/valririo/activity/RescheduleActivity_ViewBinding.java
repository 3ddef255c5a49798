/*
 * Binds the reschedule screen's views into fields of the given RescheduleActivity. It also sends
 * taps from four views to the activity's handlers: back, time picker, set time now and schedule
 * visit. All lookups run in the constructor, so every view id must exist in the layout passed as
 * source or construction throws. unbind then nulls each bound field and detaches the four
 * listeners, and it may be called only once.
 */
package com.valririo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.applandeo.materialcalendarview.CalendarView;
import com.valririo.R;

public class RescheduleActivity_ViewBinding implements Unbinder {
    private RescheduleActivity target;

    private View ivBackClickView;
    private View llTimeContainerClickView;
    private View btnSetTimeNowClickView;
    private View btnScheduleVisitClickView;

    public RescheduleActivity_ViewBinding(RescheduleActivity target) {
        // Uses the window's decor view as the search root, so this constructor belongs after the
        // activity's content view is set.
        this(target, target.getWindow().getDecorView());
    }

    public RescheduleActivity_ViewBinding(final RescheduleActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'OnClickBack'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
        // Each clickable view is stored in its own field so unbind can detach exactly the listener
        // it added.
        ivBackClickView = view;
        // Repeat taps that arrive before the first is handled are dropped, so each tap here calls
        // the handler at most once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickBack();
            }
        });
        target.tvPatientName = Utils.findRequiredViewAsType(source, R.id.tvPatientName, "field 'tvPatientName'", TextView.class);
        target.tvDoctorName = Utils.findRequiredViewAsType(source, R.id.tvDoctorName, "field 'tvDoctorName'", TextView.class);
        target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", CalendarView.class);
        target.tvConflictErrorMsg = Utils.findRequiredViewAsType(source, R.id.tvConflictErrorMsg, "field 'tvConflictErrorMsg'", TextView.class);
        // The whole time container is clickable, not only the time text, so a tap anywhere in it
        // opens the time picker through OnClickTimePicker.
        view = Utils.findRequiredView(source, R.id.llTimeContainer, "field 'llTimeContainer' and method 'OnClickTimePicker'");
        target.llTimeContainer = Utils.castView(view, R.id.llTimeContainer, "field 'llTimeContainer'", LinearLayout.class);
        llTimeContainerClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickTimePicker();
            }
        });
        target.tvDisplayTime = Utils.findRequiredViewAsType(source, R.id.tvDisplayTime, "field 'tvDisplayTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btnSetTimeNow, "field 'btnSetTimeNow' and method 'OnClickTimeNow'");
        // Although named like a button, this view is cast to TextView, so the activity's field
        // must be TextView or a supertype.
        target.btnSetTimeNow = Utils.castView(view, R.id.btnSetTimeNow, "field 'btnSetTimeNow'", TextView.class);
        btnSetTimeNowClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickTimeNow();
            }
        });
        // A tap here calls OnClickScheduleVisit, and the activity's handler decides what to do
        // with the chosen date and time.
        view = Utils.findRequiredView(source, R.id.btnScheduleVisit, "field 'btnScheduleVisit' and method 'OnClickScheduleVisit'");
        target.btnScheduleVisit = Utils.castView(view, R.id.btnScheduleVisit, "field 'btnScheduleVisit'", Button.class);
        btnScheduleVisitClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickScheduleVisit();
            }
        });
    }

    @Override
    public void unbind() {
        RescheduleActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // After this point, a repeated unbind finds a null target and throws instead of clearing
        // twice.
        this.target = null;

        target.ivBack = null;
        target.tvPatientName = null;
        target.tvDoctorName = null;
        target.calendarView = null;
        target.tvConflictErrorMsg = null;
        target.llTimeContainer = null;
        target.tvDisplayTime = null;
        target.btnSetTimeNow = null;
        target.btnScheduleVisit = null;

        // The listeners reference the activity, so they are removed before the stored views are
        // dropped, which lets the activity be released after unbinding.
        ivBackClickView.setOnClickListener(null);
        ivBackClickView = null;
        llTimeContainerClickView.setOnClickListener(null);
        llTimeContainerClickView = null;
        btnSetTimeNowClickView.setOnClickListener(null);
        btnSetTimeNowClickView = null;
        btnScheduleVisitClickView.setOnClickListener(null);
        btnScheduleVisitClickView = null;
    }
}
