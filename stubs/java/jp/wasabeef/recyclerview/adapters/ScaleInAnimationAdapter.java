// Stand-in for recyclerview-animators' ScaleInAnimationAdapter: bound rows grow from half size to
// full size.
package jp.wasabeef.recyclerview.adapters;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ScaleInAnimationAdapter extends AnimationAdapter {
    /**
     * Fixed here, while the real adapter also takes the start scale as a constructor argument.
     */
    private static final float FROM = 0.5f;

    public ScaleInAnimationAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        super(adapter);
    }

    @Override
    protected Animator animator(View view) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", FROM, 1f), ObjectAnimator.ofFloat(view, "scaleY", FROM, 1f));
        return set;
    }
}
