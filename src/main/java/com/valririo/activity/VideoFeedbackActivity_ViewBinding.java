/*
 * Connects VideoFeedbackActivity's annotated fields and click handlers to the views in its layout.
 * The constructor looks up each view, stores it in the activity, and attaches a click listener
 * that calls the matching activity method. unbind reverses this by nulling the fields and
 * detaching the listeners.
 */
package com.valririo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valririo.R;

public class VideoFeedbackActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which clears it and uses it to tell a first unbind from a repeated one.
   */
  private VideoFeedbackActivity target;

  /**
   * References to the clickable views are kept so unbind can remove their listeners. etFeedback
   * has no listener, so it has no entry here.
   */
  private View tvLbl1View;
  private View tvLbl2View;
  private View tvLbl3View;
  private View tvLbl4View;
  private View tvLbl5View;
  private View btnMayBeLaterView;
  private View btnSubmitView;

  public VideoFeedbackActivity_ViewBinding(VideoFeedbackActivity target) {
    // Uses the window's decor view as the lookup root, so this must run after setContentView has
    // inflated the layout.
    this(target, target.getWindow().getDecorView());
  }

  public VideoFeedbackActivity_ViewBinding(final VideoFeedbackActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException if the id is missing from the layout, with a message naming
    // both the field and the method bound to it.
    view = Utils.findRequiredView(source, R.id.tvLbl1, "field 'tvLbl1' and method 'OnClickFeedbackRate'");
    target.tvLbl1 = Utils.castView(view, R.id.tvLbl1, "field 'tvLbl1'", TextView.class);
    tvLbl1View = view;
    // The debouncing listener drops clicks that arrive while an earlier one is still being
    // handled, which keeps quick double taps from running a handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through because OnClickFeedbackRate decides the rating from
        // its id.
        target.OnClickFeedbackRate(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLbl2, "field 'tvLbl2' and method 'OnClickFeedbackRate'");
    target.tvLbl2 = Utils.castView(view, R.id.tvLbl2, "field 'tvLbl2'", TextView.class);
    tvLbl2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickFeedbackRate(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLbl3, "field 'tvLbl3' and method 'OnClickFeedbackRate'");
    target.tvLbl3 = Utils.castView(view, R.id.tvLbl3, "field 'tvLbl3'", TextView.class);
    tvLbl3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickFeedbackRate(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLbl4, "field 'tvLbl4' and method 'OnClickFeedbackRate'");
    target.tvLbl4 = Utils.castView(view, R.id.tvLbl4, "field 'tvLbl4'", TextView.class);
    tvLbl4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickFeedbackRate(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLbl5, "field 'tvLbl5' and method 'OnClickFeedbackRate'");
    target.tvLbl5 = Utils.castView(view, R.id.tvLbl5, "field 'tvLbl5'", TextView.class);
    tvLbl5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickFeedbackRate(p0);
      }
    });
    target.etFeedback = Utils.findRequiredViewAsType(source, R.id.etFeedback, "field 'etFeedback'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnMayBeLater, "field 'btnMayBeLater' and method 'OnClickMayBeLater'");
    target.btnMayBeLater = Utils.castView(view, R.id.btnMayBeLater, "field 'btnMayBeLater'", Button.class);
    btnMayBeLaterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickMayBeLater();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'OnClickSubmit'");
    target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickSubmit();
      }
    });
  }

  @Override
  public void unbind() {
    VideoFeedbackActivity target = this.target;
    // A second unbind throws, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLbl1 = null;
    target.tvLbl2 = null;
    target.tvLbl3 = null;
    target.tvLbl4 = null;
    target.tvLbl5 = null;
    target.etFeedback = null;
    target.btnMayBeLater = null;
    target.btnSubmit = null;

    // Removing the listeners drops the references the anonymous listeners hold to the activity.
    tvLbl1View.setOnClickListener(null);
    tvLbl1View = null;
    tvLbl2View.setOnClickListener(null);
    tvLbl2View = null;
    tvLbl3View.setOnClickListener(null);
    tvLbl3View = null;
    tvLbl4View.setOnClickListener(null);
    tvLbl4View = null;
    tvLbl5View.setOnClickListener(null);
    tvLbl5View = null;
    btnMayBeLaterView.setOnClickListener(null);
    btnMayBeLaterView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
