// Stand-in for Google's GeoDataApi: answers from the place list shipped in places.json (a resource
// at the class path root) instead of Google's service.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

public final class GeoDataApi {
    /** At most this many suggestions are given for one query. */
    static final int MAX_SUGGESTIONS = 5;
    private List<Place> places;

    GeoDataApi() { }

    private synchronized List<Place> places() {
        if (places == null) {
            places = new ArrayList<>();
            try (Scanner in = new Scanner(GeoDataApi.class.getClassLoader().getResourceAsStream("places.json"), "UTF-8")) {
                JSONArray array = new JSONArray(in.useDelimiter("\\A").next());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    places.add(new Place(o.getString("id"), o.getString("name"), o.getString("address"),
                            new LatLng(o.getDouble("lat"), o.getDouble("lng"))));
                }
            } catch (Exception e) {
                throw new IllegalStateException("places.json could not be read", e);
            }
        }
        return places;
    }

    /** Succeeds when every id is known; the buffer holds the known ones in the given order. */
    public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, String... placeIds) {
        List<Place> found = new ArrayList<>();
        for (String id : placeIds)
            for (Place p : places()) if (p.getId().equals(id)) found.add(p);
        Status status = found.size() == placeIds.length && placeIds.length > 0
                ? new Status(CommonStatusCodes.SUCCESS) : new Status(CommonStatusCodes.ERROR, "Unknown place id");
        return new ReadyResult<>(new PlaceBuffer(status, found));
    }

    /** Places whose name or address holds the query, ignoring case (bounds and filter narrow nothing). */
    public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client, String query,
                                                                                  LatLngBounds bounds, AutocompleteFilter filter) {
        List<AutocompletePrediction> found = new ArrayList<>();
        String q = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        for (Place p : places()) {
            if (q.isEmpty() || found.size() == MAX_SUGGESTIONS) break;
            if ((p.getName() + "\n" + p.getAddress()).toLowerCase(Locale.ROOT).contains(q))
                found.add(new AutocompletePrediction(p, q));
        }
        return new ReadyResult<>(new AutocompletePredictionBuffer(new Status(CommonStatusCodes.SUCCESS), found));
    }
}
