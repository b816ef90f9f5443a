/*
 * Finds each of ConfirmPickupFragment's annotated views in the inflated layout by id and assigns
 * it to the matching field, failing with the given description if a view is missing or has the
 * wrong type. Five of these views also get a debouncing click listener that forwards to
 * onViewClicked, and each is kept in a field so unbind can detach it. unbind then clears the
 * fields and listeners.
 */
package com.melbetia.corporate.internal.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melbetia.corporate.internal.R;

public class ConfirmPickupFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a repeated unbind call is detected.
   */
  private ConfirmPickupFragment target;

  /**
   * Views that received click listeners, kept so that unbind can remove those listeners.
   */
  private View crossImgClick;
  private View pickAddressClick;
  private View dropoffAddressClick;
  private View confirmPickupClick;
  private View pickupTimeClick;

  @UiThread
  public ConfirmPickupFragment_ViewBinding(final ConfirmPickupFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is absent or the view is of
    // another type.
    target.toolbarTv = Utils.findRequiredViewAsType(source, R.id.toolbar_tv, "field 'toolbarTv'", TextView.class);
    View view;
    // A view that is both a field and a click target is found once and then cast, so the stored
    // field and the listener share one instance.
    view = Utils.findRequiredView(source, R.id.cross_img, "field 'crossImg' and method 'onViewClicked'");
    target.crossImg = Utils.castView(view, R.id.cross_img, "field 'crossImg'", ImageView.class);
    crossImgClick = view;
    // The debouncing listener drops a click that comes right after another, then forwards to
    // onViewClicked, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pick_address, "field 'pickAddress' and method 'onViewClicked'");
    target.pickAddress = Utils.castView(view, R.id.pick_address, "field 'pickAddress'", TextView.class);
    pickAddressClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dropoff_address, "field 'dropoffAddress' and method 'onViewClicked'");
    target.dropoffAddress = Utils.castView(view, R.id.dropoff_address, "field 'dropoffAddress'", TextView.class);
    dropoffAddressClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycleView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.confirm_pickup, "field 'confirmPickup' and method 'onViewClicked'");
    target.confirmPickup = Utils.castView(view, R.id.confirm_pickup, "field 'confirmPickup'", Button.class);
    confirmPickupClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pickup_time, "field 'pickupTime' and method 'onViewClicked'");
    target.pickupTime = Utils.castView(view, R.id.pickup_time, "field 'pickupTime'", TextView.class);
    pickupTimeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.pickupTimeLable = Utils.findRequiredViewAsType(source, R.id.pickup_time_lable, "field 'pickupTimeLable'", TextView.class);
    target.cardVie3 = Utils.findRequiredViewAsType(source, R.id.cardVie3, "field 'cardVie3'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmPickupFragment target = this.target;
    // Works once: the first call sets target to null, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the destroyed view tree.
    target.toolbarTv = null;
    target.crossImg = null;
    target.pickAddress = null;
    target.dropoffAddress = null;
    target.recycleView = null;
    target.confirmPickup = null;
    target.pickupTime = null;
    target.pickupTimeLable = null;
    target.cardVie3 = null;

    // Listeners are removed from the kept views so those views no longer call into the fragment.
    crossImgClick.setOnClickListener(null);
    crossImgClick = null;
    pickAddressClick.setOnClickListener(null);
    pickAddressClick = null;
    dropoffAddressClick.setOnClickListener(null);
    dropoffAddressClick = null;
    confirmPickupClick.setOnClickListener(null);
    confirmPickupClick = null;
    pickupTimeClick.setOnClickListener(null);
    pickupTimeClick = null;
  }
}
