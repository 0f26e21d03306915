/*
 * Plays devotional aarti tracks and reacts to taps on the flower, conch and bell buttons and the
 * fruit plate with sounds, view animations and lotus confetti. onCreate builds a six-entry song
 * list, looks up the views, reads sizes and velocities and scales the lotus bitmap, then wires
 * every listener. Choosing a song creates one shared MediaPlayer and sets the fruit plate
 * spinning, and each song's completion callback starts the next row until the last. onPause and
 * onBackPressed release the song and conch players, and the confetti managers draw through this
 * class's generateAnimator.
 */
package com.alnovan.ansh.tajuddinbaba.main_activitys;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alnovan.ansh.tajuddinbaba.Common.Common;
import com.alnovan.ansh.tajuddinbaba.R;
import com.alnovan.ansh.tajuddinbaba.adapter.Aarti_adapter;
import com.alnovan.ansh.tajuddinbaba.flower_animation.AnimatorGenerator;
import com.alnovan.ansh.tajuddinbaba.flower_animation.AnimatorManager;
import com.alnovan.ansh.tajuddinbaba.flower_animation.AnimatorSource;
import com.alnovan.ansh.tajuddinbaba.flower_animation.animator.Animator;
import com.alnovan.ansh.tajuddinbaba.flower_animation.animator.BitmapAnimator;
import com.alnovan.ansh.tajuddinbaba.model.Aarti_model;
import com.alnovan.ansh.tajuddinbaba.touch_animators.ParticleSystem;

import java.util.ArrayList;
import java.util.Random;

import org.apache.commons.io.FileUtils;

public class AartiActivity extends AppCompatActivity implements AnimatorGenerator {

    /**
     * Each button is disabled while its sound plays and re-enabled in that player's completion
     * callback, so one press cannot overlap itself.
     */
    private Button flower1, flower2, shankh, aartibell1, aartibell2,aartismallbell;
    /**
     * aarti_mediaPlayer holds the current song. It is non-null only between a list click and that
     * song's release, and onPause, onBackPressed and the completion callback all test it before
     * releasing.
     */
    private MediaPlayer aarti_flower1,aarti_flower2, aarti_shankh,aarti_bigbell_1,aarti_bigbell_2,aarti_small_bell_mediaPlayer,aarti_mediaPlayer;
    /**
     * Replaced on every ACTION_DOWN; the move and up events drive whichever system the latest down
     * created.
     */
    private ParticleSystem particleSystem;
    private ListView aarti_listView;
    private Aarti_adapter customAartiAdapter;
    private ArrayList<Aarti_model> aartiArrayList;
    /**
     * Its releaseParticle is called with the tapped view by every button handler except the fruit
     * plate.
     */
    Common common = new Common();

    //confetti
    private RelativeLayout container;
    private ImageView small_bell_animation;
    /**
     * Confetti bitmap edge and off-screen start offset in pixels, read from resources in onCreate
     * before any confetti manager is built.
     */
    private int size;
    private int velocitySlow;
    private int velocityNormal;

    /**
     * The lotus drawable scaled to size by size, shared by every confetti piece.
     */
    private Bitmap bitmap;
    //for fruits plate
    private ImageView fruitsPLate;
    private AnimationDrawable animationDrawable;
    /**
     * Assigned only by the fruit plate click, which each list click triggers right after creating
     * aarti_mediaPlayer. So whenever that player is non-null this field is set, and the release
     * paths may call reset and cancel on it.
     */
    Animation fruitAnimation;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(AartiActivity.this, Main_Screen_Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        if (aarti_mediaPlayer != null) {
            aarti_mediaPlayer.release();
            aarti_mediaPlayer = null;
            fruitAnimation.reset();
            fruitAnimation.cancel();

        }
        if(aarti_shankh!=null){
            aarti_shankh.release();
        }
        overridePendingTransition(R.xml.fade_in, R.xml.fade_out);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags
                (WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_aarti);
        // Clears the app cache directory at every launch; deleteQuietly ignores any failure
        // instead of throwing.
        FileUtils.deleteQuietly(getApplicationContext().getCacheDir());


        aarti_listView = findViewById(R.id.Aarti_song_list);
        aartiArrayList = new ArrayList<>();

        // The auto-advance in the song completion callback treats index 5 as the end, so it relies
        // on there being exactly these six entries in this order.
        aartiArrayList.add(new Aarti_model("॥ सद्गुरु दयाल स्वामी ॥", R.raw.aarti_1));
        aartiArrayList.add(new Aarti_model("॥ जय जय ताज देवा ॥", R.raw.aarti_2));
        aartiArrayList.add(new Aarti_model("॥ आरती ओवाडु सद्गुरु ताजुद्दीनाह की ॥", R.raw.aarti_3));
        aartiArrayList.add(new Aarti_model("॥ जीवनाची आरती वाहु दे मला ॥", R.raw.aarti_4));
        aartiArrayList.add(new Aarti_model("॥ सलाम ॥", R.raw.aarti_5));
        aartiArrayList.add(new Aarti_model("॥ करुनाष्टक ॥", R.raw.aarti_6));

        flower1 = findViewById(R.id.aarti_flower1);
        flower2 = findViewById(R.id.aarti_flower2);
        shankh  = findViewById(R.id.aarti_shankh);
        aartibell1 =findViewById(R.id.aarti_bell1);
        aartibell2 =findViewById(R.id.aarti_bell2);
        aartismallbell=findViewById(R.id.aarti_smallbell);
        small_bell_animation=findViewById(R.id.aarti_smallbell_animation);


        container = findViewById(R.id.aarti_container);

        fruitsPLate = findViewById(R.id.fruits_plate);

        // The container's background must be an AnimationDrawable or this cast throws; the 3000 ms
        // enter and exit fades blend its frames into one another.
        animationDrawable= (AnimationDrawable) container.getBackground();
        animationDrawable.setEnterFadeDuration(3000);
        animationDrawable.setExitFadeDuration(3000);
        animationDrawable.start();
         Resources resources = getResources();

         size = resources.getDimensionPixelSize(R.dimen.big_confetti_size);
         velocitySlow = resources.getDimensionPixelOffset(R.dimen.default_velocity_slow);
         velocityNormal = resources.getDimensionPixelOffset(R.dimen.default_velocity_normal);
        Bitmap temp = BitmapFactory.decodeResource(resources, R.drawable.lotusflower);

        // The last argument false turns off filtering while scaling to the square confetti size.
        bitmap = Bitmap.createScaledBitmap(temp, size, size, false);
        //fruitsPLate
        fruitsPLate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new animation is built on every tap, so fruitAnimation always refers to the
                // most recent spin.
                fruitAnimation = new CircularRotateAnimation(fruitsPLate,150);
                fruitAnimation.setDuration(3000);
                // It repeats forever only while a song is playing at tap time. A list click starts
                // the player before calling this, so the plate spins until a release path cancels
                // it; a plain tap spins once for 3000 ms.
                if(aarti_mediaPlayer!=null && aarti_mediaPlayer.isPlaying())
                {
                    fruitAnimation.setRepeatCount(Animation.INFINITE);
                }
                // The plate stays unclickable while spinning, so taps cannot restart the animation
                // mid-turn.
                fruitAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        fruitsPLate.setClickable(false);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        fruitsPLate.setClickable(true);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        fruitsPLate.setClickable(false);
                    }
                });
                fruitsPLate.startAnimation(fruitAnimation);

            }
        });

        flower1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bursts particles from the tapped flower, bounces it, and sends a confetti wave
                // in from the top-left corner.
                common.releaseParticle(v, AartiActivity.this);
                Animation myAnim = AnimationUtils.loadAnimation(AartiActivity.this, R.anim.flower_bounce);
                // Amplitude 0.2 and frequency 20 give a fast-damped wobble; see
                // MyBounceInterpolator for the worked curve.
                MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
                myAnim.setInterpolator(interpolator);
                flower1.startAnimation(myAnim);
                OnesideAnimation();

                // Each tap creates a fresh player from the raw resource and assigns it to the
                // field.
                aarti_flower1 = MediaPlayer.create(getApplicationContext(), R.raw.flower_sound);
                if (!aarti_flower1.isPlaying()) {
                    aarti_flower1.start();
                    flower1.setEnabled(false);
                } else {
                    aarti_flower1.reset();
                    aarti_flower1.release();
                    aarti_flower1 = null;
                }
                // The completion callback frees the player and re-enables the button, so the next
                // tap can play again.
                aarti_flower1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        aarti_flower1.release();
                        flower1.setEnabled(true);
                    }
                });
            }
        });

        flower2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                common.releaseParticle(v, AartiActivity.this);
                Animation myAnim = AnimationUtils.loadAnimation(AartiActivity.this, R.anim.flower_bounce);
                MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
                myAnim.setInterpolator(interpolator);
                flower2.startAnimation(myAnim);
                // Same as the first flower except that the confetti falls along the whole top
                // edge.
                UpsideAnimation();

                aarti_flower2 = MediaPlayer.create(getApplicationContext(), R.raw.flower_sound);
                if (!aarti_flower2.isPlaying()) {
                    aarti_flower2.start();
                    flower2.setEnabled(false);
                } else {
                    aarti_flower2.reset();
                    aarti_flower2.release();
                    aarti_flower2 = null;
                }
                aarti_flower2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        aarti_flower2.release();
                        flower2.setEnabled(true);
                    }
                });
            }
        });

        shankh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                common.releaseParticle(v, AartiActivity.this);
                Animation myAnim = AnimationUtils.loadAnimation(AartiActivity.this, R.anim.bounce);
                shankh.startAnimation(myAnim);

                // This player is also released in onPause and onBackPressed, since the conch sound
                // can still be playing when the screen leaves.
                aarti_shankh = MediaPlayer.create(getApplicationContext(), R.raw.shankh_sound);
                if (!aarti_shankh.isPlaying()) {
                    aarti_shankh.start();
                    shankh.setEnabled(false);
                } else {
                    aarti_shankh.reset();
                    aarti_shankh.release();
                    aarti_shankh = null;
                }
                aarti_shankh.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        aarti_shankh.release();
                        shankh.setEnabled(true);
                    }
                });
            }
        });

        aartibell1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                common.releaseParticle(v, AartiActivity.this);
                Animation anim1 = AnimationUtils.loadAnimation(AartiActivity.this, R.anim.bellanimation);
                aartibell1.startAnimation(anim1);
                aarti_bigbell_1= MediaPlayer.create(getApplicationContext(), R.raw.bell);
                if (!aarti_bigbell_1.isPlaying()) {
                    aarti_bigbell_1.start();
                    aartibell1.setEnabled(false);
                } else {
                    aarti_bigbell_1.reset();
                    aarti_bigbell_1.release();
                    aarti_bigbell_1 = null;
                }
                // Unlike the other buttons' callbacks, this one also resets and nulls the field
                // after release.
                aarti_bigbell_1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                            aarti_bigbell_1.reset();
                            aarti_bigbell_1.release();
                            aarti_bigbell_1=null;
                            aartibell1.setEnabled(true);
                    }
                });
            }
        });

        aartibell2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation anim1 = AnimationUtils.loadAnimation(AartiActivity.this, R.anim.bellanimation);

                common.releaseParticle(v, AartiActivity.this);
                aartibell2.startAnimation(anim1);
                aarti_bigbell_2 = MediaPlayer.create(getApplicationContext(), R.raw.bell);
                if (!aarti_bigbell_2.isPlaying()) {
                    aarti_bigbell_2.start();
                    aartibell2.setEnabled(false);
                } else {
                    aarti_bigbell_2.reset();
                    aarti_bigbell_2.release();
                    aarti_bigbell_2 = null;
                }
                aarti_bigbell_2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {

                        aarti_bigbell_2.release();
                        aartibell2.setEnabled(true);
                    }
                });
            }
        });

        aartismallbell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled first so a second tap cannot start another frame animation while this
                // one runs.
                aartismallbell.setEnabled(false);
                small_bell_animation.setVisibility(View.VISIBLE);
                common.releaseParticle(v,AartiActivity.this);
                Animation anim = AnimationUtils.loadAnimation(AartiActivity.this,R.anim.small_bell_animation);
                aartismallbell.startAnimation(anim);
                // The frame animation is reloaded from the resource on each tap, and the cast
                // requires that resource to be an AnimationDrawable.
                small_bell_animation.setImageResource(R.drawable.f_a_1);
                AnimationDrawable anim1 = (AnimationDrawable) small_bell_animation.getDrawable();
                anim1.start();

                aarti_small_bell_mediaPlayer=MediaPlayer.create(getApplicationContext(),R.raw.small_bell);
                if (!aarti_small_bell_mediaPlayer.isPlaying()) {
                    aarti_small_bell_mediaPlayer.start();
                    small_bell_animation.setEnabled(false);
                } else {
                    aarti_small_bell_mediaPlayer.reset();
                    aarti_small_bell_mediaPlayer.release();
                    aarti_small_bell_mediaPlayer = null;
                }

                aarti_small_bell_mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Hides the frame-animation view again so it shows only while the small
                        // bell sound plays.
                        aarti_small_bell_mediaPlayer.release();
                        aartismallbell.setEnabled(true);
                        small_bell_animation.setVisibility(View.INVISIBLE);
                    }
                });
            }
        });
//onclick event

        customAartiAdapter = new Aarti_adapter(AartiActivity.this, R.layout.aarti_item, aartiArrayList);
        aarti_listView.setAdapter(customAartiAdapter);

        aarti_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The clicked row's position maps directly to the list entry and its raw song
                // resource.
                Aarti_model ref_model = aartiArrayList.get(position);

                // Any song already playing is torn down first, so at most one aarti player exists.
                // Errors during teardown are only logged so the new song still starts.
                if (aarti_mediaPlayer != null) {
                    try {
                        aarti_mediaPlayer.reset();
                        aarti_mediaPlayer.release();
                        aarti_mediaPlayer = null;
                    } catch (Exception e) {
                        Log.e("MediaPlayerTAG", e.getMessage());
                    }
                }

                aarti_mediaPlayer = MediaPlayer.create(getApplicationContext(),ref_model.getSong());
                aarti_mediaPlayer.start();
                // The player is already started here, so the plate click sees isPlaying and makes
                // the spin repeat indefinitely.
                fruitsPLate.callOnClick();
                OnesideAnimation();
                aarti_mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                        // Index 5 is the last of the six songs, so playback stops and the endless
                        // plate spin is cancelled. Any earlier index advances: after position 2
                        // ends, the code clicks position 3, whose handler creates and starts that
                        // song and restarts the spin.
                        if (position >= 5) {
                            fruitAnimation.reset();
                            aarti_mediaPlayer.release();
                            aarti_mediaPlayer = null;
                            fruitAnimation.cancel();
                        }
                        else {
                            aarti_mediaPlayer.reset();
                            aarti_mediaPlayer.release();
                            aarti_mediaPlayer = null;
                            // performItemClick runs the same item listener as a user tap, which
                            // starts the next song and sets its own completion callback.
                            aarti_listView.performItemClick(
                                    aarti_listView.getAdapter().getView(position + 1, null, null),
                                    position + 1,
                                    aarti_listView.getAdapter().getItemId(position));
                            // Keeps the row now playing in view as the songs advance on their own.
                            aarti_listView.smoothScrollToPosition(position+1);
                            fruitsPLate.callOnClick();
                            }
                        }
                });

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops the song and its plate spin when the screen loses focus. Both must be stopped
        // here, or the song would keep playing in the background.
        if (aarti_mediaPlayer != null) {
            aarti_mediaPlayer.reset();
            aarti_mediaPlayer.release();
            aarti_mediaPlayer = null;
            fruitAnimation.reset();
            fruitAnimation.cancel();
        }
        if(aarti_shankh!=null){
            aarti_shankh.release();
            // The release drops the completion callback, so the conch is enabled here instead.
            shankh.setEnabled(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new system per press gets the values 30, the lotus drawable and 800, plus the
                // scale, speed, rotation and 200 ms fade settings below, and emits 30 per the call
                // below at the touch point.
                particleSystem = new ParticleSystem(this, 30, R.drawable.lotusflower, 800);
                particleSystem.setScaleRange(0.4f, 0.4f);
                particleSystem.setSpeedRange(0.05f, 0.1f);
                particleSystem.setRotationSpeedRange(90, 180);
                particleSystem.setFadeOut(200, new AccelerateInterpolator());
                particleSystem.emit((int) motionEvent.getX(), (int) motionEvent.getY(), 30);
                break;
            case MotionEvent.ACTION_MOVE:
                particleSystem.updateEmitPoint((int) motionEvent.getX(), (int) motionEvent.getY());
                break;
            case MotionEvent.ACTION_UP:
                particleSystem.stopEmitting();
                break;
        }
        return true;
    }

    @Override
    public Animator generateAnimator(Random random) {
        // The random source is ignored; every confetti piece uses the same pre-scaled lotus
        // bitmap.
        return new BitmapAnimator(bitmap);
    }

    private AnimatorManager UpsideManger(){
        // Particles start on a line across the full container width, size pixels above its top, so
        // they appear falling in from off screen. This needs the container laid out, which holds
        // once a button can be tapped.
        AnimatorSource source = new AnimatorSource(0, -size, container.getWidth(), -size);
        return new AnimatorManager(this, this, source, container)
                .setVelocityX(0f, velocitySlow)
                .setVelocityY(velocityNormal, velocitySlow)
                .setRotationalVelocity(180f, 90f)
                .setTouchEnabled(true);
    }



    private void UpsideAnimation() {
        // Twenty pieces are placed at once, with an emission duration of 0 for further pieces.
        UpsideManger().setNumInitialCount(20).setEmissionDuration(0).animate();
    }

    private void OnesideAnimation() {
        OnesideManager().setNumInitialCount(20).setEmissionDuration(0).animate();
    }


    /**
     * Particles start from one point size pixels above and left of the container, move right fast
     * and are slowed by the negative X acceleration toward a target horizontal speed near 0 while
     * they fall.
     */
    private AnimatorManager OnesideManager(){
        Resources resources = getResources();

        // velocityFast is read only here.
        int velocityFast = resources.getDimensionPixelOffset(R.dimen.default_velocity_fast);



        AnimatorSource source = new AnimatorSource(-size, -size);
        return new AnimatorManager(this, this, source, container)
                .setVelocityX(velocityFast, velocityNormal)
                .setAccelerationX(-velocityNormal, velocitySlow)
                .setTargetVelocityX(0f, velocitySlow / 2)
                .setVelocityY(velocityNormal, velocitySlow);
    }

    public static class MyBounceInterpolator implements android.view.animation.Interpolator {
        /**
         * Both defaults are overwritten by the only constructor.
         */
        private double mAmplitude = 1;

        private double mFrequency = 10;

        public MyBounceInterpolator(double amplitude, double frequency) {
            mAmplitude = amplitude;
            mFrequency = frequency;
        }

        @Override
        public float getInterpolation(float time) {
            return (float) (-1 * Math.pow(Math.E, -time / mAmplitude) *
                    Math.cos(mFrequency * time) + 1);
        }
    }


}
