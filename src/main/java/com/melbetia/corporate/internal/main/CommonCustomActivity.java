package com.melbetia.corporate.internal.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.melbetia.corporate.internal.R;
import com.melbetia.corporate.internal.base_classes.BaseActivity;

/**
 * Like CommonActivity, hosts the fragment named by CommonActivity.KEY_FRAGMENT_NAME with all
 * intent extras as its arguments (title under KEY_TITLE_NAME, id under DriverOnWayFragment.KEY_ID).
 * The hosted fragments draw their own title row, so the action bar is hidden.
 */
public class CommonCustomActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // On re-creation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, Fragment.instantiate(this,
                            getIntent().getStringExtra(CommonActivity.KEY_FRAGMENT_NAME), getIntent().getExtras()))
                    .commit();
        }
    }
}
