package com.alnovan.ansh.tajuddinbaba.offline;

import com.facebook.soloader.SoLoader;

/** Robolectric's application for tests: SoLoader has no native library dir under Robolectric. */
public class Testoffline_mode extends offline_mode {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
