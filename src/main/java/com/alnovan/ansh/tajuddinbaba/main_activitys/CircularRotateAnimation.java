package com.alnovan.ansh.tajuddinbaba.main_activitys;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

/**
 * Moves the view it is started on once round a circle of the given radius per duration. The
 * circle passes through the view's own place, so the view starts and ends where it is.
 */
public class CircularRotateAnimation extends Animation {

    private float radius;

    public CircularRotateAnimation(View view, float radius) {
        this.radius = radius;
        setInterpolator(new LinearInterpolator());
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        double angle = 2 * Math.PI * interpolatedTime;
        t.getMatrix().setTranslate((float) (radius * Math.cos(angle)) - radius,
                (float) (radius * Math.sin(angle)));
    }
}
