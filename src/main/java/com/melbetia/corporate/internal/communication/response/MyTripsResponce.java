package com.melbetia.corporate.internal.communication.response;

import com.melbetia.corporate.internal.communication.models.CorporateTripModel;

import java.util.List;

/**
 * Reply to "corporateTripsByStatus": the trips with the asked status.
 */
public class MyTripsResponce extends CommonResponse {

    private List<CorporateTripModel> corporatetrips;

    public List<CorporateTripModel> getCorporatetrips() {
        return corporatetrips;
    }
}
