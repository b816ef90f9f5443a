/*
 * Socket event names kept as string constants, so the code that emits and the code that listens
 * use the same strings when talking to the server.
 */
package com.melbetia.corporate.internal.communication.sockets;

public class Events {

    public static final String CREATE_TRIP = "createCorporateTrip";

    public static final String GET_CORPORATE_TRIPS = "getCorporateTrips";

    public static final String GET_CORPORATE_DISPUTE = "getCorporateDisputes";

    public static final String GET_MESSAGE_LIST = "getCorporateQueryMessages";


    public static final String GET_MESSAGE_CORPORATE_LIST = "getCorporateDisputeMessages";

    public static final String GET_CORPORATE_QUERY = "getSupportQueries";

    public static final String NEW_MESSAGE = "newCorporateQueryMessage";

    public static final String NEW_CORPORATE_MESSAGE =  "newCorporateDispute";

    public static final String CORPORATE_NEW_QUERY =  "newCorporateSupportQuery";

    public static final String GET_SAVE_LOCATIONS = "getSavedLocations";

    public static final String SAVE_LOCATION = "saveLocation";

    public static final String DELETE_SAVE_LOCATION = "deleteSavedLocation";

    public static final String UPDATE_SAVE_LOCATION = "updateSavedLocation";

    /**
     * GPSService listens for this while it runs. It plays a tone and passes successful payloads to
     * NotificationHandler.
     */
    public static final String CORPORATE_NOTIFICATION = "corporateNotification";

    public static final String CORPORATE_TRIPS_CANCEL = "cancelCorporateTrip";

    public static final String CORPORATE_TRIPS_COUNT = "corporateTripsCount";

    public static final String GET_CORPORATE_TRIPS_BY_STATUS = "corporateTripsByStatus";

    public static final String GET_CORPORATE_TRIPS_BY_ID = "getCorporateTripById";

    /**
     * GPSService emits this with latitude, longitude, hasBearing and bearing for each fix it
     * accepts as better.
     */
    public static final String UPDATE_LOCATION = "updateClientLocation";

    public static final String AUTHENTICATION = "authentication";

}
