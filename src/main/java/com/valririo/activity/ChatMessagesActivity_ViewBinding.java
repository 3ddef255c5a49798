/*
 * Connects ChatMessagesActivity's view fields to the views in its layout and routes the back and
 * send clicks to OnClickBack and OnClickSendMessage. The one-argument constructor searches the
 * window's decor view, and findRequiredView fails at once if an id is missing or has the wrong
 * type. unbind undoes this: it nulls each view field on the activity, detaches both click
 * listeners, and throws if it is called a second time.
 */
package com.valririo.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valririo.R;

public class ChatMessagesActivity_ViewBinding implements Unbinder {
  private ChatMessagesActivity target;

  /**
   * Kept so unbind can remove the listener from this exact view.
   */
  private View ivBackClickView;

  private View tvChatSendTxtClickView;

  public ChatMessagesActivity_ViewBinding(ChatMessagesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChatMessagesActivity_ViewBinding(final ChatMessagesActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'OnClickBack'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackClickView = view;
    // The debouncing listener drops a repeated click that arrives in quick succession, so a fast
    // double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickBack();
      }
    });
    target.tvErrorCancelRequest = Utils.findRequiredViewAsType(source, R.id.tvErrorCancelRequest, "field 'tvErrorCancelRequest'", TextView.class);
    target.tvChatIsGroupCallMsg = Utils.findRequiredViewAsType(source, R.id.tvChatIsGroupCallMsg, "field 'tvChatIsGroupCallMsg'", TextView.class);
    target.rvChatMessage = Utils.findRequiredViewAsType(source, R.id.rvChatMessage, "field 'rvChatMessage'", RecyclerView.class);
    target.tvEmptyViewChat = Utils.findRequiredViewAsType(source, R.id.tvEmptyViewChat, "field 'tvEmptyViewChat'", TextView.class);
    target.etChatSendTxt = Utils.findRequiredViewAsType(source, R.id.etChatSendTxt, "field 'etChatSendTxt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvChatSendTxt, "field 'tvChatSendTxt' and method 'OnClickSendMessage'");
    target.tvChatSendTxt = Utils.castView(view, R.id.tvChatSendTxt, "field 'tvChatSendTxt'", TextView.class);
    tvChatSendTxtClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickSendMessage();
      }
    });
    target.llChatSendContainer = Utils.findRequiredViewAsType(source, R.id.llChatSendContainer, "field 'llChatSendContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ChatMessagesActivity target = this.target;
    // target also serves as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvErrorCancelRequest = null;
    target.tvChatIsGroupCallMsg = null;
    target.rvChatMessage = null;
    target.tvEmptyViewChat = null;
    target.etChatSendTxt = null;
    target.tvChatSendTxt = null;
    target.llChatSendContainer = null;

    // Listeners are detached after the fields are nulled, using the separately kept view
    // references.
    ivBackClickView.setOnClickListener(null);
    ivBackClickView = null;
    tvChatSendTxtClickView.setOnClickListener(null);
    tvChatSendTxtClickView = null;
  }
}
