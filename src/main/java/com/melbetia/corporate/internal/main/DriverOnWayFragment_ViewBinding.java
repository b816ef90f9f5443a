/*
 * Connects DriverOnWayFragment's annotated fields to views in its inflated layout and later
 * releases them. The constructor finds each id in the source view, casts it to the field's type
 * and assigns it. For the seven clickable ids it also keeps the view and forwards clicks to
 * onViewClicked. unbind nulls every field and removes those listeners. ButterKnife.bind in the
 * fragment's onCreateView creates the instance, and the returned Unbinder undoes it in
 * onDestroyView.
 */
package com.melbetia.corporate.internal.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melbetia.corporate.internal.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class DriverOnWayFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private DriverOnWayFragment target;

  /**
   * The clickable views are kept apart from the target's fields so that unbind can still detach
   * their listeners after it nulls those fields.
   */
  private View crossImgView;

  private View contectView;

  private View shareView;

  private View tripInfoView;

  private View messageView;

  private View callView;

  private View cancelView;

  /**
   * findRequiredView fails with the given description if an id is absent, so the layout must
   * contain all seventeen ids looked up here.
   */
  @UiThread
  public DriverOnWayFragment_ViewBinding(final DriverOnWayFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_tv, "field 'toolbarTv'");
    // castView fails with the description if the found view is not of the field's type.
    target.toolbarTv = Utils.castView(view, R.id.toolbar_tv, "field 'toolbarTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cross_img, "field 'crossImg' and method 'onViewClicked'");
    target.crossImg = Utils.castView(view, R.id.cross_img, "field 'crossImg'", ImageView.class);
    crossImgView = view;
    // The debouncing listener drops extra clicks that arrive before the previous one has been
    // handled, and it passes the clicked view so that onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_iamge, "field 'profileIamge'");
    target.profileIamge = Utils.castView(view, R.id.profile_iamge, "field 'profileIamge'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.name, "field 'name'");
    target.name = Utils.castView(view, R.id.name, "field 'name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ratingBar, "field 'ratingBar'");
    target.ratingBar = Utils.castView(view, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
    view = Utils.findRequiredView(source, R.id.view2, "field 'view2'");
    // Bound as a plain View, so no cast is needed.
    target.view2 = view;
    view = Utils.findRequiredView(source, R.id.contect, "field 'contect' and method 'onViewClicked'");
    target.contect = Utils.castView(view, R.id.contect, "field 'contect'", TextView.class);
    contectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "field 'share' and method 'onViewClicked'");
    target.share = Utils.castView(view, R.id.share, "field 'share'", TextView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.trip_info, "field 'tripInfo' and method 'onViewClicked'");
    target.tripInfo = Utils.castView(view, R.id.trip_info, "field 'tripInfo'", TextView.class);
    tripInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cardView, "field 'cardView'");
    target.cardView = Utils.castView(view, R.id.cardView, "field 'cardView'", CardView.class);
    view = Utils.findRequiredView(source, R.id.message, "field 'message' and method 'onViewClicked'");
    target.message = Utils.castView(view, R.id.message, "field 'message'", TextView.class);
    messageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.call, "field 'call' and method 'onViewClicked'");
    target.call = Utils.castView(view, R.id.call, "field 'call'", TextView.class);
    callView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cardVie3, "field 'cardVie3'");
    target.cardVie3 = Utils.castView(view, R.id.cardVie3, "field 'cardVie3'", CardView.class);
    view = Utils.findRequiredView(source, R.id.distance, "field 'distance'");
    target.distance = Utils.castView(view, R.id.distance, "field 'distance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.eta, "field 'eta'");
    target.eta = Utils.castView(view, R.id.eta, "field 'eta'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onViewClicked'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", Button.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cardVie4, "field 'cardVie4'");
    target.cardVie4 = Utils.castView(view, R.id.cardVie4, "field 'cardVie4'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DriverOnWayFragment target = this.target;
    // A second unbind throws; target is cleared first, so the teardown below runs at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the old view tree while the fragment
    // itself lives on.
    target.toolbarTv = null;
    target.crossImg = null;
    target.profileIamge = null;
    target.name = null;
    target.ratingBar = null;
    target.view2 = null;
    target.contect = null;
    target.share = null;
    target.tripInfo = null;
    target.cardView = null;
    target.message = null;
    target.call = null;
    target.cardVie3 = null;
    target.distance = null;
    target.eta = null;
    target.cancel = null;
    target.cardVie4 = null;

    // Removing the listeners stops the views from calling back into the fragment.
    crossImgView.setOnClickListener(null);
    crossImgView = null;
    contectView.setOnClickListener(null);
    contectView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    tripInfoView.setOnClickListener(null);
    tripInfoView = null;
    messageView.setOnClickListener(null);
    messageView = null;
    callView.setOnClickListener(null);
    callView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
