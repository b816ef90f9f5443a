/*
 * Hosts a place picker that swaps a search fragment and a saved-places fragment inside one
 * container and hands the chosen location back to its caller as an activity result. onCreate shows
 * the search fragment first and reads the intent flags. Taps on the segmented buttons go through
 * onViewClicked to replaceFragment, which passes the intent extras on as fragment arguments. A
 * child fragment ends the flow by calling sendCallBack, and TouchableWrapper reports map gestures
 * through onUpdateMapAfterUserInterection.
 */
package com.melbetia.corporate.internal.my_places;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melbetia.corporate.internal.R;
import com.melbetia.corporate.internal.base_classes.TouchableWrapper;
import com.melbetia.corporate.internal.communication.models.TargetLocation;
import com.melbetia.corporate.internal.utils.Utils;

import info.hoang8f.android.segmented.SegmentedGroup;

public class MapActivity extends AppCompatActivity implements TouchableWrapper.UpdateMapAfterUserInterection {
    /**
     * Boolean extra copied into isDestination in onCreate; when it is absent the value is false.
     */
    public static final String KEY_HAS_DESTINATION = "ddes";
    public static final String KEY_ADDRESS = "kAddress";
    /**
     * When this boolean extra is absent or false, the screen is set up for adding a place rather
     * than selecting one. MyPlacesFragment reads the same key from its arguments.
     */
    public static final String KEY_FROM_MAP = "asdas";
    /**
     * MyPlacesFragment reads this as its toolbar title when it is not shown from the map.
     */
    public static final String KEY_TITLE_NAME = "frtitlweme";
    public static final int REQUEST_MAP_CODE = 3452;

    private boolean isDestination = false;
    private boolean isForMap = true;


    @BindView(R.id.toolbar_tv)
    TextView toolbarTv;
    @BindView(R.id.cross_img)
    ImageView crossImg;
    @BindView(R.id.search)
    RadioButton search;
    @BindView(R.id.my_places)
    RadioButton myPlaces;
    @BindView(R.id.segmented2)
    SegmentedGroup segmented2;
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;
    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.main)
    ConstraintLayout main;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        ButterKnife.bind(this);
        // The search fragment is shown first and its radio button is checked to match. setChecked
        // does not fire the click handler, so no second replace happens.
        replaceFragment(AddNewPlaceFragment.TAG);
        search.setChecked(true);
        if (getIntent() != null) {
            isDestination = getIntent().getBooleanExtra(KEY_HAS_DESTINATION, false);
        }
        // Without KEY_FROM_MAP, the linear layout is hidden and the toolbar gets the add-new-place
        // title on a gradient; otherwise the toolbar reads select-location.
        if (!getIntent().getBooleanExtra(KEY_FROM_MAP, false)) {
            linearLayout.setVisibility(View.GONE);
            toolbarTv.setText(R.string.add_new_place);
            toolbarTv.setBackground(getResources().getDrawable(R.drawable.gradient));
        } else
            toolbarTv.setText(R.string.select_location);
    }

    @OnClick({R.id.cross_img, R.id.search, R.id.my_places})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cross_img:
                finish();
                break;
            case R.id.search:
                replaceFragment(AddNewPlaceFragment.TAG);
                break;
            case R.id.my_places:
                replaceFragment(MyPlacesFragment.TAG);
                break;
        }
    }

    /**
     * Reuses a fragment already registered under the tag; otherwise it creates one with
     * Fragment.instantiate, which treats the tag as a class name, as MyPlacesFragment.TAG is. The
     * intent extras become the new fragment's arguments, which is how KEY_FROM_MAP and
     * KEY_TITLE_NAME reach it.
     */
    public void replaceFragment(String fragmentTag) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
        if (fragment == null) {
            Bundle args = getIntent().getExtras();
            fragment = Fragment.instantiate(this, fragmentTag, args);
        }
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, fragment, fragmentTag)
                .commit();
    }

    /**
     * The KEY_HAS_DESTINATION flag received in the intent is returned unchanged
     * next to the chosen address.
     */
    public void sendCallBack(TargetLocation target) {
        Intent intent = new Intent();
        intent.putExtra(KEY_HAS_DESTINATION, isDestination);
        intent.putExtra(KEY_ADDRESS, target);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onUpdateMapAfterUserInterection() {
        Utils.print("onUserUpdate MapActivity");
        AddNewPlaceFragment fragment = (AddNewPlaceFragment) getSupportFragmentManager().findFragmentByTag(AddNewPlaceFragment.TAG);
        fragment.isChangedByUser = true;
    }
}
