/*
 * Runs once per process before any activity, so all three singletons are ready when the launcher
 * first asks for them. The tests call onCreate again to simulate a restart, which rebuilds them
 * from stored data.
 */
package com.zennonor.Prince2TrainerEN;

import android.app.Application;

import com.zennonor.AppSettings.HASettings;
import com.zennonor.AppSettings.HAUtilities;
import com.zennonor.Singleton.HAQuizDataManager;

/**
 * Hands the application context to the singletons when the app starts.
 */
public class HAApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        HAQuizDataManager.init(this);
        HASettings.init(this);
        HAUtilities.init(this);
    }
}
