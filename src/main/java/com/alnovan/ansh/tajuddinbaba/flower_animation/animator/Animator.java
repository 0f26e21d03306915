package com.alnovan.ansh.tajuddinbaba.flower_animation.animator;

import android.graphics.Canvas;

/**
 * One falling piece: its place (top-left corner, pixels), velocity (pixels per second), horizontal
 * acceleration up to a target velocity, and rotation (degrees per second). Subclasses draw it.
 */
public abstract class Animator {
    private float mX, mY, mVelocityX, mVelocityY, mAccelerationX, mRotation, mRotationalVelocity;
    private float mTargetVelocityX = Float.NaN;

    public abstract int getWidth();

    public abstract int getHeight();

    // Draws the piece centred on the canvas origin.
    protected abstract void drawInternal(Canvas canvas);

    public void setPosition(float x, float y) {
        mX = x;
        mY = y;
    }

    public void moveBy(float dx, float dy) {
        mX += dx;
        mY += dy;
    }

    public void setVelocity(float velocityX, float velocityY) {
        mVelocityX = velocityX;
        mVelocityY = velocityY;
    }

    // The horizontal velocity changes by accelerationX per second until it reaches the target (NaN: none).
    public void setAccelerationX(float accelerationX, float targetVelocityX) {
        mAccelerationX = accelerationX;
        mTargetVelocityX = targetVelocityX;
    }

    public void setRotationalVelocity(float rotationalVelocity) {
        mRotationalVelocity = rotationalVelocity;
    }

    public void update(float seconds) {
        float velocityX = mVelocityX + mAccelerationX * seconds;
        // Crossing (or sitting on) the target stops the acceleration there; NaN never compares.
        if ((mVelocityX - mTargetVelocityX) * (velocityX - mTargetVelocityX) <= 0) {
            velocityX = mTargetVelocityX;
        }
        mVelocityX = velocityX;
        mX += mVelocityX * seconds;
        mY += mVelocityY * seconds;
        mRotation += mRotationalVelocity * seconds;
    }

    public boolean isOutside(int width, int height) {
        return mX + getWidth() < 0 || mX > width || mY + getHeight() < 0 || mY > height;
    }

    public boolean contains(float x, float y) {
        return x >= mX && x <= mX + getWidth() && y >= mY && y <= mY + getHeight();
    }

    public void draw(Canvas canvas) {
        canvas.save();
        canvas.translate(mX + getWidth() / 2f, mY + getHeight() / 2f);
        canvas.rotate(mRotation);
        drawInternal(canvas);
        canvas.restore();
    }
}
