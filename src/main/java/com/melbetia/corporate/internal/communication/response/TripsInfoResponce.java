package com.melbetia.corporate.internal.communication.response;

import com.melbetia.corporate.internal.communication.models.CorporateTripModel;

/**
 * Reply to "getCorporateTripById": one trip under the key corporatetrips.
 */
public class TripsInfoResponce extends CommonResponse {

    private CorporateTripModel corporatetrips;

    public CorporateTripModel getCorporatetrips() {
        return corporatetrips;
    }
}
