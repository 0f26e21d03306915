/*
 * A particle that plays a frame animation: it starts on frame 0, and each update shows the frame
 * that matches the time since startTime. It loops, or asks to be removed, according to the
 * drawable's one-shot flag. bitmap and startTime come from Particle, whose update decides first
 * whether the particle is still alive.
 */
package com.alnovan.ansh.tajuddinbaba.touch_animators;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;

public class AnimatedParticle extends Particle {
    private AnimationDrawable mAnimationDrawable;
    /**
     * Sum of every frame's duration, which is the length of one cycle in the same units as the
     * times passed to update.
     */
    private int mTotalTime;

    public AnimatedParticle(AnimationDrawable animationDrawable) {
        mAnimationDrawable = animationDrawable;
        // Every frame must be a BitmapDrawable, or this cast and the one in update fail.
        bitmap = ((BitmapDrawable) mAnimationDrawable.getFrame(0)).getBitmap();

        mTotalTime = 0;
        for (int i = 0; i < mAnimationDrawable.getNumberOfFrames(); i++) {
            mTotalTime += mAnimationDrawable.getDuration(i);
        }
    }

    @Override
    public boolean update(long currentTime) {
        boolean result = super.update(currentTime);

        // A frame is picked only while the base update reports the particle alive; otherwise its
        // false result is returned unchanged.
        if (result) {
            long elapsedTime = currentTime - startTime;
            if (elapsedTime > mTotalTime) {
                if (mAnimationDrawable.isOneShot()) {
                    // Tell the caller to delete this particle,
                    // its one-shot animation has finished
                    return false;
                } else {
                    // Loop the animation
                    elapsedTime = elapsedTime % mTotalTime;
                }
            }

            // Takes the first frame whose running total exceeds the elapsed time. With durations
            // 100, 100, 100 and an elapsed time of 150, the sums are 100 and then 200 > 150, so
            // frame 1 is shown.
            long sum = 0;
            for (int i = 0; i < mAnimationDrawable.getNumberOfFrames(); i++) {
                sum += mAnimationDrawable.getDuration(i);

                if (sum > elapsedTime) {
                    bitmap = ((BitmapDrawable) mAnimationDrawable.getFrame(i)).getBitmap();
                    break;
                }
            }
        }

        return result;
    }
}
