/*
 * Lists corporate trips from a list the caller owns, showing each trip's pickup and dropoff
 * addresses, its scheduled time and its capitalized status in row_my_trip. Unlike the other list
 * adapters here, a tap passes only the trip's _id. The subclass must fetch or look up the trip
 * itself from that id.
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
import com.melbetia.corporate.internal.communication.models.CorporateTripModel;
import com.melbetia.corporate.internal.utils.Utils;

import java.util.List;

/**
 * Trips with their pickup, dropoff, time and status. A tap hands the trip's _id to onClick.
 */
public abstract class MyTripsAdaptor extends RecyclerView.Adapter<MyTripsAdaptor.ViewHolder> {

    private Context context;
    private List<CorporateTripModel> list;

    public MyTripsAdaptor(Context context, List<CorporateTripModel> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Receives the _id of the trip bound to the tapped row. The id is read from the model when the
     * tap happens, not when the row is bound.
     */
    protected abstract void onClick(String id);

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_my_trip, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final CorporateTripModel model = list.get(position);
        holder.origin.setText(model.getJobOriginAddress());
        holder.destination.setText(model.getJobDestinationAddress());
        // The schedule time is shown exactly as the model holds it; no formatting happens here.
        holder.time.setText(model.getScheduleTime());
        // Only the displayed status is capitalized; the model keeps the raw job status.
        holder.status.setText(Utils.capitalize(model.getJobStatus()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The qualifier is required, because the listener's own onClick(View) hides the
                // adapter's onClick(String) inside this anonymous class.
                MyTripsAdaptor.this.onClick(model.get_id());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView origin;
        TextView destination;
        TextView time;
        TextView status;

        ViewHolder(View view) {
            super(view);
            origin = (TextView) view.findViewById(R.id.trip_origin);
            destination = (TextView) view.findViewById(R.id.trip_destination);
            time = (TextView) view.findViewById(R.id.trip_time);
            status = (TextView) view.findViewById(R.id.trip_status);
        }
    }
}
