package com.alnovan.ansh.tajuddinbaba.flower_animation;

/**
 * Where new pieces start: a point, or a line on which each piece starts at a random place. The
 * coordinates are the top-left corner of a piece, in the container's pixels.
 */
public class AnimatorSource {
    private final int mX0, mY0, mX1, mY1;

    public AnimatorSource(int x, int y) {
        this(x, y, x, y);
    }

    public AnimatorSource(int x0, int y0, int x1, int y1) {
        mX0 = x0;
        mY0 = y0;
        mX1 = x1;
        mY1 = y1;
    }

    // The point at fraction t (0 to 1) of the way from the start to the end.
    float getX(float t) {
        return mX0 + (mX1 - mX0) * t;
    }

    float getY(float t) {
        return mY0 + (mY1 - mY0) * t;
    }
}
