// Stand-in for recyclerview-animators' AnimationAdapter: wraps an adapter, hands calls on to it and
// animates rows as they are bound. Observers of the wrapper also hear the wrapped adapter's notify
// calls.
package jp.wasabeef.recyclerview.adapters;

import android.animation.Animator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class AnimationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final RecyclerView.Adapter adapter;
    private int duration = 300;
    private Interpolator interpolator = new LinearInterpolator();
    private boolean firstOnly = true;
    private int lastPosition = -1;

    public AnimationAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        this.adapter = adapter;
        super.setHasStableIds(adapter.hasStableIds());
    }

    /** The animation of one row's view; it ends with the view in its normal state. */
    protected abstract Animator animator(View view);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        adapter.onBindViewHolder(holder, position);
        if (!firstOnly || position > lastPosition) {
            Animator animator = animator(holder.itemView);
            animator.setDuration(duration);
            animator.setInterpolator(interpolator);
            animator.start();
            lastPosition = position;
        }
    }

    @Override public int getItemCount() { return adapter.getItemCount(); }
    @Override public int getItemViewType(int position) { return adapter.getItemViewType(position); }
    @Override public long getItemId(int position) { return adapter.getItemId(position); }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
        adapter.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
        adapter.unregisterAdapterDataObserver(observer);
    }

    public void setDuration(int duration) { this.duration = duration; }
    public void setInterpolator(Interpolator interpolator) { this.interpolator = interpolator; }

    /** true: a row animates only the first time its position is shown; false: on every bind. */
    public void setFirstOnly(boolean firstOnly) { this.firstOnly = firstOnly; }
}
