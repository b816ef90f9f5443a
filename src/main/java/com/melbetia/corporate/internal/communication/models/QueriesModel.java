package com.melbetia.corporate.internal.communication.models;

/**
 * A support query or dispute of the user. type is CorporateTripModel.TYPE_SUPPORT or TYPE_DISPUTE.
 */
public class QueriesModel {

    private String _id;
    private String type;
    private String title;

    public String get_id() {
        return _id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }
}
