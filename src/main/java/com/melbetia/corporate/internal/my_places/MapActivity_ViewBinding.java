/*
 * Wires MapActivity's annotated view fields and click handler. The constructor finds each view by
 * id under a source view, stores it in the activity's field, and routes clicks on the close image
 * and both radio buttons to onViewClicked. The three clickable views are also kept here, so unbind
 * can detach their listeners after clearing the activity's fields. Each binding can be unbound
 * only once, because unbind on an already cleared binding throws.
 */
package com.melbetia.corporate.internal.my_places;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melbetia.corporate.internal.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public class MapActivity_ViewBinding implements Unbinder {
  private MapActivity target;

  private View crossImgView;
  private View searchView;
  private View myPlacesView;

  @UiThread
  public MapActivity_ViewBinding(MapActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set, as onCreate does before calling ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapActivity_ViewBinding(final MapActivity target, View source) {
    this.target = target;

    View view;
    // Throws, naming the field in the message, if the id is missing from the layout or the view
    // has another type.
    target.toolbarTv = Utils.findRequiredViewAsType(source, R.id.toolbar_tv, "field 'toolbarTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cross_img, "field 'crossImg' and method 'onViewClicked'");
    target.crossImg = Utils.castView(view, R.id.cross_img, "field 'crossImg'", ImageView.class);
    crossImgView = view;
    // The debouncing listener filters a rapid second click, so a quick double tap reaches
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search, "field 'search' and method 'onViewClicked'");
    target.search = Utils.castView(view, R.id.search, "field 'search'", RadioButton.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_places, "field 'myPlaces' and method 'onViewClicked'");
    target.myPlaces = Utils.castView(view, R.id.my_places, "field 'myPlaces'", RadioButton.class);
    myPlacesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.segmented2 = Utils.findRequiredViewAsType(source, R.id.segmented2, "field 'segmented2'", SegmentedGroup.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapActivity target = this.target;
    // Clearing target first makes a second unbind fail fast instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTv = null;
    target.crossImg = null;
    target.search = null;
    target.myPlaces = null;
    target.segmented2 = null;
    target.linearLayout = null;
    target.container = null;
    target.main = null;

    // Listeners are removed through the kept views because the activity's fields were nulled
    // above.
    crossImgView.setOnClickListener(null);
    crossImgView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    myPlacesView.setOnClickListener(null);
    myPlacesView = null;
  }
}
