/*
 * Binds a bill screen. Three tappable views call generateBill$app_release, onAddImage$app_release
 * and onImage$app_release, and each edit of the price field passes its text to
 * onChangedPrice$app_release. All four views are found under one root in the constructor and kept
 * in fields, so unbind can detach the same listeners and drop the references. A second unbind
 * throws.
 */
package com.brareto.sa.UIComponent.Conversation.Activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareto.sa.R;

public final class GenerateBillActivity_ViewBinding implements Unbinder {
  public GenerateBillActivity target;

  public View btnGenerateBillView;

  public View addImageView;

  public View imgAddBillImageView;

  public View edCatsPriceView;

  public TextWatcher edCatsPriceViewTextWatcher;

  @UiThread
  public GenerateBillActivity_ViewBinding(GenerateBillActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GenerateBillActivity_ViewBinding(final GenerateBillActivity target, View source) {
    this.target = target;

    // Reused for each lookup in turn; the fields, not this local, keep the views for unbind.
    View view;
    view = Utils.findRequiredView(source, R.id.btn_generate_bill, "method 'generateBill$app_release'");
    btnGenerateBillView = view;
    // The debounced listener drops taps that land before the previous click is handled, so a quick
    // double tap does not call generateBill$app_release twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.generateBill$app_release();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_image, "method 'onAddImage$app_release'");
    addImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddImage$app_release();
      }
    });
    // This id and the price field's id are read from a different resource class than the imported
    // R, so that class must define them.
    view = Utils.findRequiredView(source, com.fawry.aait.sa.R.id.img_add_bill_image, "method 'onImage$app_release'");
    imgAddBillImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImage$app_release();
      }
    });
    view = Utils.findRequiredView(source, com.fawry.aait.sa.R.id.ed_cats_price, "method 'onChangedPrice$app_release'");
    edCatsPriceView = view;
    edCatsPriceViewTextWatcher = new TextWatcher() {
      @Override
      public void afterTextChanged(Editable s) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Called on every keystroke with the whole current text, so the activity also sees partial
        // input, and an empty value once the field is cleared.
        target.onChangedPrice$app_release(s);
      }
    };
    ((TextView) view).addTextChangedListener(edCatsPriceViewTextWatcher);
  }

  @Override
  public void unbind() {
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    btnGenerateBillView.setOnClickListener(null);
    btnGenerateBillView = null;
    addImageView.setOnClickListener(null);
    addImageView = null;
    imgAddBillImageView.setOnClickListener(null);
    imgAddBillImageView = null;
    ((TextView) edCatsPriceView).removeTextChangedListener(edCatsPriceViewTextWatcher);
    edCatsPriceViewTextWatcher = null;
    edCatsPriceView = null;
  }
}
