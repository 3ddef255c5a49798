/*
 * Connects RequestsFragment's annotated fields to views in the inflated layout, and sends clicks
 * on tvNext and tvPrevious to its paging methods. ButterKnife.bind creates this binding in
 * onCreateView. The constructor fills the fields; unbind() clears them and removes both click
 * listeners.
 */
package com.valririo.fregment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valririo.R;

public class RequestsFragment_ViewBinding implements Unbinder {
  /**
   * This field is set to null by unbind, and unbind uses that as its guard against a second call.
   */
  private RequestsFragment target;

  /**
   * The clicked views are kept so that unbind can remove their listeners later.
   */
  private View viewNext;

  private View viewPrevious;

  @UiThread
  public RequestsFragment_ViewBinding(final RequestsFragment target, View source) {
    this.target = target;

    View view;
    // If the id is missing or the view has the wrong type, the lookup throws, and the description
    // string names the field in the error.
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.rvRequest = Utils.findRequiredViewAsType(source, R.id.rvRequest, "field 'rvRequest'", RecyclerView.class);
    target.tvEmptyView = Utils.findRequiredViewAsType(source, R.id.tvEmptyView, "field 'tvEmptyView'", TextView.class);
    // One lookup supplies both the tvNext field and the view whose clicks call OnClickNextVisit.
    view = Utils.findRequiredView(source, R.id.tvNext, "field 'tvNext' and method 'OnClickNextVisit'");
    target.tvNext = Utils.castView(view, R.id.tvNext, "field 'tvNext'", TextView.class);
    viewNext = view;
    // ButterKnife's debouncing listener suppresses rapid repeat clicks, so one tap moves PAGE by a
    // single step.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClickNextVisit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPrevious, "field 'tvPrevious' and method 'OnClickPreviousVisit'");
    target.tvPrevious = Utils.castView(view, R.id.tvPrevious, "field 'tvPrevious'", TextView.class);
    viewPrevious = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClickPreviousVisit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RequestsFragment target = this.target;
    // A second call to unbind throws instead of clearing the bindings again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nestedScrollView = null;
    target.rvRequest = null;
    target.tvEmptyView = null;
    target.tvNext = null;
    target.tvPrevious = null;

    // Removing the listeners releases their references to the fragment, so clicks after unbind do
    // nothing.
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewPrevious.setOnClickListener(null);
    viewPrevious = null;
  }
}
