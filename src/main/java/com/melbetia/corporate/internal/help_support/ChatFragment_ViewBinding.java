/*
 * Links ChatFragment's toolbarTv and crossImg to views in the inflated layout and sends crossImg
 * clicks to onViewClicked; unbind clears the fields and the listener again.
 */
package com.melbetia.corporate.internal.help_support;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melbetia.corporate.internal.R;

public class ChatFragment_ViewBinding implements Unbinder {
  private ChatFragment target;

  private View crossImgView;

  @UiThread
  public ChatFragment_ViewBinding(final ChatFragment target, View source) {
    this.target = target;

    target.toolbarTv = Utils.findRequiredViewAsType(source, R.id.toolbar_tv, "field 'toolbarTv'", TextView.class);
    View view;
    // The description string names both the field and the method, so a missing cross_img id fails
    // with that text.
    view = Utils.findRequiredView(source, R.id.cross_img, "field 'crossImg' and method 'onViewClicked'");
    target.crossImg = Utils.castView(view, R.id.cross_img, "field 'crossImg'", ImageView.class);
    crossImgView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so onViewClicked runs once per tap
    // burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatFragment target = this.target;
    // A second unbind throws, so each binding may be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTv = null;
    target.crossImg = null;

    crossImgView.setOnClickListener(null);
    crossImgView = null;
  }
}
