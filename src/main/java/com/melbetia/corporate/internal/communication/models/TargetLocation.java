/*
 * Carries a chosen point with its address and label between screens as a Parcel. writeToParcel and
 * the Parcel constructor handle the fields in the same order: latitude, longitude, address, label.
 * Since the label written is never null for objects built in code, it comes back unchanged after a
 * round trip.
 */
package com.melbetia.corporate.internal.communication.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picked point with its address and an optional label (a saved place's title). The label is ""
 * when none is given, so callers can compare it with equalsIgnoreCase("").
 */
public class TargetLocation implements Parcelable {

    /**
     * Android finds this field by the name CREATOR when it rebuilds a TargetLocation from a Parcel
     * or an Intent extra.
     */
    public static final Parcelable.Creator<TargetLocation> CREATOR = new Parcelable.Creator<TargetLocation>() {
        @Override
        public TargetLocation createFromParcel(Parcel source) {
            return new TargetLocation(source);
        }

        @Override
        public TargetLocation[] newArray(int size) {
            return new TargetLocation[size];
        }
    };

    private double latitude;
    private double longitude;
    private String address;
    private String addressLable;

    public TargetLocation(double latitude, double longitude, String address) {
        this(latitude, longitude, address, "");
    }

    public TargetLocation(double latitude, double longitude, String address, String addressLable) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        // A null label becomes "" here, and the three-argument constructor passes "". So
        // getAddressLable().equalsIgnoreCase("") never throws for objects built by these
        // constructors.
        this.addressLable = addressLable == null ? "" : addressLable;
    }

    protected TargetLocation(Parcel in) {
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.address = in.readString();
        this.addressLable = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeString(this.address);
        dest.writeString(this.addressLable);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    public String getAddressLable() {
        return addressLable;
    }
}
