/*
 * Attaches debounced click handlers for an order form: copone calls onAddCopone, add_order_images
 * calls onAddImage and the send button calls sendOrder. Views are found in that order under the
 * given root. Unbind detaches and forgets all three, and it throws if the bindings were already
 * cleared.
 */
package com.brareto.sa.UIComponent.Order.Activities;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fawry.aait.sa.R;

public final class AddOrderActivity_ViewBinding implements Unbinder {
  public AddOrderActivity target;

  public View coponeView;

  public View addOrderImagesView;

  public View btnSendOrderRequestView;

  @UiThread
  public AddOrderActivity_ViewBinding(AddOrderActivity target) {
    // Uses the window's decor view as root, so this only works after the activity's layout has
    // been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddOrderActivity_ViewBinding(final AddOrderActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.copone, "method 'onAddCopone'");
    coponeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddCopone();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_order_images, "method 'onAddImage'");
    addOrderImagesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddImage();
      }
    });
    // The send button's id comes from a fully qualified resource class, unlike the two ids before
    // it.
    view = Utils.findRequiredView(source, com.brareto.sa.R.id.btn_send_order_request, "method 'sendOrder'");
    btnSendOrderRequestView = view;
    // Debouncing drops taps that arrive before the previous click is handled, so a quick double
    // tap does not send the order twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendOrder();
      }
    });
  }

  @Override
  public void unbind() {
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    coponeView.setOnClickListener(null);
    coponeView = null;
    addOrderImagesView.setOnClickListener(null);
    addOrderImagesView = null;
    btnSendOrderRequestView.setOnClickListener(null);
    btnSendOrderRequestView = null;
  }
}
