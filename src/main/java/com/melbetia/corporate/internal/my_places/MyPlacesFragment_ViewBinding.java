/*
 * Binds MyPlacesFragment's view fields by id under the fragment's inflated view, and routes clicks
 * on the close image and the add button to onViewClicked. The two clickable views are kept so that
 * unbind, which the fragment calls from onDestroyView, can remove their listeners after clearing
 * the fragment's fields.
 */
package com.melbetia.corporate.internal.my_places;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melbetia.corporate.internal.R;

public class MyPlacesFragment_ViewBinding implements Unbinder {
  private MyPlacesFragment target;

  private View crossImgView;
  private View addNewPlaceView;

  @UiThread
  public MyPlacesFragment_ViewBinding(final MyPlacesFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field, if the layout lacks the id or the view has another
    // type. Every bound view must therefore exist in fragment_my_places.
    target.toolbarTv = Utils.findRequiredViewAsType(source, R.id.toolbar_tv, "field 'toolbarTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cross_img, "field 'crossImg' and method 'onViewClicked'");
    target.crossImg = Utils.castView(view, R.id.cross_img, "field 'crossImg'", ImageView.class);
    crossImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.topLable = Utils.findRequiredViewAsType(source, R.id.top_lable, "field 'topLable'", TextView.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycleView'", RecyclerView.class);
    target.emptyList = Utils.findRequiredViewAsType(source, R.id.emptyList, "field 'emptyList'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_new_place, "field 'addNewPlace' and method 'onViewClicked'");
    target.addNewPlace = Utils.castView(view, R.id.add_new_place, "field 'addNewPlace'", Button.class);
    addNewPlaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPlacesFragment target = this.target;
    // A second unbind throws because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTv = null;
    target.crossImg = null;
    target.topLable = null;
    target.recycleView = null;
    target.emptyList = null;
    target.addNewPlace = null;

    // Listeners are detached through the kept views because the fragment's fields are already
    // null.
    crossImgView.setOnClickListener(null);
    crossImgView = null;
    addNewPlaceView.setOnClickListener(null);
    addNewPlaceView = null;
  }
}
