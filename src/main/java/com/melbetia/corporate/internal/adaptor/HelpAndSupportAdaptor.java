/*
 * Lists the user's support queries and disputes from a list the caller owns and keeps; the adapter
 * only reads it by position and never changes it. Each row is inflated from row_query with the
 * adapter's context. Subclasses supply onClick, which gets the whole QueriesModel of the tapped
 * row rather than just its id.
 */
package com.melbetia.corporate.internal.adaptor;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melbetia.corporate.internal.R;
import com.melbetia.corporate.internal.communication.models.QueriesModel;
import com.melbetia.corporate.internal.utils.Utils;

import java.util.List;

/**
 * Support queries and disputes with their title and type. A tap hands the query to onClick.
 */
public abstract class HelpAndSupportAdaptor extends RecyclerView.Adapter<HelpAndSupportAdaptor.ViewHolder> {

    private Context context;
    private List<QueriesModel> list;

    public HelpAndSupportAdaptor(Context context, List<QueriesModel> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Called on the main thread from a row's click listener, with the model that was bound to that
     * row.
     */
    protected abstract void onClick(QueriesModel model);

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_query, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final QueriesModel model = list.get(position);
        holder.title.setText(model.getTitle());
        // Only the displayed text is capitalized; the model keeps the type exactly as it came.
        holder.type.setText(Utils.capitalize(model.getType()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The qualifier is required: inside the anonymous listener, the name onClick finds
                // the listener's own onClick(View), which hides the adapter's
                // onClick(QueriesModel).
                HelpAndSupportAdaptor.this.onClick(model);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView type;

        ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.query_title);
            type = (TextView) view.findViewById(R.id.query_type);
        }
    }
}
