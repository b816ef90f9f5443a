// Stand-in for recyclerview-animators' SlideInBottomAnimationAdapter: bound rows slide up from the
// bottom of the list.
package jp.wasabeef.recyclerview.adapters;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Bound rows slide up from the parent's height, or the screen's, rather than from their own
 * measured height as in the library.
 */
public class SlideInBottomAnimationAdapter extends AnimationAdapter {

    public SlideInBottomAnimationAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        super(adapter);
    }

    @Override
    protected Animator animator(View view) {
        View parent = (View) view.getParent();
        float from = parent != null && parent.getHeight() > 0 ? parent.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
        return ObjectAnimator.ofFloat(view, "translationY", from, 0f);
    }
}
