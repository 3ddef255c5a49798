/*
 * Binds CreateScheduleActivity's fields to the views in its layout and wires its interactions. It
 * routes clicks on close, the time container, btnSetTimeNow and btnScheduleVisit, plus focus
 * changes on the email field, to handler methods. Views that also carry a listener are found,
 * cast, and kept in their own fields so unbind can detach them; the rest are found and cast in one
 * call. unbind clears every view field on the activity, removes the four click listeners and the
 * focus listener, and throws on a second call.
 */
package com.valririo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.applandeo.materialcalendarview.CalendarView;
import com.valririo.R;

public class CreateScheduleActivity_ViewBinding implements Unbinder {
  private CreateScheduleActivity target;

  private View ivCloseClickView;

  /**
   * Kept separately because this view carries a focus listener rather than a click listener, and
   * unbind must clear it with the matching setter.
   */
  private View etEmailFocusView;

  private View llTimeContainerClickView;

  private View btnSetTimeNowClickView;

  private View btnScheduleVisitClickView;

  public CreateScheduleActivity_ViewBinding(CreateScheduleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CreateScheduleActivity_ViewBinding(final CreateScheduleActivity target, View source) {
    this.target = target;

    View view;
    // The description string names both the field and the method, so an error message points at
    // what needs this id.
    view = Utils.findRequiredView(source, R.id.ivClose, "field 'ivClose' and method 'OnClickClose'");
    target.ivClose = Utils.castView(view, R.id.ivClose, "field 'ivClose'", ImageView.class);
    ivCloseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickClose();
      }
    });
    target.lvProvider = Utils.findRequiredViewAsType(source, R.id.lvProvider, "field 'lvProvider'", ListView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.etEmail, "field 'etEmail' and method 'onFocusChanged'");
    target.etEmail = Utils.castView(view, R.id.etEmail, "field 'etEmail'", EditText.class);
    etEmailFocusView = view;
    // A plain focus listener with no debouncing, so every gain and every loss of focus reaches
    // onFocusChanged, with only the boolean passed on.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChanged(p1);
      }
    });
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    target.etMessage = Utils.findRequiredViewAsType(source, R.id.etMessage, "field 'etMessage'", EditText.class);
    // A CalendarView from the applandeo material calendar library, not the platform widget.
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", CalendarView.class);
    target.tvPtPreferableDateTimeMsg = Utils.findRequiredViewAsType(source, R.id.tvPtPreferableDateTimeMsg, "field 'tvPtPreferableDateTimeMsg'", TextView.class);
    target.tvConflictErrorMsg = Utils.findRequiredViewAsType(source, R.id.tvConflictErrorMsg, "field 'tvConflictErrorMsg'", TextView.class);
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
    // Cast to TextView, so the layout element with this id must be a TextView or a subclass for
    // castView to succeed.
    target.btnSetTimeNow = Utils.castView(view, R.id.btnSetTimeNow, "field 'btnSetTimeNow'", TextView.class);
    btnSetTimeNowClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickTimeNow();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnScheduleVisit, "field 'btnScheduleVisit' and method 'OnClickScheduleVisit'");
    // Unlike btnSetTimeNow, this view must be a Button.
    target.btnScheduleVisit = Utils.castView(view, R.id.btnScheduleVisit, "field 'btnScheduleVisit'", Button.class);
    btnScheduleVisitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickScheduleVisit();
      }
    });
    target.tvCanScheduleAppomntErrorMsg = Utils.findRequiredViewAsType(source, R.id.tvCanScheduleAppomntErrorMsg, "field 'tvCanScheduleAppomntErrorMsg'", TextView.class);
  }

  @Override
  public void unbind() {
    CreateScheduleActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.lvProvider = null;
    target.etName = null;
    target.etEmail = null;
    target.etPhone = null;
    target.etMessage = null;
    target.calendarView = null;
    target.tvPtPreferableDateTimeMsg = null;
    target.tvConflictErrorMsg = null;
    target.llTimeContainer = null;
    target.tvDisplayTime = null;
    target.btnSetTimeNow = null;
    target.btnScheduleVisit = null;
    target.tvCanScheduleAppomntErrorMsg = null;

    ivCloseClickView.setOnClickListener(null);
    ivCloseClickView = null;
    // The focus listener is removed with setOnFocusChangeListener, the counterpart of how it was
    // attached.
    etEmailFocusView.setOnFocusChangeListener(null);
    etEmailFocusView = null;
    llTimeContainerClickView.setOnClickListener(null);
    llTimeContainerClickView = null;
    btnSetTimeNowClickView.setOnClickListener(null);
    btnSetTimeNowClickView = null;
    btnScheduleVisitClickView.setOnClickListener(null);
    btnScheduleVisitClickView = null;
  }
}
