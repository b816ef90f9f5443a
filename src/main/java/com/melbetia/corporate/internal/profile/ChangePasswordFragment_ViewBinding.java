/*
 * Connects ChangePasswordFragment's annotated fields and its click handler to the inflated layout.
 * ButterKnife.bind builds this class by name. The constructor finds each view by id, casts it,
 * stores it in the fragment, and gives the five clickable views a listener that forwards to
 * onViewClicked. It also keeps its own references to those five views, so unbind can null the
 * fragment's fields and then detach the listeners. If a required id is absent from the layout, the
 * lookup throws an exception naming the field, so the failure appears at bind time and not at
 * first use.
 */
package com.melbetia.corporate.internal.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melbetia.corporate.internal.R;

public class ChangePasswordFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is how a second unbind is detected.
   */
  private ChangePasswordFragment target;

  /**
   * This view and the four below are kept only so that unbind can remove their click listeners.
   */
  private View showView;

  private View newShowView;

  private View cmNewShowView;

  private View crossImgView;

  private View updateView;

  @UiThread
  public ChangePasswordFragment_ViewBinding(final ChangePasswordFragment target, View source) {
    this.target = target;

    View view;
    target.toolbarTv = Utils.findRequiredViewAsType(source, R.id.toolbar_tv, "field 'toolbarTv'", TextView.class);
    // The view is looked up and cast in separate steps because the uncast view is also needed as
    // the listener owner.
    view = Utils.findRequiredView(source, R.id.cross_img, "field 'crossImg' and method 'onViewClicked'");
    target.crossImg = Utils.castView(view, R.id.cross_img, "field 'crossImg'", ImageView.class);
    crossImgView = view;
    // The debouncing listener drops a tap that comes before the previous one has finished, so a
    // quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    view = Utils.findRequiredView(source, R.id.show, "field 'show' and method 'onViewClicked'");
    // The field is declared as a plain View, so no cast is needed.
    target.show = view;
    showView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.newPassword = Utils.findRequiredViewAsType(source, R.id.new_password, "field 'newPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.new_show, "field 'newShow' and method 'onViewClicked'");
    target.newShow = view;
    newShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cmNewPassword = Utils.findRequiredViewAsType(source, R.id.cm_new_password, "field 'cmNewPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.cm_new_show, "field 'cmNewShow' and method 'onViewClicked'");
    target.cmNewShow = view;
    cmNewShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.update, "field 'update' and method 'onViewClicked'");
    target.update = Utils.castView(view, R.id.update, "field 'update'", Button.class);
    updateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The root layout is bound with no listener.
    target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePasswordFragment target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTv = null;
    target.crossImg = null;
    target.password = null;
    target.show = null;
    target.newPassword = null;
    target.newShow = null;
    target.cmNewPassword = null;
    target.cmNewShow = null;
    target.update = null;
    target.main = null;

    // Removing the listeners stops the views from keeping this binding, and through it the
    // fragment, reachable.
    crossImgView.setOnClickListener(null);
    crossImgView = null;
    showView.setOnClickListener(null);
    showView = null;
    newShowView.setOnClickListener(null);
    newShowView = null;
    cmNewShowView.setOnClickListener(null);
    cmNewShowView = null;
    updateView.setOnClickListener(null);
    updateView = null;
  }
}
