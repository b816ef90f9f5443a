package com.melbetia.corporate.internal;

/**
 * EventBus event: the job (corporate trip) with this id changed and should be fetched again.
 */
public class ReFreshJobEvent {

    private String id;

    public ReFreshJobEvent(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
