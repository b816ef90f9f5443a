package com.melbetia.corporate.internal.communication.response;

/**
 * Pushed "corporateNotification": the new status of the trip whose id is corporateId.
 */
public class NotificationResponse extends CommonResponse {

    private String jobStatus;
    private String corporateId;

    public String getJobStatus() {
        return jobStatus;
    }

    public String getCorporateId() {
        return corporateId;
    }
}
