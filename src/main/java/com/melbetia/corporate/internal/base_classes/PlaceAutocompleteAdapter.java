/*
 * Feeds an AutoCompleteTextView with Google Places predictions. The view's filter calls
 * performFiltering off the main thread with the typed text; that calls getAutocomplete, which
 * blocks on the Places request. publishResults then swaps in resultList on the main thread and
 * refreshes the dropdown. getCount and getItem read only resultList, so ArrayAdapter's own item
 * storage is never used. getView uses ArrayAdapter's two-line row only as a shell.
 */
package com.melbetia.corporate.internal.base_classes;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.data.DataBufferUtils;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Place suggestions for an AutoCompleteTextView: what the user types is looked up with
 * Places.GeoDataApi, narrowed by bounds and filter when given (both may be null). Each row shows
 * the place's name over its address; a picked row puts the full text in the field.
 */
public class PlaceAutocompleteAdapter extends ArrayAdapter<AutocompletePrediction> implements Filterable {

    private final GoogleApiClient googleApiClient;
    private final LatLngBounds bounds;
    private final AutocompleteFilter placeFilter;
    /**
     * Starts empty, so getCount is 0 before the first look-up. publishResults replaces the whole
     * list; it is never changed in place.
     */
    private List<AutocompletePrediction> resultList = new ArrayList<>();

    public PlaceAutocompleteAdapter(Context context, GoogleApiClient googleApiClient, LatLngBounds bounds,
                                    AutocompleteFilter filter) {
        // simple_list_item_2 has text1 and text2. ArrayAdapter is given text1 as its text field,
        // but getView overwrites both lines.
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1);
        this.googleApiClient = googleApiClient;
        this.bounds = bounds;
        this.placeFilter = filter;
    }

    @Override
    public int getCount() {
        return resultList.size();
    }

    @Override
    public AutocompletePrediction getItem(int position) {
        return resultList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super.getView inflates a row or reuses convertView; the text it puts into text1 is
        // replaced just below.
        View row = super.getView(position, convertView, parent);
        AutocompletePrediction item = getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(item.getPrimaryText(null));
        ((TextView) row.findViewById(android.R.id.text2)).setText(item.getSecondaryText(null));
        return row;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            /** Runs on a worker thread, so the look-up may block. */
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // A null constraint gives results with count 0, which publishResults treats as no
                // suggestions.
                if (constraint != null) {
                    List<AutocompletePrediction> found = getAutocomplete(constraint);
                    results.values = found;
                    results.count = found.size();
                }
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // When there are no results, resultList keeps its old content, and
                // notifyDataSetInvalidated tells the dropdown that the data is no longer valid.
                if (results != null && results.count > 0) {
                    resultList = (List<AutocompletePrediction>) results.values;
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // The returned text is what the field shows when a suggestion is picked, here the
                // prediction's full text. Any other object falls back to the default conversion.
                return resultValue instanceof AutocompletePrediction
                        ? ((AutocompletePrediction) resultValue).getFullText(null).toString()
                        : super.convertResultToString(resultValue);
            }
        };
    }

    /**
     * The suggestions for query, empty when the look-up fails.
     */
    private List<AutocompletePrediction> getAutocomplete(CharSequence query) {
        // await blocks the filter's worker thread for up to 60 seconds waiting for the
        // predictions.
        AutocompletePredictionBuffer buffer = Places.GeoDataApi
                .getAutocompletePredictions(googleApiClient, query.toString(), bounds, placeFilter)
                .await(60, TimeUnit.SECONDS);
        // A failed buffer is released here, since it is never frozen. On success, freezeAndClose
        // copies the predictions out and closes the buffer, so the returned list outlives it.
        if (!buffer.getStatus().isSuccess()) {
            buffer.release();
            return new ArrayList<>();
        }
        return DataBufferUtils.freezeAndClose(buffer);
    }
}
