/*
 * Exercises four list adapters outside any screen. row() makes a throwaway RecyclerView as parent,
 * lets the adapter create a holder for the position's view type, and binds it, so listeners set
 * during binding are live on the returned view. Car selection is checked on both the model and the
 * view. The places, trips and help adapters are subclassed anonymously so that their protected
 * onClick hooks append to the shared calls buffer, and each test compares that buffer with the
 * expected sequence.
 */
package com.melbetia.corporate.internal.adaptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.melbetia.corporate.internal.R;
import com.melbetia.corporate.internal.communication.models.CarSellectionModel;
import com.melbetia.corporate.internal.communication.models.CorporateTripModel;
import com.melbetia.corporate.internal.communication.models.QueriesModel;
import com.melbetia.corporate.internal.communication.models.SavedplacesModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

/** The adapter rules the booking, places, trips and help screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class AdaptorTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test, so this buffer starts empty in every test.
     */
    private final StringBuilder calls = new StringBuilder();

    /** Creates and binds the row at position, as a RecyclerView would. */
    private View row(RecyclerView.Adapter adapter, int position) {
        RecyclerView parent = new RecyclerView(context);
        // The holder is created against this parent, but the holder's view is never added to it.
        parent.setLayoutManager(new LinearLayoutManager(context));
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void tappingACarSelectsOnlyThatCar() {
        CarSellectionModel sedan = new CarSellectionModel(R.drawable.sedan_light, "Sedan", true);
        CarSellectionModel suv = new CarSellectionModel(R.drawable.suv_light, "SUV", false);
        CarsAdaptor adaptor = new CarsAdaptor(context, Arrays.asList(sedan, suv));
        // Clicks the second row, whose car starts out unselected.
        row(adaptor, 1).performClick();
        assertEquals(suv, adaptor.getCarSellectionModel());
        assertFalse(sedan.isSelected());
        // Binds row 0 afresh after the click, so its selected state comes from the model as
        // rebound, not from a view that was clicked earlier.
        assertFalse(row(adaptor, 0).isSelected());
    }

    @Test
    public void placeRowEditAndDeleteReachTheirCallbacks() {
        // Only _id and title are given; Gson leaves the other fields at their defaults.
        SavedplacesModel place = new Gson().fromJson("{\"_id\":\"p1\",\"title\":\"Home\"}", SavedplacesModel.class);
        View row = row(new MyPlacesAdaptor(context, Collections.singletonList(place)) {
            protected void onClick(SavedplacesModel p) { calls.append("open ").append(p.get_id()); }
            protected void onClickDelete(SavedplacesModel p) { calls.append(" delete ").append(p.get_id()); }
            protected void onClickEdit(SavedplacesModel p) { calls.append(" edit ").append(p.get_id()); }
        }, 0);
        // The clicks run in the order row, edit, delete, and the expected string follows that
        // order, so a click that reaches the wrong hook, or fires twice, shows up as a different
        // string.
        row.performClick();
        row.findViewById(R.id.place_edit).performClick();
        row.findViewById(R.id.place_delete).performClick();
        assertEquals("open p1 edit p1 delete p1", calls.toString());
    }

    @Test
    public void tripRowHandsItsIdToOnClick() {
        CorporateTripModel trip = new Gson().fromJson("{\"_id\":\"t1\",\"jobStatus\":\"onway\"}", CorporateTripModel.class);
        row(new MyTripsAdaptor(context, Collections.singletonList(trip)) {
            // This hook receives only the trip's id, not the model.
            protected void onClick(String id) { calls.append(id); }
        }, 0).performClick();
        assertEquals("t1", calls.toString());
    }

    @Test
    public void queryRowHandsItsQueryToOnClick() {
        QueriesModel query = new Gson().fromJson("{\"_id\":\"q1\",\"type\":\"dispute\"}", QueriesModel.class);
        row(new HelpAndSupportAdaptor(context, Collections.singletonList(query)) {
            // Appends id then type with no separator, so "q1" and "dispute" give "q1dispute".
            protected void onClick(QueriesModel model) { calls.append(model.get_id()).append(model.getType()); }
        }, 0).performClick();
        assertEquals("q1dispute", calls.toString());
    }
}
