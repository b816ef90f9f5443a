package com.melbetia.corporate.internal.communication.models;

/**
 * The signed-in user as the server sends it in sign-in and profile replies.
 */
public class User {

    private String _id;
    private String displayName;
    private String email;
    private String contactNumber;
    /**
     * Server path starting with "/"; callers load APIUtils.SERVER_IP + substring(1).
     */
    private String profileImageURL;

    public String get_id() {
        return _id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public String getProfileImageURL() {
        return profileImageURL;
    }
}
