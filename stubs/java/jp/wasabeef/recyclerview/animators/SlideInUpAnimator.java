// Stand-in for recyclerview-animators' SlideInUpAnimator: an item animator whose added rows slide
// up into place (with the given interpolator) while fading in.
package jp.wasabeef.recyclerview.animators;

import android.animation.ObjectAnimator;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Interpolator;

public class SlideInUpAnimator extends DefaultItemAnimator {
    private final Interpolator interpolator;

    public SlideInUpAnimator(Interpolator interpolator) { this.interpolator = interpolator; }

    /** The fade-in is DefaultItemAnimator's; the slide, a separate animator, runs beside it. */
    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        View view = holder.itemView;
        ObjectAnimator slide = ObjectAnimator.ofFloat(view, "translationY", view.getHeight() > 0 ? view.getHeight() : 100, 0f);
        slide.setInterpolator(interpolator);
        slide.setDuration(getAddDuration());
        slide.start();
        return super.animateAdd(holder);
    }
}
