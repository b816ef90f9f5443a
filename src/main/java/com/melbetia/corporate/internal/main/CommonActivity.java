/*
 * Hosts one fragment inside activity_base. The fragment's class name comes from the launching
 * intent, and the whole extras bundle is passed to it as arguments. Other extras turn on the
 * action bar's up arrow and set its title, and the up arrow then acts like the back button.
 */
package com.melbetia.corporate.internal.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.melbetia.corporate.internal.R;
import com.melbetia.corporate.internal.base_classes.BaseActivity;

public class CommonActivity extends BaseActivity{

    public static final String KEY_FRAGMENT_NAME = "fragment_name";
    public static final String KEY_TITLE_NAME = "frtitlweme";
    public static final String KEY_IS_BACK = "isBack";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);


        Intent intent = getIntent();
        // The extra defaults to false, so the up arrow appears only when the caller asks for it.
        // An absent title extra leaves the action bar's own title in place.
        if (intent != null && intent.getBooleanExtra(KEY_IS_BACK, false)) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        if (intent != null && intent.getStringExtra(KEY_TITLE_NAME) !=null){
            getSupportActionBar().setTitle(intent.getStringExtra(KEY_TITLE_NAME));
        }
        // replace keeps exactly one fragment in the container. The fragment also reads
        // KEY_TITLE_NAME from these extras. On re-creation the fragment manager restores it.
        if (savedInstanceState == null)
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, Fragment.instantiate(this,
                            intent.getStringExtra(KEY_FRAGMENT_NAME), intent.getExtras()))
                    .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow shares the back path, so closing goes through the same handling as the
            // back key.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
