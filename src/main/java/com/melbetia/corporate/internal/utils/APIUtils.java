package com.melbetia.corporate.internal.utils;

/**
 * Server settings. SERVER_IP ends with "/", so a path without its leading slash can be appended.
 */
public class APIUtils {

    public static final String SERVER_IP = System.getProperty("server.url", "http://localhost:3000/");
}
