/*
 * Attaches click handling to two views of a GooglePlaceFragment's layout. The order button calls
 * addSpecificOrder$app_release and the bottom sheet calls openBottomSheet$app_release. unbind
 * detaches both and drops every reference so the views no longer hold the fragment.
 */
package com.brareto.sa.UIComponent.PlaceDetails.Fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareto.sa.R;

/**
 * Binds the order button and the bottom sheet's header to the fragment; both must exist in its
 * layout.
 */
public final class GooglePlaceFragment_ViewBinding implements Unbinder {
  public GooglePlaceFragment target;

  public View btnOrderView;

  public View bottomSheetView;

  @UiThread
  public GooglePlaceFragment_ViewBinding(final GooglePlaceFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the view is missing, and puts the quoted text in the error.
    view = Utils.findRequiredView(source, R.id.btn_order, "method 'addSpecificOrder$app_release'");
    btnOrderView = view;
    // The debouncing listener ignores a click that follows another too closely, so the method does
    // not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addSpecificOrder$app_release();
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_sheet, "method 'openBottomSheet$app_release'");
    bottomSheetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openBottomSheet$app_release();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws rather than passing silently.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The listeners are cleared before the fields, while the views are still referenced.
    btnOrderView.setOnClickListener(null);
    btnOrderView = null;
    bottomSheetView.setOnClickListener(null);
    bottomSheetView = null;
  }
}
