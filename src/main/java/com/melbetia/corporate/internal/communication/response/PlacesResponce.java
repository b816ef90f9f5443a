package com.melbetia.corporate.internal.communication.response;

import com.melbetia.corporate.internal.communication.models.SavedplacesModel;

import java.util.List;

/**
 * Reply to the saved-place events. Only "getSavedLocations" fills savedplaces.
 */
public class PlacesResponce extends CommonResponse {

    private List<SavedplacesModel> savedplaces;

    public List<SavedplacesModel> getSavedplaces() {
        return savedplaces;
    }
}
