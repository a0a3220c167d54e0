/*
 * Connects three tappable views on a place details screen to the restaurant info, postponed orders
 * and share handlers of ActivityPlace. The constructor finds each required view under one root and
 * sets a debounced listener on it. Unbind clears the listeners and view fields, and it must follow
 * the constructor exactly once.
 */
package com.brareto.sa.UIComponent.PlaceDetails.Activities;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fawry.aait.sa.R;

public final class ActivityPlace_ViewBinding implements Unbinder {
  public ActivityPlace target;

  public View tvResturantInfoView;

  public View tvPostponeOrdersView;

  public View shareIconView;

  @UiThread
  public ActivityPlace_ViewBinding(ActivityPlace target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityPlace_ViewBinding(final ActivityPlace target, View source) {
    this.target = target;

    View view;
    // If the layout lacks this id, construction fails with an error naming
    // showResturant_info$app_release, and the later views are never bound.
    view = Utils.findRequiredView(source, R.id.tv_resturant_info, "method 'showResturant_info$app_release'");
    tvResturantInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showResturant_info$app_release();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_postpone_orders, "method 'showPostponed$app_release'");
    tvPostponeOrdersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showPostponed$app_release();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_icon, "method 'onShare$app_release'");
    shareIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      // Each anonymous listener holds the constructor's target parameter, not the field, so only
      // removing the listener in unbind lets go of the activity.
      @Override
      public void doClick(View v) {
        target.onShare$app_release();
      }
    });
  }

  @Override
  public void unbind() {
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first is what makes a second unbind throw an IllegalStateException.
    this.target = null;

    tvResturantInfoView.setOnClickListener(null);
    tvResturantInfoView = null;
    tvPostponeOrdersView.setOnClickListener(null);
    tvPostponeOrdersView = null;
    shareIconView.setOnClickListener(null);
    shareIconView = null;
  }
}
