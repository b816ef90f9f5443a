/*
 * Connects a ProfileFragment's widget fields to views found in an inflated layout and sends taps
 * on four of those views to the fragment's single onViewClicked handler. The constructor fills
 * nine fields and attaches the listeners, and unbind later reverses both. Construction must
 * therefore come first, and unbind may run only once. The four private view fields are kept only
 * so that unbind can detach those listeners.
 */
package com.melbetia.corporate.internal.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melbetia.corporate.internal.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileFragment_ViewBinding implements Unbinder {
    /**
     * Stays non-null from construction until unbind, and unbind uses it as the already-cleared
     * flag.
     */
    private ProfileFragment target;

    private View profileImageView;
    private View crossImgView;
    private View changePasswordView;
    private View editView;

    @UiThread
    public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if source has no view with this id, and castView throws if the
        // view is of another type. A mismatched layout therefore fails while the binding is built
        // rather than later.
        view = Utils.findRequiredView(source, R.id.profile_iamge, "field 'profileImage' and method 'onViewClicked'");
        target.profileImage = Utils.castView(view, R.id.profile_iamge, "field 'profileImage'", CircleImageView.class);
        profileImageView = view;
        // The debouncing listener ignores further clicks until the current one is handled, so a
        // double tap calls onViewClicked once. All four clickable views share that handler, which
        // has to tell them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Fields with no click handler are found and cast in one step.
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
        view = Utils.findRequiredView(source, R.id.change_password, "field 'changePassword' and method 'onViewClicked'");
        target.changePassword = Utils.castView(view, R.id.change_password, "field 'changePassword'", TextView.class);
        changePasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", EditText.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
        target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", EditText.class);
        target.nameTop = Utils.findRequiredViewAsType(source, R.id.name_top, "field 'nameTop'", TextView.class);
        view = Utils.findRequiredView(source, R.id.edit, "field 'edit' and method 'onViewClicked'");
        target.edit = Utils.castView(view, R.id.edit, "field 'edit'", TextView.class);
        editView = view;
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
        ProfileFragment target = this.target;
        // A second call throws IllegalStateException, because the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.profileImage = null;
        target.toolbarTv = null;
        target.crossImg = null;
        target.changePassword = null;
        target.email = null;
        target.name = null;
        target.mobile = null;
        target.nameTop = null;
        target.edit = null;

        // Detaching the listeners lets each view drop its anonymous listener, which captures the
        // fragment. The field is nulled afterwards.
        profileImageView.setOnClickListener(null);
        profileImageView = null;
        crossImgView.setOnClickListener(null);
        crossImgView = null;
        changePasswordView.setOnClickListener(null);
        changePasswordView = null;
        editView.setOnClickListener(null);
        editView = null;
    }
}
