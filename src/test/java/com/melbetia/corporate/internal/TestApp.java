package com.melbetia.corporate.internal;

import com.melbetia.corporate.internal.communication.MyApp;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The app under Robolectric (robolectric.properties names it). Static state outlives a test in
 * Robolectric's sandbox: ButterKnife's click debouncer is re-enabled only by a main-looper task,
 * which the looper reset between tests drops, so it is enabled again before each test.
 */
public class TestApp extends MyApp implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
        try {
            Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
    }
}
