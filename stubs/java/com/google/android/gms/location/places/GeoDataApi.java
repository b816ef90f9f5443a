// Stand-in for Google's GeoDataApi (com.google.android.gms.location.places): answers from the place
// list in places.json instead of Google's service.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public final class GeoDataApi {
    GeoDataApi() {
    }

    /** Succeeds when every id is known; the buffer holds the known ones in the given order. */
    public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, String... placeIds) {
        List<Place> found = new ArrayList<>();
        for (String id : placeIds) {
            Place p = PlaceList.byId(id);
            if (p != null) found.add(p);
        }
        Status status = found.size() == placeIds.length && placeIds.length > 0
                ? new Status(CommonStatusCodes.SUCCESS)
                : new Status(CommonStatusCodes.ERROR, "Unknown place id");
        return new ReadyResult<>(new PlaceBuffer(status, found));
    }

    /** Places matching query (bounds and filter narrow nothing here); may be called off the main thread. */
    public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client, String query,
                                                                                  LatLngBounds bounds, AutocompleteFilter filter) {
        List<AutocompletePrediction> predictions = new ArrayList<>();
        for (Place p : PlaceList.search(query)) predictions.add(new AutocompletePrediction(p, query));
        return new ReadyResult<>(new AutocompletePredictionBuffer(new Status(CommonStatusCodes.SUCCESS), predictions));
    }
}
