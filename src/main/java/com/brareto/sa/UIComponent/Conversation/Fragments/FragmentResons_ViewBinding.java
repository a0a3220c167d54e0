/*
 * Routes taps on the tv_confirm view of FragmentResons to its onConfirm method, and removes that
 * listener on unbind.
 */
package com.brareto.sa.UIComponent.Conversation.Fragments;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareto.sa.R;

public final class FragmentResons_ViewBinding implements Unbinder {
  public FragmentResons target;

  public View confirmView;

  /**
   * This is the only constructor, so source must be the fragment's own inflated layout containing
   * tv_confirm.
   */
  @UiThread
  public FragmentResons_ViewBinding(final FragmentResons target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onConfirm'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirm();
      }
    });
  }

  @Override
  public void unbind() {
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw.
    this.target = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
