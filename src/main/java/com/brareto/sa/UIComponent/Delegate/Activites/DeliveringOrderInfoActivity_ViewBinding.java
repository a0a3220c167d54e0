/*
 * Passes each change in the offer price field to onSendOffer, with the field's full current text.
 * The watcher is created in the constructor and stored, so that unbind can remove exactly that
 * instance and release the view.
 */
package com.brareto.sa.UIComponent.Delegate.Activites;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fawry.aait.sa.R;

public final class DeliveringOrderInfoActivity_ViewBinding implements Unbinder {
  public DeliveringOrderInfoActivity target;

  public View edOfferPriceView;

  public TextWatcher edOfferPriceViewTextWatcher;

  @UiThread
  public DeliveringOrderInfoActivity_ViewBinding(DeliveringOrderInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeliveringOrderInfoActivity_ViewBinding(final DeliveringOrderInfoActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ed_offer_price, "method 'onSendOffer'");
    edOfferPriceView = view;
    edOfferPriceViewTextWatcher = new TextWatcher() {
      @Override
      public void afterTextChanged(Editable s) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every keystroke, not on a submit action. While 12 is typed, the activity
        // receives 1 and then 12.
        target.onSendOffer(s);
      }
    };
    ((TextView) view).addTextChangedListener(edOfferPriceViewTextWatcher);
  }

  @Override
  public void unbind() {
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    ((TextView) edOfferPriceView).removeTextChangedListener(edOfferPriceViewTextWatcher);
    edOfferPriceViewTextWatcher = null;
    edOfferPriceView = null;
  }
}
