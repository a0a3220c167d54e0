/*
 * Forwards every text change in the msg view to the chat activity's onGetMessageCount, passing the
 * full current text. The constructor finds the view and registers a TextWatcher kept in a field,
 * because unbind needs that same instance to remove it. Unbind may be called only once.
 */
package com.brareto.sa.UIComponent.Conversation.Activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fawry.aait.sa.R;

public final class ChatOrderActivity_ViewBinding implements Unbinder {
  public ChatOrderActivity target;

  public View msgView;

  public TextWatcher msgViewTextWatcher;

  @UiThread
  public ChatOrderActivity_ViewBinding(ChatOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatOrderActivity_ViewBinding(final ChatOrderActivity target, View source) {
    this.target = target;

    View view;
    // Throws if no view with this id exists under source; the string names the bound method for
    // that error.
    view = Utils.findRequiredView(source, R.id.msg, "method 'onGetMessageCount'");
    msgView = view;
    msgViewTextWatcher = new TextWatcher() {
      @Override
      public void afterTextChanged(Editable s) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on each edit, including programmatic ones; the other two callbacks are empty, so
        // only this one reaches the activity.
        target.onGetMessageCount(s);
      }
    };
    ((TextView) view).addTextChangedListener(msgViewTextWatcher);
  }

  @Override
  public void unbind() {
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    ((TextView) msgView).removeTextChangedListener(msgViewTextWatcher);
    msgViewTextWatcher = null;
    msgView = null;
  }
}
