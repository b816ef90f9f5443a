package com.melbetia.corporate.internal.communication.interfaces;

import com.melbetia.corporate.internal.communication.response.SignUpResponse;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

/**
 * Each map entry becomes one multipart part named by its key. The Authorization header carries the
 * token.
 */
public interface UpdateImageRequest {

    @Multipart
    @POST("users/picture")
    Call<SignUpResponse> onRequest(@Header("Authorization") String authorization,
                                   @PartMap Map<String, RequestBody> fields);
}
