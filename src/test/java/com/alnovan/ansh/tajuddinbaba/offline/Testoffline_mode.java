package com.alnovan.ansh.tajuddinbaba.offline;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;

/**
 * Robolectric's application for tests: SoLoader has no native library dir under Robolectric, and
 * Fresco's default native memory chunks have no library on the JVM, so it keeps images on the Java heap.
 */
public class Testoffline_mode extends offline_mode {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
        Fresco.shutDown();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
    }
}
