package com.alnovan.ansh.tajuddinbaba.touch_animators;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.animation.Interpolator;

/**
 * One particle of a ParticleSystem. ParticleSystem sets its start values; update works out where it
 * is at a given time. Speeds are pixels per ms, acceleration pixels per ms squared, rotation
 * degrees per second.
 */
public class Particle {
    protected Bitmap bitmap;
    protected long startTime;

    float startX, startY, speedX, speedY, accelerationX, accelerationY;
    float initialRotation, rotationSpeed, scale = 1f;
    long timeToLive, fadeOut;
    Interpolator fadeInterpolator;

    private float mX, mY, mRotation;
    private final Matrix mMatrix = new Matrix();
    private final Paint mPaint = new Paint();

    protected Particle() {
    }

    public Particle(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    // Moves the particle to its place at currentTime; false once its time to live is up.
    public boolean update(long currentTime) {
        long t = currentTime - startTime;
        if (t > timeToLive) {
            return false;
        }
        mX = startX + speedX * t + accelerationX * t * t / 2;
        mY = startY + speedY * t + accelerationY * t * t / 2;
        mRotation = initialRotation + rotationSpeed * t / 1000f;
        // Fades out over the last fadeOut ms.
        long fadeStart = timeToLive - fadeOut;
        if (t < fadeStart || fadeOut == 0) {
            mPaint.setAlpha(255);
        } else {
            float done = fadeInterpolator.getInterpolation((t - fadeStart) / (float) fadeOut);
            mPaint.setAlpha((int) (255 * (1 - done)));
        }
        return true;
    }

    // Draws the bitmap centred on the particle's position, rotated and scaled.
    void draw(Canvas canvas) {
        float cx = bitmap.getWidth() / 2f;
        float cy = bitmap.getHeight() / 2f;
        mMatrix.setRotate(mRotation, cx, cy);
        mMatrix.postScale(scale, scale, cx, cy);
        mMatrix.postTranslate(mX - cx, mY - cy);
        canvas.drawBitmap(bitmap, mMatrix, mPaint);
    }
}
