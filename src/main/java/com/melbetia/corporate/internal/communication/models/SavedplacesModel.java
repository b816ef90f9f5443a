/*
 * Holds one saved place and carries it between screens as a Parcel. The Parcel constructor reads
 * the fields in exactly the order writeToParcel writes them: _id, title, address, latitude,
 * longitude. A Parcel stores no field names, so adding or reordering a field in one method but not
 * the other mixes up the values.
 */
package com.melbetia.corporate.internal.communication.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A saved place from "getSavedLocations". Parcelable so it can be handed to the edit screen.
 */
public class SavedplacesModel implements Parcelable {

    /**
     * Android looks up this field by the name CREATOR to rebuild the object from a Parcel, so it
     * must stay public, static and named this way.
     */
    public static final Parcelable.Creator<SavedplacesModel> CREATOR = new Parcelable.Creator<SavedplacesModel>() {
        @Override
        public SavedplacesModel createFromParcel(Parcel source) {
            return new SavedplacesModel(source);
        }

        @Override
        public SavedplacesModel[] newArray(int size) {
            return new SavedplacesModel[size];
        }
    };

    private String _id;
    private String title;
    private String address;
    private double latitude;
    private double longitude;

    protected SavedplacesModel(Parcel in) {
        this._id = in.readString();
        this.title = in.readString();
        this.address = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this._id);
        dest.writeString(this.title);
        dest.writeString(this.address);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String get_id() {
        return _id;
    }

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
