/*
 * Holds one corporate trip record (places, flags, timing strings, status text and nested driver,
 * priority-client and job objects) and lets it cross Android component boundaries as a Parcelable.
 * Fields are filled through setters or by a JSON mapper such as Gson, which uses field names as
 * keys unless @SerializedName renames one. writeToParcel and the protected Parcel constructor work
 * as a pair: the constructor must read values in exactly the order and types they were written.
 * Only scalar and String fields travel through a Parcel, so driver, priorityClient, coords and job
 * are null on a copy rebuilt from one.
 */
package com.melbetia.corporate.internal.communication.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CorporateTripModel implements Parcelable {

    /**
     * Fixed lowercase string values exposed for callers, for status and type text. Matching them
     * with String.equals is case-sensitive, so "Completed" would not equal COMPLETED.
     */
    public static final String UN_ASSIGNED = "unassigned";
    public static final String ON_WAY = "onway";
    public static final String IN_PROGRESS = "inprogress";
    public static final String ARRIVED = "arrived";
    public static final String STARTED = "started";
    public static final String COMPLETED = "completed";
    public static final String CANCELLED = "cancelled";
    public static final String FINISHED = "finished";
    public static final String INFORMED = "informed";
    public static final String TYPE_DISPUTE = "dispute";
    public static final String TYPE_SUPPORT = "support";

    /**
     * Android unmarshals a Parcelable through a public static field that must be named CREATOR.
     * createFromParcel hands the whole Parcel to the protected constructor, and newArray only
     * allocates an array whose slots are all null.
     */
    public static final Parcelable.Creator<CorporateTripModel> CREATOR = new Parcelable.Creator<CorporateTripModel>() {
        @Override
        public CorporateTripModel createFromParcel(Parcel source) {
            return new CorporateTripModel(source);
        }

        @Override
        public CorporateTripModel[] newArray(int size) {
            return new CorporateTripModel[size];
        }
    };
    /**
     * The nested objects here, and priorityClient, coords and job below, are skipped by
     * writeToParcel. They exist only on the instance that received them, for example through
     * setters or JSON mapping, and are null after a Parcel round trip.
     */
    private DriverBean driver;
    private double distance;
    private double time;
    /**
     * Under Gson's default naming, the odd names _id and __v map straight to the JSON keys "_id"
     * and "__v". Renaming either field would stop it from being filled.
     */
    private String _id;
    private String company;
    private String cooperate;
    private String corporateapp;
    private int __v;
    /**
     * Primitive flags default to false when never set or absent from JSON. In a Parcel each one
     * takes a single byte.
     */
    private boolean takeSignaturesOnly;
    private String appointmentTime;
    private double milage;
    private String companyType;
    private String changeReason;
    private boolean handsOnAssistance;
    private String jobCarType;
    private String jobType;
    private String memberId;
    private boolean isMedical;
    private String companyNote;
    private String rawId;
    private String tripId;
    private String trackId;
    private String status;
    private String jobStatus;
    private double jobDestinationLatitude;
    private double jobDestinationLongitude;
    private String jobDestinationAddress;
    private double jobOriginLatitude;
    private double jobOriginLongitude;
    private String jobOriginAddress;
    private String note;
    private String tripRequirement;
    private double copay;
    private PriorityClientBean priorityClient;
    private int jobPassengerNumber;
    private String created;
    private boolean isSchedule;
    private String startTime;
    private String scheduleTime;
    /**
     * Coordinates are held as a plain list of boxed doubles with no fixed length or order enforced
     * here. The list is null until set and is never parceled.
     */
    private List<Double> coords;
    private JobBean job;


    /**
     * Reads fields in the same sequence writeToParcel writes them, each with the matching type.
     * Parcel data has no field names, so a mismatch shifts every later value. For example, if a
     * String were written after time but not read here, _id would receive that String and company
     * would receive what was meant for _id. Fields that are not read here keep their Java
     * defaults.
     */
    protected CorporateTripModel(Parcel in) {
        this.distance = in.readDouble();
        this.time = in.readDouble();
        this._id = in.readString();
        this.company = in.readString();
        this.cooperate = in.readString();
        this.corporateapp = in.readString();
        this.__v = in.readInt();
        // Any non-zero byte becomes true; writeToParcel only emits 1 or 0, so true goes out as 1
        // and comes back as true.
        this.takeSignaturesOnly = in.readByte() != 0;
        this.appointmentTime = in.readString();
        this.milage = in.readDouble();
        this.companyType = in.readString();
        this.changeReason = in.readString();
        this.handsOnAssistance = in.readByte() != 0;
        this.jobCarType = in.readString();
        this.jobType = in.readString();
        this.memberId = in.readString();
        this.isMedical = in.readByte() != 0;
        this.companyNote = in.readString();
        this.rawId = in.readString();
        this.tripId = in.readString();
        this.trackId = in.readString();
        // readString returns null when writeString was given null, so a missing status survives
        // the round trip as null rather than as an empty string.
        this.status = in.readString();
        this.jobStatus = in.readString();
        this.jobDestinationLatitude = in.readDouble();
        this.jobDestinationLongitude = in.readDouble();
        this.jobDestinationAddress = in.readString();
        this.jobOriginLatitude = in.readDouble();
        this.jobOriginLongitude = in.readDouble();
        this.jobOriginAddress = in.readString();
        this.note = in.readString();
        this.tripRequirement = in.readString();
        this.copay = in.readDouble();
        this.jobPassengerNumber = in.readInt();
        this.created = in.readString();
        this.isSchedule = in.readByte() != 0;
        this.startTime = in.readString();
        this.scheduleTime = in.readString();
    }

    /**
     * Serializes the scalar and String fields in a fixed sequence that the Parcel constructor
     * mirrors one for one. flags is ignored, so the output is the same for return values and
     * arguments. Adding a field means inserting a write here and a read at the same position in
     * the constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.distance);
        dest.writeDouble(this.time);
        dest.writeString(this._id);
        dest.writeString(this.company);
        dest.writeString(this.cooperate);
        dest.writeString(this.corporateapp);
        dest.writeInt(this.__v);
        // Parcel writing has no boolean call used here, so each flag is encoded as byte 1 or 0 and
        // decoded with != 0.
        dest.writeByte(this.takeSignaturesOnly ? (byte) 1 : (byte) 0);
        dest.writeString(this.appointmentTime);
        dest.writeDouble(this.milage);
        dest.writeString(this.companyType);
        dest.writeString(this.changeReason);
        dest.writeByte(this.handsOnAssistance ? (byte) 1 : (byte) 0);
        dest.writeString(this.jobCarType);
        dest.writeString(this.jobType);
        dest.writeString(this.memberId);
        dest.writeByte(this.isMedical ? (byte) 1 : (byte) 0);
        dest.writeString(this.companyNote);
        dest.writeString(this.rawId);
        dest.writeString(this.tripId);
        dest.writeString(this.trackId);
        dest.writeString(this.status);
        dest.writeString(this.jobStatus);
        // The coordinates go as four doubles in the order destination latitude, destination
        // longitude, then origin latitude and origin longitude after the destination address. The
        // constructor must use that exact interleaving with the address strings.
        dest.writeDouble(this.jobDestinationLatitude);
        dest.writeDouble(this.jobDestinationLongitude);
        dest.writeString(this.jobDestinationAddress);
        dest.writeDouble(this.jobOriginLatitude);
        dest.writeDouble(this.jobOriginLongitude);
        dest.writeString(this.jobOriginAddress);
        dest.writeString(this.note);
        dest.writeString(this.tripRequirement);
        dest.writeDouble(this.copay);
        dest.writeInt(this.jobPassengerNumber);
        dest.writeString(this.created);
        // The last three writes (isSchedule byte, startTime, scheduleTime) must stay last and in
        // this order to line up with the end of the constructor.
        dest.writeByte(this.isSchedule ? (byte) 1 : (byte) 0);
        dest.writeString(this.startTime);
        dest.writeString(this.scheduleTime);
    }


    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getTime() {
        return time;
    }

    public void setTime(double time) {
        this.time = time;
    }

    public String getCorporateapp() {
        return corporateapp;
    }

    public void setCorporateapp(String corporateapp) {
        this.corporateapp = corporateapp;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCooperate() {
        return cooperate;
    }

    public void setCooperate(String cooperate) {
        this.cooperate = cooperate;
    }

    /**
     * Returns the int taken from the "__v" key or from a Parcel, and 0 if neither supplied it.
     */
    public int get__v() {
        return __v;
    }

    public void set__v(int __v) {
        this.__v = __v;
    }


    /**
     * Returns null on any instance built from a Parcel, since the driver is not parceled. Callers
     * reading a received trip must check for null.
     */
    public DriverBean getDriver() {
        return driver;
    }

    public void setDriver(DriverBean driver) {
        this.driver = driver;
    }

    public boolean isTakeSignaturesOnly() {
        return takeSignaturesOnly;
    }

    public void setTakeSignaturesOnly(boolean takeSignaturesOnly) {
        this.takeSignaturesOnly = takeSignaturesOnly;
    }

    public String getAppointmentTime() {
        return appointmentTime;
    }

    public void setAppointmentTime(String appointmentTime) {
        this.appointmentTime = appointmentTime;
    }

    public double getMilage() {
        return milage;
    }

    public void setMilage(double milage) {
        this.milage = milage;
    }

    public String getCompanyType() {
        return companyType;
    }

    public void setCompanyType(String companyType) {
        this.companyType = companyType;
    }

    public String getChangeReason() {
        return changeReason;
    }

    public void setChangeReason(String changeReason) {
        this.changeReason = changeReason;
    }

    public boolean isHandsOnAssistance() {
        return handsOnAssistance;
    }

    public void setHandsOnAssistance(boolean handsOnAssistance) {
        this.handsOnAssistance = handsOnAssistance;
    }

    public String getJobCarType() {
        return jobCarType;
    }

    public void setJobCarType(String jobCarType) {
        this.jobCarType = jobCarType;
    }

    public String getJobType() {
        return jobType;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public boolean isIsMedical() {
        return isMedical;
    }

    public void setIsMedical(boolean isMedical) {
        this.isMedical = isMedical;
    }

    public String getCompanyNote() {
        return companyNote;
    }

    public void setCompanyNote(String companyNote) {
        this.companyNote = companyNote;
    }

    public String getRawId() {
        return rawId;
    }

    public void setRawId(String rawId) {
        this.rawId = rawId;
    }

    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public String getTrackId() {
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getJobStatus() {
        return jobStatus;
    }

    public void setJobStatus(String jobStatus) {
        this.jobStatus = jobStatus;
    }

    public double getJobDestinationLatitude() {
        return jobDestinationLatitude;
    }

    public void setJobDestinationLatitude(double jobDestinationLatitude) {
        this.jobDestinationLatitude = jobDestinationLatitude;
    }

    public double getJobDestinationLongitude() {
        return jobDestinationLongitude;
    }

    public void setJobDestinationLongitude(double jobDestinationLongitude) {
        this.jobDestinationLongitude = jobDestinationLongitude;
    }

    public String getJobDestinationAddress() {
        return jobDestinationAddress;
    }

    public void setJobDestinationAddress(String jobDestinationAddress) {
        this.jobDestinationAddress = jobDestinationAddress;
    }

    public double getJobOriginLatitude() {
        return jobOriginLatitude;
    }

    public void setJobOriginLatitude(double jobOriginLatitude) {
        this.jobOriginLatitude = jobOriginLatitude;
    }

    public double getJobOriginLongitude() {
        return jobOriginLongitude;
    }

    public void setJobOriginLongitude(double jobOriginLongitude) {
        this.jobOriginLongitude = jobOriginLongitude;
    }

    public String getJobOriginAddress() {
        return jobOriginAddress;
    }

    public void setJobOriginAddress(String jobOriginAddress) {
        this.jobOriginAddress = jobOriginAddress;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getTripRequirement() {
        return tripRequirement;
    }

    public void setTripRequirement(String tripRequirement) {
        this.tripRequirement = tripRequirement;
    }

    public double getCopay() {
        return copay;
    }

    public void setCopay(double copay) {
        this.copay = copay;
    }

    /**
     * Null after unparceling, for the same reason as driver.
     */
    public PriorityClientBean getPriorityClient() {
        return priorityClient;
    }

    public void setPriorityClient(PriorityClientBean priorityClient) {
        this.priorityClient = priorityClient;
    }

    public int getJobPassengerNumber() {
        return jobPassengerNumber;
    }

    public void setJobPassengerNumber(int jobPassengerNumber) {
        this.jobPassengerNumber = jobPassengerNumber;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public boolean isIsSchedule() {
        return isSchedule;
    }

    public void setIsSchedule(boolean isSchedule) {
        this.isSchedule = isSchedule;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getScheduleTime() {
        return scheduleTime;
    }

    public void setScheduleTime(String scheduleTime) {
        this.scheduleTime = scheduleTime;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that changes it also changes this
     * model.
     */
    public List<Double> getCoords() {
        return coords;
    }

    public void setCoords(List<Double> coords) {
        this.coords = coords;
    }

    /**
     * Null after unparceling. Otherwise it holds whatever a setter or JSON mapping placed there.
     */
    public JobBean getJob() {
        return job;
    }

    public void setJob(JobBean job) {
        this.job = job;
    }

    /**
     * Returning 0 declares that the parceled data holds no file descriptors. Each value written is
     * a double, int, byte or String.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A plain holder for a client's id, phone numbers and display name. It is not Parcelable,
     * which is one reason it cannot be written into the outer Parcel as it stands.
     */
    public static class PriorityClientBean {
        private String clientId;
        private String cellPhone;
        private String contactNumber;
        private String displayName;

        public String getClientId() {
            return clientId;
        }

        public void setClientId(String clientId) {
            this.clientId = clientId;
        }

        public String getCellPhone() {
            return cellPhone;
        }

        public void setCellPhone(String cellPhone) {
            this.cellPhone = cellPhone;
        }

        public String getContactNumber() {
            return contactNumber;
        }

        public void setContactNumber(String contactNumber) {
            this.contactNumber = contactNumber;
        }

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }
    }

    /**
     * A plain holder for the assigned driver's car type, id, name, profile image location, contact
     * number and rating, filled by setters or JSON mapping.
     */
    public static class DriverBean {
        private String driverCartype;
        private String _id;
        private String displayName;
        private String profileImageURL;
        private String contactNumber;

        public String getDriverCartype() {
            return driverCartype;
        }

        public void setDriverCartype(String driverCartype) {
            this.driverCartype = driverCartype;
        }

        /**
         * Declared here among the methods but part of the same object. A float rating defaults to
         * 0.0 when absent, so 0 cannot be told apart from a missing rating.
         */
        private float rating;

        public float getRating() {
            return rating;
        }

        public void setRating(float rating) {
            this.rating = rating;
        }

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public String getProfileImageURL() {
            return profileImageURL;
        }

        public void setProfileImageURL(String profileImageURL) {
            this.profileImageURL = profileImageURL;
        }

        public String getContactNumber() {
            return contactNumber;
        }

        public void setContactNumber(String contactNumber) {
            this.contactNumber = contactNumber;
        }
    }


    /**
     * Job details nested in a trip: an id and a signature image string, both null until set.
     */
    public static class JobBean {

        /**
         * Gson fills jobId from the JSON key "_id" and writes it back under that key. Renaming the
         * Java field does not change the key; changing the annotation value does.
         */
        @SerializedName("_id")
        private String jobId;
        private String signatureImage;

        public String getJobId() {
            return jobId;
        }

        public void setJobId(String jobId) {
            this.jobId = jobId;
        }

        public String getSignatureImage() {
            return signatureImage;
        }

        public void setSignatureImage(String signatureImage) {
            this.signatureImage = signatureImage;
        }
    }
}
