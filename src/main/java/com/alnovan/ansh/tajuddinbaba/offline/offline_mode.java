package com.alnovan.ansh.tajuddinbaba.offline;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * Application class. updateChecked is set once the main screen has run its update check and
 * event dialog, so they show once per process.
 */
public class offline_mode extends Application {

    public boolean updateChecked = false;

    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
    }
}
