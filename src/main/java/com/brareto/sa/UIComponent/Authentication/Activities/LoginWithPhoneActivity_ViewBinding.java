/*
 * Wires the register button of a login activity to its onBtnRegisterClick$app_release method, and
 * detaches it again on unbind. The constructor finds the button and sets a debounced click
 * listener. After that, unbind may run once, and it leaves the binding holding neither view nor
 * target.
 */
package com.brareto.sa.UIComponent.Authentication.Activities;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fawry.aait.sa.R;

public final class LoginWithPhoneActivity_ViewBinding implements Unbinder {
  public LoginWithPhoneActivity target;

  public View btnRegisterView;

  @UiThread
  public LoginWithPhoneActivity_ViewBinding(LoginWithPhoneActivity target) {
    // Searches the whole window's decor view, so the activity's layout must already be set or the
    // required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginWithPhoneActivity_ViewBinding(final LoginWithPhoneActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_register, "method 'onBtnRegisterClick$app_release'");
    btnRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnRegisterClick$app_release();
      }
    });
  }

  @Override
  public void unbind() {
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;
  }
}
