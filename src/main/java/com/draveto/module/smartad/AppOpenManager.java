/*
 * Tracks the app's current activity and its splash activity through activity lifecycle callbacks.
 * show uses them to open the current provider's splash over the last non-splash activity that was
 * created or resumed, and hide closes the splash activity. The fields stay empty until init has
 * registered the callbacks; prepare clears both references. Destroyed activities are dropped, so
 * neither field holds an activity after it has been destroyed.
 */
package com.draveto.module.smartad;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draveto.module.smartad.ttad.SplashActivity;

import ads.core.AdManager;

/**
 * Shows the app-open ad over the current activity through the current provider's splash screen.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {
    public Activity currentActivity;
    public Activity splashActivity;

    public void init(Application app) {
        prepare(app);
        app.registerActivityLifecycleCallbacks(this);
    }

    /**
     * Forgets the activities seen so far, so the next start begins clean.
     */
    public void prepare(Application app) {
        currentActivity = null;
        splashActivity = null;
    }

    /**
     * Does nothing until a non-splash activity has been created or resumed.
     */
    public void show() {
        if (currentActivity != null) {
            AdManager.currentProvider().showSplashOnly(currentActivity);
        }
    }

    /**
     * Finishing the splash leads to onActivityDestroyed, which clears splashActivity.
     */
    public void hide() {
        if (splashActivity != null) {
            splashActivity.finish();
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        // SplashActivity is recorded apart from other activities, so the splash never becomes the
        // host that show opens a splash over.
        if (activity instanceof SplashActivity) {
            splashActivity = activity;
        } else {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // When the splash closes and the activity underneath resumes, that activity becomes
        // current again; the splash is recorded only on creation.
        if (!(activity instanceof SplashActivity)) {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // The comparison is by identity, so destroying any other activity leaves both references
        // as they were.
        if (activity == currentActivity) {
            currentActivity = null;
        }
        if (activity == splashActivity) {
            splashActivity = null;
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }
}
