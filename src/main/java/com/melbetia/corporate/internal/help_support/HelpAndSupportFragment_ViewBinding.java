/*
 * Links five of HelpAndSupportFragment's views from the inflated layout and sends clicks on
 * crossImg and newQuery to the one onViewClicked(View), which tells them apart by id. unbind nulls
 * every field and detaches both click listeners. Each required lookup throws if its id is missing,
 * using the field name in the message.
 */
package com.melbetia.corporate.internal.help_support;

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

public class HelpAndSupportFragment_ViewBinding implements Unbinder {
  private HelpAndSupportFragment target;

  private View crossImgView;

  private View newQueryView;

  @UiThread
  public HelpAndSupportFragment_ViewBinding(final HelpAndSupportFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the crossImg field and its click handler.
    view = Utils.findRequiredView(source, R.id.cross_img, "field 'crossImg' and method 'onViewClicked'");
    target.crossImg = Utils.castView(view, R.id.cross_img, "field 'crossImg'", ImageView.class);
    crossImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view on, since onViewClicked switches on its id.
        target.onViewClicked(p0);
      }
    });
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycleView'", RecyclerView.class);
    target.emptyList = Utils.findRequiredViewAsType(source, R.id.emptyList, "field 'emptyList'", TextView.class);
    target.toolbarTv = Utils.findRequiredViewAsType(source, R.id.toolbar_tv, "field 'toolbarTv'", TextView.class);
    // newQuery uses the same pattern as crossImg and calls the same handler method.
    view = Utils.findRequiredView(source, R.id.new_query, "field 'newQuery' and method 'onViewClicked'");
    target.newQuery = Utils.castView(view, R.id.new_query, "field 'newQuery'", Button.class);
    newQueryView = view;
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
    HelpAndSupportFragment target = this.target;
    // A second unbind throws, so the fragment must release each binding exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.crossImg = null;
    target.recycleView = null;
    target.emptyList = null;
    target.toolbarTv = null;
    target.newQuery = null;

    // The listeners are removed so the views no longer point back to the fragment after unbinding.
    crossImgView.setOnClickListener(null);
    crossImgView = null;
    newQueryView.setOnClickListener(null);
    newQueryView = null;
  }
}
