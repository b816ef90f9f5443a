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
 * value passed as id.
 */
public interface UpdateImageRequest {

    @Multipart
    @POST("users/picture")
    Call<SignUpResponse> onResponce(@Header("Authorization") String id,
                                    @PartMap Map<String, RequestBody> fields);
}
