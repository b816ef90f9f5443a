/*
 * Fills a MyTripsFragment's nine view fields from an inflated layout. Clicks on the close image
 * and the two radio buttons go to the fragment's onViewClicked. The fragment gets this object from
 * ButterKnife.bind in onCreateView and calls unbind in onDestroyView. unbind nulls the fields and
 * detaches the three listeners, and a second unbind throws.
 */
package com.melbetia.corporate.internal.trip_detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melbetia.corporate.internal.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public class MyTripsFragment_ViewBinding implements Unbinder {
    private MyTripsFragment target;

    /**
     * Kept only so that unbind can remove the listeners from these three views.
     */
    private View crossImgView;
    private View historyView;
    private View pendingView;

    @UiThread
    public MyTripsFragment_ViewBinding(final MyTripsFragment target, View source) {
        this.target = target;

        View view;
        // Throws if source lacks this id, and castView throws if the view is not an ImageView. A
        // mismatched layout therefore fails as soon as the fragment's view is created.
        view = Utils.findRequiredView(source, R.id.cross_img, "field 'crossImg' and method 'onViewClicked'");
        target.crossImg = Utils.castView(view, R.id.cross_img, "field 'crossImg'", ImageView.class);
        crossImgView = view;
        // Clicks on all three views go to one handler that switches on view id. The debouncing
        // listener ignores a second click until the first has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycleView'", RecyclerView.class);
        target.emptyList = Utils.findRequiredViewAsType(source, R.id.emptyList, "field 'emptyList'", TextView.class);
        target.toolbarTv = Utils.findRequiredViewAsType(source, R.id.toolbar_tv, "field 'toolbarTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.history, "field 'history' and method 'onViewClicked'");
        target.history = Utils.castView(view, R.id.history, "field 'history'", RadioButton.class);
        historyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.pending, "field 'pending' and method 'onViewClicked'");
        target.pending = Utils.castView(view, R.id.pending, "field 'pending'", RadioButton.class);
        pendingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // segmented2, linearLayout and main are bound without listeners; the fragment uses
        // linearLayout to hide the switch outside drawer mode.
        target.segmented2 = Utils.findRequiredViewAsType(source, R.id.segmented2, "field 'segmented2'", SegmentedGroup.class);
        target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
        target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyTripsFragment target = this.target;
        // target doubles as the bound flag: non-null means the fields are still bound.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.crossImg = null;
        target.recycleView = null;
        target.emptyList = null;
        target.toolbarTv = null;
        target.history = null;
        target.pending = null;
        target.segmented2 = null;
        target.linearLayout = null;
        target.main = null;

        // Removing the listeners drops the anonymous classes that capture the fragment, so these
        // views stop referencing it.
        crossImgView.setOnClickListener(null);
        crossImgView = null;
        historyView.setOnClickListener(null);
        historyView = null;
        pendingView.setOnClickListener(null);
        pendingView = null;
    }
}
