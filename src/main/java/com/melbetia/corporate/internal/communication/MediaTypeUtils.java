package com.melbetia.corporate.internal.communication;

import java.io.File;
import java.net.URLConnection;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Builds the parts of multipart (form-data) requests.
 */
public class MediaTypeUtils {

    /**
     * A file part, typed by the file's name (for example image/png), or as raw bytes when the
     * name tells nothing.
     */
    public static RequestBody makeMultiFormRequest(File file) {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        return RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), file);
    }

    /**
     * A plain text field.
     */
    public static RequestBody makeMultiFormRequest(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }
}
