package com.melbetia.corporate.internal.base_classes;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's fragment-hosting screens.
 */
public class BaseActivity extends AppCompatActivity {
}
