/*
 * Draws a piece as a single bitmap. The bitmap's size is the piece's size, so the base class's hit
 * test and bounds check match what is drawn.
 */
package com.alnovan.ansh.tajuddinbaba.flower_animation.animator;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * A piece that is one bitmap.
 */
public class BitmapAnimator extends Animator {
    private final Bitmap mBitmap;

    public BitmapAnimator(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    @Override
    public int getWidth() {
        return mBitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return mBitmap.getHeight();
    }

    @Override
    protected void drawInternal(Canvas canvas) {
        // Offset by half the size because Animator.draw has already moved the origin to the
        // piece's centre.
        canvas.drawBitmap(mBitmap, -getWidth() / 2f, -getHeight() / 2f, null);
    }
}
