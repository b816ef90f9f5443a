package com.melbetia.corporate.internal.base_classes;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.melbetia.corporate.internal.R;
import com.melbetia.corporate.internal.utils.APIUtils;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Base of the app's fragments: the REST client and the map of layouts that hold one.
 */
public class BaseFragment extends Fragment implements OnMapReadyCallback {

    private static Retrofit retrofit;

    /**
     * Retrofit at APIUtils.SERVER_IP with JSON (gson) bodies. Callbacks run on the main thread,
     * where they touch views.
     */
    public static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            final Handler main = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(APIUtils.SERVER_IP)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            main.post(command);
                        }
                    })
                    .build();
        }
        return retrofit;
    }

    /**
     * Asks the layout's map (the SupportMapFragment with id "map") for its GoogleMap, which
     * arrives in onMapReady. Call once the view exists.
     */
    protected void initMap() {
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
    }
}
