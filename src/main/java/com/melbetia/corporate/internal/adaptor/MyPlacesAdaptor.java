/*
 * Lists saved places from a list the caller owns, each row with a title, an address and edit and
 * delete controls. Every bind attaches three fresh listeners that capture that row's model, and
 * subclasses decide what the row tap, edit and delete do. The adapter never removes or edits an
 * entry itself, so a deleted place stays on screen until the caller changes the list and notifies
 * the adapter.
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
import com.melbetia.corporate.internal.communication.models.SavedplacesModel;

import java.util.List;

/**
 * Saved places with their title and address. A tap on the row, on edit or on delete is handed to
 * the matching callback with the row's place.
 */
public abstract class MyPlacesAdaptor extends RecyclerView.Adapter<MyPlacesAdaptor.ViewHolder> {

    private Context context;
    private List<SavedplacesModel> list;

    public MyPlacesAdaptor(Context context, List<SavedplacesModel> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Receives taps on the row outside the edit and delete views. Those two views have their own
     * click listeners, so a tap on them goes only to onClickEdit or onClickDelete.
     */
    protected abstract void onClick(SavedplacesModel savedPlace);

    protected abstract void onClickDelete(SavedplacesModel savedPlace);

    protected abstract void onClickEdit(SavedplacesModel savedPlace);

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_my_place, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The model is final so the three anonymous listeners below can capture it; each tap
        // reports the place that was bound at that time.
        final SavedplacesModel model = list.get(position);
        holder.title.setText(model.getTitle());
        holder.address.setText(model.getAddress());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The qualifier is required: inside the anonymous listener, the name onClick finds
                // the listener's own onClick(View), which hides the adapter's
                // onClick(SavedplacesModel).
                MyPlacesAdaptor.this.onClick(model);
            }
        });
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No qualifier is needed here, because onClickEdit and onClickDelete share no name
                // with the listener's method.
                onClickEdit(model);
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickDelete(model);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView address;
        TextView edit;
        TextView delete;

        ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.place_title);
            address = (TextView) view.findViewById(R.id.place_address);
            edit = (TextView) view.findViewById(R.id.place_edit);
            delete = (TextView) view.findViewById(R.id.place_delete);
        }
    }
}
