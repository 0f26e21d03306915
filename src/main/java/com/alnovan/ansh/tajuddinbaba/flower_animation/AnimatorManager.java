/*
 * Runs a falling-pieces effect: configure it with the setters, then call animate, which adds the
 * drawing view, creates the initial pieces and starts a frame loop on the main looper. Each frame
 * adds the pieces due by elapsed time, advances every piece except a dragged one, and drops pieces
 * that have left the view. It then either posts the next frame or removes the view. Drawing,
 * frames and touch all use the one mPieces list on the UI thread.
 */
package com.alnovan.ansh.tajuddinbaba.flower_animation;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alnovan.ansh.tajuddinbaba.flower_animation.animator.Animator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

/**
 * Makes pieces with the generator, starts them on the source and moves them in a view added to
 * the container. A piece is dropped when it leaves the view; the view is removed when emission
 * is over and no piece is left. Each setter takes a value and a deviation: every piece gets
 * value +/- a random part of the deviation. Velocities are pixels per second.
 */
public class AnimatorManager {
    /**
     * Delay between frames, about 60 a second. Each frame still measures its real time step, so a
     * late frame moves pieces further instead of slower.
     */
    private static final long FRAME_MS = 16;
    // Pieces added per second while the emission duration lasts, after the initial ones.
    private static final int EMISSION_RATE = 10;

    private final AnimatorGenerator mGenerator;
    private final AnimatorSource mSource;
    private final ViewGroup mContainer;
    private final View mView;
    /**
     * Bound to the main looper, so onFrame runs on the same thread as onDraw and onTouch, and all
     * three can share mPieces without locking.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Random mRandom = new Random();
    private final ArrayList<Animator> mPieces = new ArrayList<>();

    private float mVelocityX, mVelocityDeviationX, mVelocityY, mVelocityDeviationY;
    private float mAccelerationX, mAccelerationDeviationX;
    /**
     * NaN means there is no target. vary returns NaN for a NaN value whatever the deviation, and
     * Animator.update then never caps the acceleration.
     */
    private float mTargetVelocityX = Float.NaN, mTargetVelocityDeviationX;
    private float mRotationalVelocity, mRotationalVelocityDeviation;
    private boolean mTouchEnabled;
    /**
     * mEmitted counts only pieces added at the emission rate, not the initial ones, so the due
     * count in onFrame is compared with it alone.
     */
    private int mNumInitialCount, mEmitted;
    private long mEmissionDuration, mStartTime, mLastTime;
    /**
     * The piece under the finger. onFrame skips it, so it stays where the drag puts it and is not
     * removed even when it is outside the view.
     */
    private Animator mDragged;
    private float mTouchX, mTouchY;

    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            onFrame();
        }
    };

    /**
     * The view is made here but added to the container only by animate. onDraw paints pieces in
     * list order, so later pieces lie on top, which onTouch relies on when it searches backwards.
     */
    public AnimatorManager(Context context, AnimatorGenerator generator, AnimatorSource source, ViewGroup container) {
        mGenerator = generator;
        mSource = source;
        mContainer = container;
        mView = new View(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                for (Animator piece : mPieces) {
                    piece.draw(canvas);
                }
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                return onTouch(event);
            }
        };
    }

    public AnimatorManager setVelocityX(float velocityX, float deviation) {
        mVelocityX = velocityX;
        mVelocityDeviationX = deviation;
        return this;
    }

    public AnimatorManager setVelocityY(float velocityY, float deviation) {
        mVelocityY = velocityY;
        mVelocityDeviationY = deviation;
        return this;
    }

    public AnimatorManager setAccelerationX(float accelerationX, float deviation) {
        mAccelerationX = accelerationX;
        mAccelerationDeviationX = deviation;
        return this;
    }

    public AnimatorManager setTargetVelocityX(float targetVelocityX, float deviation) {
        mTargetVelocityX = targetVelocityX;
        mTargetVelocityDeviationX = deviation;
        return this;
    }

    public AnimatorManager setRotationalVelocity(float rotationalVelocity, float deviation) {
        mRotationalVelocity = rotationalVelocity;
        mRotationalVelocityDeviation = deviation;
        return this;
    }

    // Lets the user drag a piece; touches that hit no piece pass through.
    public AnimatorManager setTouchEnabled(boolean touchEnabled) {
        mTouchEnabled = touchEnabled;
        return this;
    }

    public AnimatorManager setNumInitialCount(int numInitialCount) {
        mNumInitialCount = numInitialCount;
        return this;
    }

    public AnimatorManager setEmissionDuration(long emissionDuration) {
        mEmissionDuration = emissionDuration;
        return this;
    }

    /**
     * Call it once, after the setters, because the initial pieces take the configured velocities
     * when they are created.
     */
    public AnimatorManager animate() {
        mContainer.addView(mView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        for (int i = 0; i < mNumInitialCount; i++) {
            addPiece();
        }
        // Both clocks start after the initial pieces exist, so the first frame's step and the
        // emission schedule are measured from here.
        mStartTime = mLastTime = SystemClock.uptimeMillis();
        mHandler.postDelayed(mFrame, FRAME_MS);
        return this;
    }

    private void onFrame() {
        long now = SystemClock.uptimeMillis();
        // Step since the previous frame in seconds; for example, 16 ms gives 0.016, which
        // Animator.update multiplies the velocities by.
        float seconds = (now - mLastTime) / 1000f;
        mLastTime = now;
        long elapsed = now - mStartTime;
        // Number of emitted pieces that should exist by now, capped at the emission duration. With
        // a duration of 3000 and 1250 ms elapsed, due = 1250*10/1000 = 12; from 3000 ms on it
        // stays at 30.
        long due = Math.min(elapsed, mEmissionDuration) * EMISSION_RATE / 1000;
        // Catches up after a late frame by adding every missing piece at once.
        while (mEmitted < due) {
            mEmitted++;
            addPiece();
        }
        int width = mView.getWidth();
        int height = mView.getHeight();
        Iterator<Animator> iterator = mPieces.iterator();
        while (iterator.hasNext()) {
            Animator piece = iterator.next();
            // A held piece neither moves on its own nor gets removed.
            if (piece == mDragged) {
                continue;
            }
            piece.update(seconds);
            // Before the first layout the view has no size to leave.
            if (width > 0 && piece.isOutside(width, height)) {
                iterator.remove();
            }
        }
        mView.invalidate();
        // Keeps running while pieces remain or emission time is left. With a zero duration and no
        // initial pieces, the view is removed on the first frame.
        if (!mPieces.isEmpty() || elapsed < mEmissionDuration) {
            mHandler.postDelayed(mFrame, FRAME_MS);
        } else {
            // No further frame is posted, so the loop ends here.
            mContainer.removeView(mView);
        }
    }

    private void addPiece() {
        Animator piece = mGenerator.generateAnimator(mRandom);
        // One random fraction serves both coordinates, so a line source puts the piece on the
        // line, not anywhere in its bounding box.
        float t = mRandom.nextFloat();
        piece.setPosition(mSource.getX(t), mSource.getY(t));
        piece.setVelocity(vary(mVelocityX, mVelocityDeviationX), vary(mVelocityY, mVelocityDeviationY));
        piece.setAccelerationX(vary(mAccelerationX, mAccelerationDeviationX),
                vary(mTargetVelocityX, mTargetVelocityDeviationX));
        piece.setRotationalVelocity(vary(mRotationalVelocity, mRotationalVelocityDeviation));
        mPieces.add(piece);
    }

    private float vary(float value, float deviation) {
        // Maps nextFloat's range of 0 up to 1 onto -1 up to 1. With value 100 and deviation 20,
        // the result lies from 80 up to just under 120.
        return value + deviation * (mRandom.nextFloat() * 2 - 1);
    }

    /**
     * Returning true only while a piece is held keeps this view in the gesture. Returning false on
     * ACTION_DOWN lets the touch go to the views beneath.
     */
    private boolean onTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Cleared first so a drag from an earlier gesture cannot carry over.
                mDragged = null;
                if (!mTouchEnabled) {
                    return false;
                }
                // The topmost piece under the finger, the last drawn.
                for (int i = mPieces.size() - 1; i >= 0; i--) {
                    if (mPieces.get(i).contains(event.getX(), event.getY())) {
                        mDragged = mPieces.get(i);
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDragged != null) {
                    // Moves the piece by the change since the previous event, which the lines
                    // after the switch record.
                    mDragged.moveBy(event.getX() - mTouchX, event.getY() - mTouchY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragged = null;
                break;
        }
        // Recorded for every action, including DOWN, so the first MOVE has a base point.
        mTouchX = event.getX();
        mTouchY = event.getY();
        return mDragged != null;
    }
}
