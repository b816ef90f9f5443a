package com.melbetia.corporate.internal.adaptor;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melbetia.corporate.internal.R;
import com.melbetia.corporate.internal.communication.models.CarSellectionModel;

import java.util.List;

/**
 * Car types in a row. Tapping a car selects it and clears every other one, so at most one car is
 * selected at a time.
 */
public class CarsAdaptor extends RecyclerView.Adapter<CarsAdaptor.ViewHolder> {

    private Context context;
    private List<CarSellectionModel> list;

    public CarsAdaptor(Context context, List<CarSellectionModel> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * The selected car, or null while none is selected.
     */
    public CarSellectionModel getCarSellectionModel() {
        for (CarSellectionModel model : list) {
            if (model.isSelected())
                return model;
        }
        return null;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_car, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final CarSellectionModel model = list.get(position);
        holder.carImage.setImageResource(model.getImage());
        holder.carName.setText(model.getCarName());
        // The row background is a selector, so the selected car is drawn apart from the others.
        holder.itemView.setSelected(model.isSelected());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (CarSellectionModel car : list) {
                    car.setSelected(false);
                }
                model.setSelected(true);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView carImage;
        TextView carName;

        ViewHolder(View view) {
            super(view);
            carImage = (ImageView) view.findViewById(R.id.car_image);
            carName = (TextView) view.findViewById(R.id.car_name);
        }
    }
}
