/*
 * Emits short-lived particles of a single drawable over the activity's content view. The
 * constructor fills a fixed pool with maxParticles particles. The setters fix the ranges that
 * spawn samples and copies onto each particle, so they only affect particles spawned after the
 * call. oneShot, emit and emitWithGravity set an emitter area in parent coordinates and call
 * start, which attaches the drawing view and schedules onFrame on the main thread. Each frame
 * spawns the particles now due, updates the active ones and returns dead ones to the pool. It then
 * either reschedules itself or removes the drawing view.
 */
package com.alnovan.ansh.tajuddinbaba.touch_animators;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

/**
 * Emits particles of one drawable over the activity's content. The particles are drawn in a view
 * added to android.R.id.content while any are alive, and that view is removed when the last one
 * dies and the system is no longer emitting. Speeds are in dp per ms, rotation speeds in degrees
 * per second.
 */
public class ParticleSystem {
    /**
     * The delay between frames, about sixty frames per second.
     */
    private static final long FRAME_MS = 16;

    private final ViewGroup mParent;
    private final View mDrawingView;
    /**
     * Bound to the main looper, so onFrame, the pool lists and the view changes all run on the
     * thread that may touch views.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Random mRandom = new Random();
    // At most maxParticles exist: they move from the pool to the active list and back.
    private final ArrayList<Particle> mPool = new ArrayList<>();
    /**
     * The particles drawn by the overlay view, in the order they were spawned.
     */
    private final ArrayList<Particle> mActive = new ArrayList<>();
    /**
     * The lifetime in ms copied onto every spawned particle.
     */
    private final long mTimeToLive;
    /**
     * Converts dp to px: spawn multiplies speeds by it, and setAcceleration multiplies the
     * acceleration by it.
     */
    private final float mDensity;

    /**
     * Picks which speed model spawn uses; whichever of the two speed setters ran last decides it.
     */
    private boolean mSpeedByComponents;
    private float mSpeedMin, mSpeedMax, mSpeedXMin, mSpeedXMax, mSpeedYMin, mSpeedYMax;
    /**
     * Scales start at 1, so without setScaleRange the particles keep their natural size; the other
     * ranges start at 0.
     */
    private float mRotationSpeedMin, mRotationSpeedMax, mScaleMin = 1f, mScaleMax = 1f;
    private int mInitialRotationMin, mInitialRotationMax;
    private float mAccelerationX, mAccelerationY;
    private long mFadeOut;
    /**
     * Null until setFadeOut is called; each particle receives it as it is.
     */
    private Interpolator mFadeInterpolator;

    // The emitter area in the parent's coordinates.
    private float mXMin, mXMax, mYMin, mYMax;
    /**
     * While true, the frame loop keeps running even when no particle is alive.
     */
    private boolean mEmitting;
    /**
     * The emission rate, and the number of particles counted since mEmitStart, which onFrame
     * compares with the number due.
     */
    private int mParticlesPerSecond, mEmitted;
    private long mEmitStart;

    /**
     * A single Runnable instance, so removeCallbacks in start can cancel the frame already queued.
     */
    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            onFrame();
        }
    };

    /**
     * Every pooled particle shares the same drawable. It must be an AnimationDrawable or a
     * BitmapDrawable, since any other type fails the cast. A maxParticles of 0 leaves the pool
     * empty, so nothing is ever spawned.
     */
    public ParticleSystem(Activity activity, int maxParticles, int drawableResId, long timeToLive) {
        mParent = activity.findViewById(android.R.id.content);
        mTimeToLive = timeToLive;
        mDensity = activity.getResources().getDisplayMetrics().density;
        Drawable drawable = ContextCompat.getDrawable(activity, drawableResId);
        for (int i = 0; i < maxParticles; i++) {
            if (drawable instanceof AnimationDrawable) {
                mPool.add(new AnimatedParticle((AnimationDrawable) drawable));
            } else {
                mPool.add(new Particle(((BitmapDrawable) drawable).getBitmap()));
            }
        }
        // A plain full-size view whose only drawing is each active particle, in list order.
        mDrawingView = new View(activity) {
            @Override
            protected void onDraw(Canvas canvas) {
                for (Particle particle : mActive) {
                    particle.draw(canvas);
                }
            }
        };
    }

    /**
     * Speed in dp per ms. spawn picks the direction of each particle at random.
     */
    public ParticleSystem setSpeedRange(float speedMin, float speedMax) {
        mSpeedByComponents = false;
        mSpeedMin = speedMin;
        mSpeedMax = speedMax;
        return this;
    }

    /**
     * The axes are sampled independently; a negative Y speed moves a particle up, since screen Y
     * grows downwards.
     */
    public ParticleSystem setSpeedByComponentsRange(float speedMinX, float speedMaxX, float speedMinY, float speedMaxY) {
        mSpeedByComponents = true;
        mSpeedXMin = speedMinX;
        mSpeedXMax = speedMaxX;
        mSpeedYMin = speedMinY;
        mSpeedYMax = speedMaxY;
        return this;
    }

    public ParticleSystem setRotationSpeedRange(float minRotationSpeed, float maxRotationSpeed) {
        mRotationSpeedMin = minRotationSpeed;
        mRotationSpeedMax = maxRotationSpeed;
        return this;
    }

    public ParticleSystem setInitialRotationRange(int minAngle, int maxAngle) {
        mInitialRotationMin = minAngle;
        mInitialRotationMax = maxAngle;
        return this;
    }

    public ParticleSystem setScaleRange(float minScale, float maxScale) {
        mScaleMin = minScale;
        mScaleMax = maxScale;
        return this;
    }

    // Acceleration in dp per ms squared, towards angle degrees (0 is right, 90 is down).
    public ParticleSystem setAcceleration(float acceleration, int angle) {
        // Converted to px here. Example: 0.001 dp/ms² at 90 degrees with density 2 gives about 0
        // in X and 0.002 px/ms² in Y, that is, downwards.
        double radians = Math.toRadians(angle);
        mAccelerationX = (float) (acceleration * mDensity * Math.cos(radians));
        mAccelerationY = (float) (acceleration * mDensity * Math.sin(radians));
        return this;
    }

    public ParticleSystem setFadeOut(long milliseconds, Interpolator interpolator) {
        mFadeOut = milliseconds;
        mFadeInterpolator = interpolator;
        return this;
    }

    // Emits numParticles at once from the centre of the emitter view.
    public void oneShot(View emitter, int numParticles) {
        setEmitter(emitter, Gravity.CENTER);
        // All particles share one start time. Once the pool runs dry, spawn drops the rest without
        // notice.
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < numParticles; i++) {
            spawn(now);
        }
        start();
    }

    // Emits particlesPerSecond from the point (x, y), in window coordinates, until stopEmitting.
    public void emit(int emitterX, int emitterY, int particlesPerSecond) {
        // Window coordinates minus the parent's offset give parent coordinates. Min equals max, so
        // every particle starts at one point.
        updateEmitPoint(emitterX, emitterY);
        startEmitting(particlesPerSecond);
    }

    // Emits from the edge of the view that gravity names (the whole view for none) until stopEmitting.
    public void emitWithGravity(View emitter, int gravity, int particlesPerSecond) {
        setEmitter(emitter, gravity);
        startEmitting(particlesPerSecond);
    }

    /**
     * Can run while emitting, for instance to follow a finger. Only particles spawned afterwards
     * start from the new point.
     */
    public void updateEmitPoint(int emitterX, int emitterY) {
        int[] parent = new int[2];
        mParent.getLocationInWindow(parent);
        mXMin = mXMax = emitterX - parent[0];
        mYMin = mYMax = emitterY - parent[1];
    }

    // The living particles finish their time.
    public void stopEmitting() {
        // The frame loop ends and removes the overlay only once the last active particle has died.
        mEmitting = false;
    }

    /**
     * For each axis, the gravity picks an edge line, the centre line, or the whole span. Example:
     * a view with left 10 and width 100 gives x 110..110 for RIGHT, 10..10 for LEFT, and 10..110
     * when no horizontal bits are set. Gravity.CENTER sets both centre bits, which yields a single
     * point.
     */
    private void setEmitter(View emitter, int gravity) {
        int[] parent = new int[2], view = new int[2];
        mParent.getLocationInWindow(parent);
        emitter.getLocationInWindow(view);
        float left = view[0] - parent[0];
        float top = view[1] - parent[1];
        float right = left + emitter.getWidth();
        float bottom = top + emitter.getHeight();
        int h = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        int v = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        mXMin = h == Gravity.RIGHT ? right : h == Gravity.CENTER_HORIZONTAL ? (left + right) / 2 : left;
        mXMax = h == Gravity.LEFT ? left : h == Gravity.CENTER_HORIZONTAL ? (left + right) / 2 : right;
        mYMin = v == Gravity.BOTTOM ? bottom : v == Gravity.CENTER_VERTICAL ? (top + bottom) / 2 : top;
        mYMax = v == Gravity.TOP ? top : v == Gravity.CENTER_VERTICAL ? (top + bottom) / 2 : bottom;
    }

    /**
     * Resets the count and the start time, so a new call measures its rate from now rather than
     * from an earlier emission.
     */
    private void startEmitting(int particlesPerSecond) {
        mEmitting = true;
        mParticlesPerSecond = particlesPerSecond;
        mEmitted = 0;
        mEmitStart = SystemClock.uptimeMillis();
        start();
    }

    private void start() {
        // The overlay is added only when it is not already attached. This covers the first start
        // and any start after onFrame removed the overlay.
        if (mDrawingView.getParent() == null) {
            mParent.addView(mDrawingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Dropping the queued frame keeps repeated starts from running two loops at once.
        mHandler.removeCallbacks(mFrame);
        mHandler.postDelayed(mFrame, FRAME_MS);
    }

    private void onFrame() {
        long now = SystemClock.uptimeMillis();
        if (mEmitting) {
            // Whole particles owed since the emission began, rounded down. Example: 30 per second
            // after 100 ms gives 3000 / 1000 = 3, so if 1 has been counted, this frame spawns 2.
            // Long arithmetic keeps large elapsed times from overflowing.
            long due = (now - mEmitStart) * mParticlesPerSecond / 1000;
            // Catches up after late frames. mEmitted rises even when spawn drops a particle for an
            // empty pool, so those particles are not retried.
            while (mEmitted < due) {
                mEmitted++;
                spawn(now);
            }
        }
        // Removing through the iterator allows deletion during the loop. A particle whose update
        // returns false goes back to the pool for reuse.
        Iterator<Particle> iterator = mActive.iterator();
        while (iterator.hasNext()) {
            Particle particle = iterator.next();
            if (!particle.update(now)) {
                iterator.remove();
                mPool.add(particle);
            }
        }
        // Invalidating even when nothing is left alive makes the last frame draw an empty overlay.
        mDrawingView.invalidate();
        if (mEmitting || !mActive.isEmpty()) {
            mHandler.postDelayed(mFrame, FRAME_MS);
        } else {
            mParent.removeView(mDrawingView);
        }
    }

    // Starts a particle from the pool in the emitter area; none when all are in use.
    private void spawn(long now) {
        // An empty pool means maxParticles particles are alive.
        if (mPool.isEmpty()) {
            return;
        }
        // Taking from the end avoids shifting the elements of the ArrayList.
        Particle p = mPool.remove(mPool.size() - 1);
        p.startTime = now;
        p.timeToLive = mTimeToLive;
        // Uniform over the emitter area; an area where min equals max gives a single point.
        p.startX = random(mXMin, mXMax);
        p.startY = random(mYMin, mYMax);
        if (mSpeedByComponents) {
            p.speedX = random(mSpeedXMin, mSpeedXMax) * mDensity;
            p.speedY = random(mSpeedYMin, mSpeedYMax) * mDensity;
        } else {
            // A uniform angle from 0 to 2π allows any direction. Example: 0.1 dp/ms at density 2
            // with an angle of π/2 gives speedX ≈ 0 and speedY 0.2 px/ms, that is, downwards.
            float speed = random(mSpeedMin, mSpeedMax) * mDensity;
            double angle = mRandom.nextDouble() * 2 * Math.PI;
            p.speedX = (float) (speed * Math.cos(angle));
            p.speedY = (float) (speed * Math.sin(angle));
        }
        p.accelerationX = mAccelerationX;
        p.accelerationY = mAccelerationY;
        p.initialRotation = random(mInitialRotationMin, mInitialRotationMax);
        p.rotationSpeed = random(mRotationSpeedMin, mRotationSpeedMax);
        p.scale = random(mScaleMin, mScaleMax);
        p.fadeOut = mFadeOut;
        p.fadeInterpolator = mFadeInterpolator;
        // Runs with the start time itself before the particle joins the list that onDraw walks;
        // the return value is ignored here.
        p.update(now);
        mActive.add(p);
    }

    private float random(float min, float max) {
        // nextFloat lies in [0, 1), so the result lies in [min, max); when min > max it falls
        // between them from the other side.
        return min + mRandom.nextFloat() * (max - min);
    }
}
