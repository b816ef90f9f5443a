package com.melbetia.corporate.internal;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melbetia.corporate.internal.communication.MyApp;
import com.melbetia.corporate.internal.communication.response.SignUpResponse;
import com.melbetia.corporate.internal.utils.APIUtils;
import com.melbetia.corporate.internal.utils.UserData;
import com.google.gson.Gson;

import java.util.UUID;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Test helpers: waits on the main looper, and users and driver moves on the stand-in server. */
public final class TestSupport {
    private static final OkHttpClient HTTP = new OkHttpClient();

    private TestSupport() {
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in 10 s");
            Thread.sleep(50);
        }
    }

    /** Signs a new user up and in on the stand-in server and stores it as the app does. */
    public static SignUpResponse signUpAndSignIn() throws Exception {
        String email = "u" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        RequestBody up = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("contactNumber", "5550100").addFormDataPart("email", email)
                .addFormDataPart("password", "secret1").addFormDataPart("displayName", "Test User")
                .addFormDataPart("cooperateCode", "ACME01").addFormDataPart("roles", "corporateapp").build();
        post("auth/signupcorporateapp", up);
        String in = post("auth/signin", new FormBody.Builder().add("email", email)
                .add("password", "secret1").add("roles", "corporateapp").build());
        SignUpResponse response = new Gson().fromJson(in, SignUpResponse.class);
        UserData.persistUser(MyApp.getApplication(), response);
        return response;
    }

    /** Moves a trip on the driver's side of the stand-in server. */
    public static String driverStatus(String tripId, String jobStatus) throws Exception {
        return post("driver/trips/" + tripId + "/status", RequestBody.create(
                MediaType.parse("application/json"), "{\"jobStatus\":\"" + jobStatus + "\"}"));
    }

    private static String post(String path, RequestBody body) throws Exception {
        return HTTP.newCall(new Request.Builder().url(APIUtils.SERVER_IP + path).post(body).build())
                .execute().body().string();
    }
}
