/*
 * Runs the home screen: section cards that each open another activity, an image slider fed from
 * the database, and decorative animations of falling bitmap particles and star bursts. onCreate
 * binds views, opens three Firebase references with keepSynced, reads the slider URLs once and
 * wires click listeners. onStart starts the particle shower after half a second by simulating a
 * click on the container, then disables it, and on the first start in the process runs the version
 * check and the event dialog. Every card handler but the miracle one finishes this screen after
 * launching its target. onDestroy detaches the live listener CheckUpdate may leave.
 */
package com.alnovan.ansh.tajuddinbaba.main_activitys;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnovan.ansh.tajuddinbaba.R;
import com.alnovan.ansh.tajuddinbaba.flower_animation.AnimatorGenerator;
import com.alnovan.ansh.tajuddinbaba.flower_animation.AnimatorManager;
import com.alnovan.ansh.tajuddinbaba.flower_animation.AnimatorSource;
import com.alnovan.ansh.tajuddinbaba.flower_animation.animator.Animator;
import com.alnovan.ansh.tajuddinbaba.flower_animation.animator.BitmapAnimator;
import com.alnovan.ansh.tajuddinbaba.login.CustomSliderAdapter;
import com.alnovan.ansh.tajuddinbaba.login.PicassoImageLoadingService;
import com.alnovan.ansh.tajuddinbaba.offline.App_update_infoAdapter;
import com.alnovan.ansh.tajuddinbaba.offline.offline_mode;
import com.alnovan.ansh.tajuddinbaba.touch_animators.ParticleSystem;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.jcminarro.roundkornerlayout.RoundKornerRelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import ss.com.bannerslider.Slider;

/**
 * Implements AnimatorGenerator so the AnimatorManager built in UpsideManger can ask this activity
 * for each particle; generateAnimator answers with one over the shared scaled bitmap.
 */
public class Main_Screen_Activity extends AppCompatActivity implements AnimatorGenerator{

    private Slider slider;

    CardView miracleCardView, communityCardView, aartiCardView, timelineCardView, moreCardView, eventsCardView, bookCardView, aboutUsCardView, profileCardView;

    private App_update_infoAdapter app_update_infoAdapter;

    /**
     * versionCode is the installed app's code from PackageInfo and remoteVersionCode the value
     * read from App_utils/Version; the update dialog appears only when the installed code is
     * lower.
     */
    long versionCode, remoteVersionCode;
    PackageInfo packageInfo;

    Dialog updateDialog, eventDialog;

    /**
     * Filled by the Udpate_info listener in CheckUpdate and passed to App_update_infoAdapter when
     * that adapter is built.
     */
    List<String> updateInfoList = new ArrayList<>();
    /**
     * Only appended to, by the one-time read in onCreate.
     */
    List<String> sliderImageList = new ArrayList<>();

    private RecyclerView app_update_info_RecycelrView;
    private Button dialog_update_Button;
    private ImageView dialog_closeButton;

    RoundKornerRelativeLayout eventLayout;

    private DatabaseReference versionRef, eventRef, imagesRef;
    private FirebaseAuth mAuth;
    /**
     * Kept so onDestroy can detach the Udpate_info listener; it stays null unless the update
     * dialog was shown.
     */
    private ValueEventListener updateInfoListener;

    private ParticleSystem ps;
    private ViewGroup container;
    private Bitmap bitmap;
    /**
     * size is the side, in pixels, of the square particle bitmap and is also passed to the
     * emission source in UpsideManger; the two velocities come from dimension resources.
     */
    private int size, velocitySlow, velocityNormal;
    private Button shiningStars1, shiningStars2;

    /**
     * Each call builds a new manager through UpsideManger, asks it for 20 initial particles with
     * an emission duration of 0, and starts it.
     */
    private void UpsideAnimation(){
        UpsideManger()
                .setNumInitialCount(20)
                .setEmissionDuration(0)
                .animate();
    }

    /**
     * The Dialog is created before the read starts, so it exists when the callback runs. A remote
     * code higher than the installed one builds and shows the update dialog and then attaches a
     * live listener that fills its list; equal codes dismiss it; a lower remote code does nothing.
     */
    private void CheckUpdate(){
        updateDialog = new Dialog(this);
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(),0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionCode =  packageInfo.versionCode;
        app_update_infoAdapter = new App_update_infoAdapter(updateInfoList);

        versionRef.child("Version").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // The node must hold a whole number. Firebase returns those as Long, and any other
                // type makes this cast throw.
                // A screen already closed by a section card shows no dialog.
                if (isFinishing()) {
                    return;
                }
                remoteVersionCode =  (long) dataSnapshot.getValue();
                Log.e("getVersionCode", String.valueOf(remoteVersionCode));
                Log.e("verCode", String.valueOf(versionCode));

                // Example: installed 3 and remote 5 show the dialog; installed 5 and remote 5 take
                // the dismiss branch; installed 6 and remote 5 leave the screen as is.
                if(versionCode < remoteVersionCode){

                    // The content view is set first, because the findViewById calls below search
                    // the views it inflates.
                    updateDialog.setContentView(R.layout.custom_update_dialog);
                    updateDialog.setCanceledOnTouchOutside(false);

                    app_update_info_RecycelrView = updateDialog.findViewById(R.id.custom_dialog_update_info_recyclerView);
                    dialog_update_Button = updateDialog.findViewById(R.id.custom_dialog_update_button);
                    dialog_closeButton = updateDialog.findViewById(R.id.custom_dialog_closeButton);

                    dialog_update_Button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens a store listing through a market URI with ACTION_VIEW.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.devotionapp")));
                        }
                    });

                    dialog_closeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            updateDialog.dismiss();
                        }
                    });

                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(Main_Screen_Activity.this, LinearLayoutManager.VERTICAL, false);
                    app_update_info_RecycelrView.setLayoutManager(linearLayoutManager);
                    app_update_info_RecycelrView.setHasFixedSize(true);
                    // Clears the default dialog window background, so only the inflated layout
                    // draws.
                    updateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // Shown before the list arrives; its rows appear once the listener below first
                    // fires.
                    updateDialog.show();

                    // This listener stays attached until onDestroy and fires again on every change
                    // under Udpate_info. Each firing refills updateInfoList with all children.
                    updateInfoListener = versionRef.child("Udpate_info").addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            updateInfoList.clear();
                            for(DataSnapshot snapshot : dataSnapshot.getChildren()){
                                // Each child's value is turned to text with toString, so numbers
                                // or other non-string values are listed in their text form.
                                String value = snapshot.getValue().toString();
                                updateInfoList.add(value);
                            }
                            // The adapter is attached inside the callback, so the RecyclerView has
                            // none until the first data arrives.
                            app_update_info_RecycelrView.setAdapter(app_update_infoAdapter);
                            app_update_infoAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {

                        }
                    });

                }else if(versionCode == remoteVersionCode){
                    updateDialog.dismiss();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }

    /**
     * Unlike the other card handlers this one does not finish, so the main screen stays below
     * MiracleActivity in the back stack, which MiracleActivity's back handling relies on.
     */
    private void MoveToMiracleActivity(){
        Intent moveToMiracleActivity = new Intent(Main_Screen_Activity.this, MiracleActivity.class);
        moveToMiracleActivity.setFlags(0);
        startActivity(moveToMiracleActivity);
        // Called right after startActivity so the fade replaces the default transition of that
        // launch.
        overridePendingTransition(R.xml.fade_in,R.xml.fade_out);
    }

    /**
     * Finishes this screen after the launch, so it is not left beneath the gallery in the back
     * stack.
     */
    private void MoveToGalleryActivity(){
        Intent moveToGallery = new Intent(Main_Screen_Activity.this, GalleryActivity.class);
        moveToGallery.setFlags(0);
        startActivity(moveToGallery);
        overridePendingTransition(R.xml.fade_in,R.xml.fade_out);
        finish();
    }

    private void MoveToAartiActivity(){
        Intent moveToAarti = new Intent(Main_Screen_Activity.this, AartiActivity.class);
        moveToAarti.setFlags(0);
        startActivity(moveToAarti);
        overridePendingTransition(R.xml.fade_in,R.xml.fade_out);
        finish();
    }

    private void MoveToTimlineActivity(){
        Intent moveToTimeline = new Intent(Main_Screen_Activity.this, TimelineActivity.class);
        moveToTimeline.setFlags(0);
        startActivity(moveToTimeline);
        overridePendingTransition(R.xml.fade_in,R.xml.fade_out);
        finish();
    }

    /**
     * The only launcher here that leaves the new intent's flags untouched; like most others it
     * finishes this screen.
     */
    private void MovetoMoreActivity(){
        Intent moveToMore = new Intent(Main_Screen_Activity.this, MoreActivity.class);
        startActivity(moveToMore);
        overridePendingTransition(R.xml.fade_in,R.xml.fade_out);
        finish();
    }

    private void MOvetoEventActivity(){
        Intent moveToEvents = new Intent(Main_Screen_Activity.this, EventsActivity.class);
        moveToEvents.setFlags(0);
        startActivity(moveToEvents);
        overridePendingTransition(R.xml.fade_in,R.xml.fade_out);
        finish();
    }

    private void MoveToBookActivity(){
        Intent moveToBooks = new Intent(Main_Screen_Activity.this, BookActivity.class);
        moveToBooks.setFlags(0);
        startActivity(moveToBooks);
        overridePendingTransition(R.xml.fade_in,R.xml.fade_out);
        finish();
    }

    private void MoveToAboutUsActivity(){
        Intent moveToAboutus = new Intent(Main_Screen_Activity.this, AboutusActivity.class);
        moveToAboutus.setFlags(0);
        startActivity(moveToAboutus);
        overridePendingTransition(R.xml.fade_in,R.xml.fade_out);
        finish();
    }

    private void MoveToProfileActivity(){
        Intent moveToProfile = new Intent(Main_Screen_Activity.this, ProfileActvity.class);
        moveToProfile.setFlags(0);
        startActivity(moveToProfile);
        overridePendingTransition(R.xml.fade_in,R.xml.fade_out);
        finish();
    }

    /**
     * Plays the bounce on the tapped button, then fires a star burst once from the tapped view.
     * Each tap builds a new local ParticleSystem, which shadows the ps field.
     */
    private void ShootStars(View view, Button shiningStars){
        final Animation bounceAnimation = AnimationUtils.loadAnimation(Main_Screen_Activity.this, R.anim.flower_bounce);
        // Use custom animation interpolator to achieve the bounce effect
        bounceAnimation.setInterpolator(new MyBounceInterpolator(0.2, 20));
        // Start animating the image
        shiningStars.startAnimation(bounceAnimation);

        ParticleSystem ps = new ParticleSystem(Main_Screen_Activity.this, 100, R.drawable.shining_stars, 5000);
        ps.setSpeedRange(0.1f, 0.25f)
                .setRotationSpeedRange(90, 180)
                .setInitialRotationRange(0, 360)
                .setScaleRange(0.4f,0.4f)
                .oneShot(view, 100);
    }

    /**
     * Reads the event node once and, unless the screen is finishing, fills a dialog with the
     * Image_url picture and Event_text. Both children must be present, since their values are
     * turned to strings directly. Tapping the layout or outside the dialog closes it.
     */
    private void ShowEventDialog(){
        eventDialog = new Dialog(this);
        eventRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (isFinishing()) {
                    return;
                }
                eventDialog.setContentView(R.layout.custom_event_dialog);
                eventDialog.setCanceledOnTouchOutside(true);

                String eventImageURL = dataSnapshot.child("Image_url").getValue().toString();
                String eventText = dataSnapshot.child("Event_text").getValue().toString();

                SimpleDraweeView eventImage = eventDialog.findViewById(R.id.event_custom_dialog_ImageView);
                TextView eventTextView = eventDialog.findViewById(R.id.event_custom_dialog_Descriptiontextview);
                eventLayout = eventDialog.findViewById(R.id.event_custom_dialog_Layout);
                eventLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        eventDialog.dismiss();
                    }
                });

                ProgressBarDrawable pbd  = new  ProgressBarDrawable();
                pbd.setColor(getResources().getColor(R.color.purpleColor));
                pbd.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                pbd.setRadius(getResources().getDimensionPixelSize(R.dimen.drawee_hierarchy_progress_radius2));
                eventImage.getHierarchy().setProgressBarImage(pbd);

                eventImage.setImageURI(eventImageURL);
                eventTextView.setText(eventText);

                // The window animation is set before show so it applies to the opening of the
                // dialog.
                eventDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                eventDialog.show();
                eventDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_screen_);

        mAuth = FirebaseAuth.getInstance();
        versionRef = FirebaseDatabase.getInstance().getReference().child("App_utils");
        // keepSynced keeps a local copy of App_utils up to date, so the single reads in
        // CheckUpdate can be answered from it.
        versionRef.keepSynced(true);

        eventRef = FirebaseDatabase.getInstance().getReference().child("BabaTajEvents_Post");
        eventRef.keepSynced(true);

        imagesRef = FirebaseDatabase.getInstance().getReference().child("LoginTab").child("Images_url");
        imagesRef.keepSynced(true);

        container = findViewById(R.id.main_container);
        shiningStars1 = findViewById(R.id.shining_stars1);
        shiningStars2 = findViewById(R.id.shining_stars2);

        miracleCardView = findViewById(R.id.Main_miracleCardView);
        communityCardView = findViewById(R.id.Main_CommunityCardView);
        aartiCardView = findViewById(R.id.Main_AartiCardView);
        timelineCardView = findViewById(R.id.Main_TimelineCardView);
        moreCardView = findViewById(R.id.Main_moreCardView);
        eventsCardView= findViewById(R.id.Main_eventsCardView);
        bookCardView = findViewById(R.id.Main_bookCardView);
        aboutUsCardView = findViewById(R.id.Main_aboutusCardView);
        profileCardView = findViewById(R.id.Main_profileCardView);
        slider = findViewById(R.id.main_screenimageSlider);
        // Registers the Picasso-based loader with the Slider library before any slider adapter is
        // set.
        Slider.init(new PicassoImageLoadingService(this));

        final Resources res = getResources();
        // The same size sets the bitmap side and the emission offset in UpsideManger.
        size = res.getDimensionPixelSize(R.dimen.big_confetti_size);
        velocitySlow = res.getDimensionPixelOffset(R.dimen.default_velocity_slow);
        velocityNormal = res.getDimensionPixelOffset(R.dimen.default_velocity_normal);

        Bitmap lotus = BitmapFactory.decodeResource(res, R.drawable.lotusflower);
        // Scaled once to size by size without filtering; every particle draws this one bitmap
        // through generateAnimator.
        bitmap = Bitmap.createScaledBitmap(lotus, size, size, false);

        // A click on the container starts the particle shower; onStart triggers it once through
        // callOnClick.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpsideAnimation();
            }
        });

        shiningStars1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShootStars(view,shiningStars1);
            }
        });

        shiningStars2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShootStars(view,shiningStars2);
            }
        });

        // Reads the slider URLs once. For each child the adapter is rebuilt on the list collected
        // so far and the slider reset, so after the loop it shows every URL; with no children the
        // slider gets no adapter.
        imagesRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Log.e("SLIDER_IMAGES", dataSnapshot.getValue().toString());
                for(DataSnapshot snapshot : dataSnapshot.getChildren()){
                    String imageUrl = snapshot.getValue().toString();
                    sliderImageList.add(imageUrl);
                    slider.setAdapter(new CustomSliderAdapter(sliderImageList));
                    slider.setInterval(5000);
                    slider.setLoopSlides(true);
                    slider.hideIndicators();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        miracleCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MoveToMiracleActivity();
            }
        });

        communityCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MoveToGalleryActivity();
            }
        });


        aartiCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MoveToAartiActivity();
            }
        });

        timelineCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MoveToTimlineActivity();
            }
        });

        moreCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MovetoMoreActivity();
            }
        });

        eventsCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MOvetoEventActivity();
            }
        });

        bookCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MoveToBookActivity();
            }
        });

        aboutUsCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MoveToAboutUsActivity();
            }
        });

        profileCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MoveToProfileActivity();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // UpsideManger reads container.getWidth(), which stays 0 until layout, so the shower
        // starts after a 500 ms delay. The container is disabled right after the simulated click,
        // and this runs again on each onStart.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                container.callOnClick();
                container.setEnabled(false);
            }
        },500);

        // updateChecked lives on the Application object. The update check and event dialog
        // therefore run once per process, not on every onStart.
        if(!isFinishing() && ((offline_mode)this.getApplicationContext()).updateChecked==false){
            // Both run in the same start and each builds its own Dialog, so the update and event
            // dialogs can both appear.
            CheckUpdate();
            ShowEventDialog();
            ((offline_mode)this.getApplicationContext()).updateChecked = true;
        }

    }

    @Override
    protected void onDestroy() {
        // Only CheckUpdate's live listener needs removing; the other reads use single-value
        // listeners, which Firebase detaches after they fire.
        super.onDestroy();
        if (updateInfoListener != null) {
            versionRef.child("Udpate_info").removeEventListener(updateInfoListener);
        }
    }

    /**
     * The source is built from 0, -size, the container width and -size; with size 60 and width
     * 1080 these are 0, -60, 1080, -60. The width is read at call time, so a call before layout
     * passes 0.
     */
    private AnimatorManager UpsideManger() {
        AnimatorSource EmissionSource = new AnimatorSource(0, -size, container.getWidth(),-size);
        return new AnimatorManager(this, this, EmissionSource, container)
                .setVelocityX(0, velocitySlow)
                .setVelocityY(velocityNormal, velocitySlow)
                .setRotationalVelocity(180, 90)
                .setTouchEnabled(true);
    }

    @Override
    public Animator generateAnimator(Random random) {
        // Each particle gets a new BitmapAnimator over the same scaled bitmap.
        return new BitmapAnimator(bitmap);
    }

    // Custom bounce interpolator
    class MyBounceInterpolator implements Interpolator {
        /**
         * Both defaults are replaced by the constructor, the only one this class has.
         */
        private double mAmplitude = 1;
        private double mFrequency = 10;

        MyBounceInterpolator(double amplitude, double frequency) {
            mAmplitude = amplitude;
            mFrequency = frequency;
        }

        /**
         * Computes 1 − e^(−t/amplitude)·cos(frequency·t), a cosine whose swing shrinks toward 1.
         * With amplitude 0.2 and frequency 20: t = 0 gives 0; t = 0.1 gives 1 − e^−0.5·cos 2 ≈ 1 +
         * 0.607·0.416 ≈ 1.25, an overshoot; t = 1 gives 1 − e^−5·cos 20 ≈ 1 − 0.0067·0.408 ≈
         * 0.997.
         */
        @Override
        public float getInterpolation(float time) {
            return (float) (-1 * Math.pow(Math.E, -time/ mAmplitude) *
                    Math.cos(mFrequency * time) + 1);
        }
    }
}
