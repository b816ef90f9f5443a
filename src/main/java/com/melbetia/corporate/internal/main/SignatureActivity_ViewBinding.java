/*
 * Wires the signature screen's views into fields of a SignatureActivity and sends clicks on its
 * submit, skip and clear controls to the activity's single onViewClicked handler. The constructor
 * looks up each view by id under the source view and throws if a required view is missing or has
 * the wrong type. It keeps the three clickable views so that unbind can later detach their
 * listeners. unbind clears the activity's view fields and these references, and a second call
 * throws.
 */
package com.melbetia.corporate.internal.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.melbetia.corporate.internal.R;

public class SignatureActivity_ViewBinding implements Unbinder {
  private SignatureActivity target;

  private View submitView;

  private View skipView;

  private View clearView;

  @UiThread
  public SignatureActivity_ViewBinding(SignatureActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignatureActivity_ViewBinding(final SignatureActivity target, View source) {
    this.target = target;

    View view;
    target.signature = Utils.findRequiredViewAsType(source, R.id.signature, "field 'signature'", SignaturePad.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", Button.class);
    submitView = view;
    // Each listener is a debouncing one, so a repeated tap in quick succession is dropped;
    // onViewClicked gets the tapped view and tells the buttons apart by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.skip, "field 'skip' and method 'onViewClicked'");
    target.skip = Utils.castView(view, R.id.skip, "field 'skip'", Button.class);
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'ratingBar'", RatingBar.class);
    view = Utils.findRequiredView(source, R.id.clear, "field 'clear' and method 'onViewClicked'");
    target.clear = Utils.castView(view, R.id.clear, "field 'clear'", TextView.class);
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.signHere = Utils.findRequiredViewAsType(source, R.id.sign_here, "field 'signHere'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignatureActivity target = this.target;
    // Nulling target straight after this check makes any repeated unbind call take this branch.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.signature = null;
    target.submit = null;
    target.skip = null;
    target.ratingBar = null;
    target.clear = null;
    target.signHere = null;

    // The saved view references let the listeners be removed here, even though the activity's own
    // fields were already nulled above.
    submitView.setOnClickListener(null);
    submitView = null;
    skipView.setOnClickListener(null);
    skipView = null;
    clearView.setOnClickListener(null);
    clearView = null;
  }
}
