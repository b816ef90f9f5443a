// Stand-in for Google's AutocompletePredictionBuffer: the suggestions for one query, as a
// DataBuffer (served interface) so DataBufferUtils can copy it.
package com.google.android.gms.location.places;

import android.os.Bundle;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataBuffer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AutocompletePredictionBuffer implements DataBuffer<AutocompletePrediction>, Result {
    private final Status status;
    private List<AutocompletePrediction> predictions;
    private boolean closed;

    AutocompletePredictionBuffer(Status status, List<AutocompletePrediction> predictions) {
        this.status = status;
        this.predictions = predictions;
    }

    @Override public Status getStatus() { return status; }
    @Override public int getCount() { return predictions.size(); }
    @Override public AutocompletePrediction get(int position) { return predictions.get(position); }
    @Override public Bundle getMetadata() { return null; }

    @Override
    public Iterator<AutocompletePrediction> iterator() { return new ArrayList<>(predictions).iterator(); }
    /**
     * Unlike the real singleRefIterator, which reuses one object for every position, this gives a
     * fresh iterator over a copy of the list.
     */
    @Override public Iterator<AutocompletePrediction> singleRefIterator() { return iterator(); }
    @Override public void close() { release(); }
    @Override public boolean isClosed() { return closed; }

    /** Empties the buffer. */
    @Override
    public void release() {
        closed = true;
        predictions = new ArrayList<>();
    }
}
