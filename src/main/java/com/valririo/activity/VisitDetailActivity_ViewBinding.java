/*
 * Connects VisitDetailActivity's fields to the views of its layout, and its click handlers to
 * eight of those views. The constructor looks up every view from the given root. Views with
 * handlers also get a listener that calls the activity method, while the rest are just assigned.
 * unbind clears all fields and listeners and can run only once.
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

import com.valririo.R;

public class VisitDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind, which uses a null value to detect a repeated
   * unbind.
   */
  private VisitDetailActivity target;

  /**
   * One reference per clickable view, kept so unbind can detach its listener. Display-only views
   * such as tvName or lvProviders are stored only in the activity.
   */
  private View ivBackView;
  private View ivChatView;
  private View ivCallView;
  private View tvRescheduleView;
  private View tvIMReadyView;
  private View tvCloseVisitView;
  private View tvAddProviderView;
  private View btnSaveMemoView;

  public VisitDetailActivity_ViewBinding(VisitDetailActivity target) {
    // Looks views up under the window's decor view, so the activity's layout must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public VisitDetailActivity_ViewBinding(final VisitDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException when the id is absent. Because the lookups run in
    // order, a missing view leaves every later field unassigned.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'OnClickBack'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // Debounced so that rapid repeat taps on the back icon do not call OnClickBack more than once
    // for the same burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the feedback screen's rating handler, these handlers take no view argument,
        // because each is bound to exactly one view.
        target.OnClickBack();
      }
    });
    // findRequiredViewAsType combines the lookup and the type check. It throws if the view is
    // missing or is not an ImageView.
    target.ivProfilePic = Utils.findRequiredViewAsType(source, R.id.ivProfilePic, "field 'ivProfilePic'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tvEmail, "field 'tvEmail'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivChat, "field 'ivChat' and method 'OnClickChat'");
    target.ivChat = Utils.castView(view, R.id.ivChat, "field 'ivChat'", ImageView.class);
    ivChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickChat();
      }
    });
    // The call icon is wired the same way as chat: the view is stored for unbinding, then a
    // debounced listener forwards to OnClickCall.
    view = Utils.findRequiredView(source, R.id.ivCall, "field 'ivCall' and method 'OnClickCall'");
    target.ivCall = Utils.castView(view, R.id.ivCall, "field 'ivCall'", ImageView.class);
    ivCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickCall();
      }
    });
    // This and the following lookups bind display-only views (text, lists and empty-state labels),
    // which get no listeners.
    target.tvLblVisitTime = Utils.findRequiredViewAsType(source, R.id.tvLblVisitTime, "field 'tvLblVisitTime'", TextView.class);
    target.tvVisitTime = Utils.findRequiredViewAsType(source, R.id.tvVisitTime, "field 'tvVisitTime'", TextView.class);
    target.tvPatientNotes = Utils.findRequiredViewAsType(source, R.id.tvPatientNotes, "field 'tvPatientNotes'", TextView.class);
    // Both list views are only assigned here. Their adapters and item clicks are not set by this
    // binding.
    target.lvProviders = Utils.findRequiredViewAsType(source, R.id.lvProviders, "field 'lvProviders'", ListView.class);
    target.lvDocuments = Utils.findRequiredViewAsType(source, R.id.lvDocuments, "field 'lvDocuments'", ListView.class);
    target.tvNoDocumentError = Utils.findRequiredViewAsType(source, R.id.tvNoDocumentError, "field 'tvNoDocumentError'", TextView.class);
    target.tvNoDeviceError = Utils.findRequiredViewAsType(source, R.id.tvNoDeviceError, "field 'tvNoDeviceError'", TextView.class);
    target.tvNoProviderError = Utils.findRequiredViewAsType(source, R.id.tvNoProviderError, "field 'tvNoProviderError'", TextView.class);
    // The next four text views act as buttons. Each one is stored in the activity, remembered for
    // unbinding, and given its own debounced handler.
    view = Utils.findRequiredView(source, R.id.tvReschedule, "field 'tvReschedule' and method 'OnClickReschedule'");
    target.tvReschedule = Utils.castView(view, R.id.tvReschedule, "field 'tvReschedule'", TextView.class);
    tvRescheduleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickReschedule();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvIMReady, "field 'tvIMReady' and method 'OnClickIMReady'");
    target.tvIMReady = Utils.castView(view, R.id.tvIMReady, "field 'tvIMReady'", TextView.class);
    tvIMReadyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickIMReady();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCloseVisit, "field 'tvCloseVisit' and method 'OnClickCloseVisit'");
    target.tvCloseVisit = Utils.castView(view, R.id.tvCloseVisit, "field 'tvCloseVisit'", TextView.class);
    tvCloseVisitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickCloseVisit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAddProvider, "field 'tvAddProvider' and method 'OnClickAddProvider'");
    target.tvAddProvider = Utils.castView(view, R.id.tvAddProvider, "field 'tvAddProvider'", TextView.class);
    tvAddProviderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickAddProvider();
      }
    });
    // The provider container, provider notes and memo field are plain lookups. Only the save
    // button after them has a handler.
    target.llProviderContainer = Utils.findRequiredViewAsType(source, R.id.llProviderContainer, "field 'llProviderContainer'", LinearLayout.class);
    target.tvProviderNotes = Utils.findRequiredViewAsType(source, R.id.tvProviderNotes, "field 'tvProviderNotes'", TextView.class);
    target.etMemoTxt = Utils.findRequiredViewAsType(source, R.id.etMemoTxt, "field 'etMemoTxt'", EditText.class);
    // btnSaveMemo is the last view bound, so it is assigned only if every earlier lookup
    // succeeded.
    view = Utils.findRequiredView(source, R.id.btnSaveMemo, "field 'btnSaveMemo' and method 'OnClickSaveMemo'");
    target.btnSaveMemo = Utils.castView(view, R.id.btnSaveMemo, "field 'btnSaveMemo'", Button.class);
    btnSaveMemoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickSaveMemo();
      }
    });
  }

  @Override
  public void unbind() {
    VisitDetailActivity target = this.target;
    // The saved target is read before being cleared, so the activity's fields can still be nulled
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All 23 bound fields are nulled, including display-only ones, so the activity no longer
    // refers to the views after unbinding.
    target.ivBack = null;
    target.ivProfilePic = null;
    target.tvName = null;
    target.tvEmail = null;
    target.tvPhone = null;
    target.ivChat = null;
    target.ivCall = null;
    target.tvLblVisitTime = null;
    target.tvVisitTime = null;
    target.tvPatientNotes = null;
    target.lvProviders = null;
    target.lvDocuments = null;
    target.tvNoDocumentError = null;
    target.tvNoDeviceError = null;
    target.tvNoProviderError = null;
    target.tvReschedule = null;
    target.tvIMReady = null;
    target.tvCloseVisit = null;
    target.tvAddProvider = null;
    target.llProviderContainer = null;
    target.tvProviderNotes = null;
    target.etMemoTxt = null;
    target.btnSaveMemo = null;

    // Detaching each listener drops the reference it holds to the activity. The stored view
    // references are cleared after that.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivChatView.setOnClickListener(null);
    ivChatView = null;
    ivCallView.setOnClickListener(null);
    ivCallView = null;
    tvRescheduleView.setOnClickListener(null);
    tvRescheduleView = null;
    tvIMReadyView.setOnClickListener(null);
    tvIMReadyView = null;
    tvCloseVisitView.setOnClickListener(null);
    tvCloseVisitView = null;
    tvAddProviderView.setOnClickListener(null);
    tvAddProviderView = null;
    btnSaveMemoView.setOnClickListener(null);
    btnSaveMemoView = null;
  }
}
