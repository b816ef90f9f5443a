/*
 * Binds the place editor's layout to fields of an AddNewPlaceFragment and sends clicks on the
 * clear, current-location, save and address views to its onViewClicked method. The constructor
 * resolves each id against the given source view and throws if a required view is missing or has
 * the wrong type. It keeps the four clickable views so that unbind can remove their listeners
 * after nulling the fragment's fields. A second call to unbind throws.
 */
package com.melbetia.corporate.internal.my_places;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melbetia.corporate.internal.R;

public class AddNewPlaceFragment_ViewBinding implements Unbinder {
  private AddNewPlaceFragment target;

  private View clearAddressView;

  private View currentLocationView;

  private View pickupAddressView;

  private View savePlaceView;

  @UiThread
  public AddNewPlaceFragment_ViewBinding(final AddNewPlaceFragment target, View source) {
    this.target = target;

    View view;
    target.pickupPoint = Utils.findRequiredViewAsType(source, R.id.pickup_point, "field 'pickupPoint'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.clear, "field 'clearAddress' and method 'onViewClicked'");
    target.clearAddress = Utils.castView(view, R.id.clear, "field 'clearAddress'", ImageView.class);
    clearAddressView = view;
    // Debouncing drops a repeated tap in quick succession; the tapped view is passed on so that
    // onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.current_location, "field 'currentLocation' and method 'onViewClicked'");
    target.currentLocation = Utils.castView(view, R.id.current_location, "field 'currentLocation'", ImageView.class);
    currentLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_place, "field 'savePlace' and method 'onViewClicked'");
    target.savePlace = Utils.castView(view, R.id.save_place, "field 'savePlace'", Button.class);
    savePlaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The address field also gets a click listener, but onViewClicked has no case for its id, so
    // these clicks have no effect there.
    view = Utils.findRequiredView(source, R.id.pickup_address, "field 'pickupAddress' and method 'onViewClicked'");
    target.pickupAddress = Utils.castView(view, R.id.pickup_address, "field 'pickupAddress'", AutoCompleteTextView.class);
    pickupAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titlePickupAddress = Utils.findRequiredViewAsType(source, R.id.title_pickup_address, "field 'titlePickupAddress'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddNewPlaceFragment target = this.target;
    // Nulling target right after this check guarantees that a repeated call throws here instead of
    // touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pickupPoint = null;
    target.clearAddress = null;
    target.currentLocation = null;
    target.savePlace = null;
    target.pickupAddress = null;
    target.titlePickupAddress = null;

    // The listeners are detached through the references kept here, because the fragment's matching
    // fields were nulled above.
    clearAddressView.setOnClickListener(null);
    clearAddressView = null;
    currentLocationView.setOnClickListener(null);
    currentLocationView = null;
    savePlaceView.setOnClickListener(null);
    savePlaceView = null;
    pickupAddressView.setOnClickListener(null);
    pickupAddressView = null;
  }
}
