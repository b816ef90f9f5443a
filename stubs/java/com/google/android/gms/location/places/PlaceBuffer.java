// Stand-in for Google's PlaceBuffer: the places found for a getPlaceById call, with its status.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Releasable;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

public final class PlaceBuffer implements Result, Releasable {
    private final Status status;
    private List<Place> places;

    PlaceBuffer(Status status, List<Place> places) {
        this.status = status;
        this.places = places;
    }

    @Override public Status getStatus() { return status; }
    public int getCount() { return places.size(); }
    public Place get(int position) { return places.get(position); }

    /** Empties the buffer. */
    @Override public void release() { places = new ArrayList<>(); }
}
