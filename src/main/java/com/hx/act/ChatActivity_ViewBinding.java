/*
 * Binds ChatActivity's four annotated view fields by id from its window's decor view and sets them
 * back to null on unbind. Each lookup is required, so a missing view or a view of the wrong type
 * fails at bind time. unbind may run only once; a second call throws.
 */
package com.hx.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnonex.R;
import com.jalnonex.view.HeadView;

public class ChatActivity_ViewBinding implements Unbinder {
  private ChatActivity target;

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target) {
    // This form searches the whole window, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target, View source) {
    this.target = target;

    target.hvHeadView = Utils.findRequiredViewAsType(source, R.id.hvHeadView, "field 'hvHeadView'", HeadView.class);
    target.rvChatMessage = Utils.findRequiredViewAsType(source, R.id.rvChatMessage, "field 'rvChatMessage'", RecyclerView.class);
    target.etChatInput = Utils.findRequiredViewAsType(source, R.id.etChatInput, "field 'etChatInput'", EditText.class);
    target.tvChatSend = Utils.findRequiredViewAsType(source, R.id.tvChatSend, "field 'tvChatSend'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatActivity target = this.target;
    // target is set to null before the fields are cleared, which makes a repeated unbind fail
    // loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hvHeadView = null;
    target.rvChatMessage = null;
    target.etChatInput = null;
    target.tvChatSend = null;
  }
}
