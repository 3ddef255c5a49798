/*
 * Binds UpcomingFragment's annotated view fields to views found by id in the inflated layout and
 * routes their clicks to the fragment's handler methods. The constructor assigns the fields and
 * listeners, and unbind clears them again and may run only once.
 */
package com.valririo.fregment;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valririo.R;

/**
 * Each lookup fails with an exception naming the field when the layout lacks the id or the view
 * has the wrong type.
 */
public class UpcomingFragment_ViewBinding implements Unbinder {
  private UpcomingFragment target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the fragment's
   * own fields are cleared.
   */
  private View tvPastVisitView;

  private View tvPreviousView;

  private View tvNextView;

  private View tvFooterPastVisitView;

  public UpcomingFragment_ViewBinding(final UpcomingFragment target, View source) {
    this.target = target;

    View view;
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.rvUpComing = Utils.findRequiredViewAsType(source, R.id.rvUpComing, "field 'rvUpComing'", RecyclerView.class);
    target.tvEmptyView = Utils.findRequiredViewAsType(source, R.id.tvEmptyView, "field 'tvEmptyView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvPastVisit, "field 'tvPastVisit' and method 'OnClickPastVisit'");
    target.tvPastVisit = Utils.castView(view, R.id.tvPastVisit, "field 'tvPastVisit'", TextView.class);
    tvPastVisitView = view;
    // The debouncing listener suppresses rapid repeated clicks before calling the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickPastVisit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPrevious, "field 'tvPrevious' and method 'OnClickPreviousVisit'");
    target.tvPrevious = Utils.castView(view, R.id.tvPrevious, "field 'tvPrevious'", TextView.class);
    tvPreviousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickPreviousVisit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNext, "field 'tvNext' and method 'OnClickNextVisit'");
    target.tvNext = Utils.castView(view, R.id.tvNext, "field 'tvNext'", TextView.class);
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickNextVisit();
      }
    });
    // The footer link reaches the same handler as tvPastVisit, so both open the past visits
    // screen.
    view = Utils.findRequiredView(source, R.id.tvFooterPastVisit, "field 'tvFooterPastVisit' and method 'OnClickPastVisit'");
    target.tvFooterPastVisit = Utils.castView(view, R.id.tvFooterPastVisit, "field 'tvFooterPastVisit'", TextView.class);
    tvFooterPastVisitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickPastVisit();
      }
    });
  }

  @Override
  public void unbind() {
    UpcomingFragment target = this.target;
    // A second call throws because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding views from a destroyed layout.
    target.nestedScrollView = null;
    target.rvUpComing = null;
    target.tvEmptyView = null;
    target.tvPastVisit = null;
    target.tvPrevious = null;
    target.tvNext = null;
    target.tvFooterPastVisit = null;

    // Removing the listeners drops the views' references back to the fragment.
    tvPastVisitView.setOnClickListener(null);
    tvPastVisitView = null;
    tvPreviousView.setOnClickListener(null);
    tvPreviousView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
    tvFooterPastVisitView.setOnClickListener(null);
    tvFooterPastVisitView = null;
  }
}
