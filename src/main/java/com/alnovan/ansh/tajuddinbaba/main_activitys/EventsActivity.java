/*
 * Shows the current event post, an image and its text read live from the database node
 * BabaTajEvents_Post. Three seconds after the screen becomes visible, it also plays a star
 * particle burst over a button. onCreate wires the navigation cards and registers the database
 * listener, onStart schedules the automatic burst on a Handler, and onStop cancels it. onDestroy
 * removes the listener, so the listener lives from creation to destruction while the timer runs
 * only while the screen is visible. Unlike the other main screens, the Move methods here do not
 * finish this activity, so it stays on the back stack beneath the screen it opens.
 */
package com.alnovan.ansh.tajuddinbaba.main_activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.TextView;

import com.alnovan.ansh.tajuddinbaba.R;
import com.alnovan.ansh.tajuddinbaba.touch_animators.ParticleSystem;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class EventsActivity extends AppCompatActivity {
    /**
     * imageUrl and eventText hold the values last read from the post and are rewritten on each
     * data change.
     */
    String imageUrl;
    private DatabaseReference events_post_dr;
    private ValueEventListener eventsListener;
    /**
     * Created in onStart and emptied in onStop. The lifecycle always runs onStart before onStop,
     * so it is set by the time onStop uses it.
     */
    private Handler handler;
    private SimpleDraweeView imageView;
    private TextView descTextview;
    String eventText;
    private Button button;
    CardView backCardView;
    CardView bookCardView;
    CardView aboutusCardView;
    private CardView moreCardview;
    CardView profileCardView;
    /**
     * No finish follows the start, so this activity is stopped rather than ended. onStop then
     * cancels any pending burst, and the database listener stays registered until the activity is
     * destroyed.
     */
    private void MoveToAboutUsActivity() {
        Intent mainIntent = new Intent(this, AboutusActivity.class);
        mainIntent.setFlags(0);
        startActivity(mainIntent);
        overridePendingTransition(R.xml.fade_in, R.xml.fade_out);
    }

    private void MoveToBackActivity() {
        Intent mainIntent = new Intent(this, Main_Screen_Activity.class);
        mainIntent.setFlags(0);
        startActivity(mainIntent);
        overridePendingTransition(R.xml.fade_in, R.xml.fade_out);
    }
    private void MoveToBookActivity() {
        Intent mainIntent = new Intent(this, BookActivity.class);
        mainIntent.setFlags(0);
        startActivity(mainIntent);
        overridePendingTransition(R.xml.fade_in, R.xml.fade_out);
    }
    private void MoveToMoreActivity() {
        Intent mainIntent = new Intent(this, MoreActivity.class);
        mainIntent.setFlags(0);
        startActivity(mainIntent);
        overridePendingTransition(R.xml.fade_in, R.xml.fade_out);
    }
    private void MoveToProfileActivity() {
        Intent mainIntent = new Intent(this, ProfileActvity.class);
        mainIntent.setFlags(0);
        startActivity(mainIntent);
        overridePendingTransition(R.xml.fade_in, R.xml.fade_out);
    }

    /**
     * setFlags replaces rather than adds, so only CLEAR_TASK is kept before NEW_TASK is added. The
     * main screen then opens as the root of a new task after super has finished this activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent mainIntent = new Intent(this, Main_Screen_Activity.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mainIntent);
        overridePendingTransition(R.xml.fade_in, R.xml.fade_out);
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which is why the title removal
        // and the full-screen flag come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_events);
        moreCardview = findViewById(R.id.Event_moreCardView);
        backCardView = findViewById(R.id.Event_backCardView);
        bookCardView = findViewById(R.id.Event_bookCardView);
        aboutusCardView = findViewById(R.id.Event_aboutusCardView);
        profileCardView=findViewById(R.id.Event_profileCardView);

        events_post_dr = FirebaseDatabase.getInstance().getReference().child("BabaTajEvents_Post");
        // keepSynced keeps a local copy of this node updated, so the listener can be answered from
        // the cached post.
        events_post_dr.keepSynced(true);

        imageView = findViewById(R.id.Events_item_ImageView);
        descTextview= findViewById(R.id.Event_Item_Descriptiontextview);
        button=findViewById(R.id.Events_above_button);

        // Fires once with the current post and again on every change, so edits appear while the
        // screen is open. onDestroy removes it.
        eventsListener = events_post_dr.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Both values are read as children of the single post node. Each change rebuilds
                // the progress drawable and sets the image URI, so a new URL replaces the picture
                // and new text replaces the description.
                imageUrl = dataSnapshot.child("Image_url").getValue().toString();
                eventText = dataSnapshot.child("Event_text").getValue().toString();
                ProgressBarDrawable progressBarDrawable = new ProgressBarDrawable();
                progressBarDrawable.setColor(getResources().getColor(R.color.purpleColor));
                progressBarDrawable.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                progressBarDrawable.setRadius(getResources().getDimensionPixelSize(R.dimen.drawee_hierarchy_progress_radius2));
                // The progress bar image is installed before setImageURI so it shows while the new
                // image loads.
                imageView.getHierarchy().setProgressBarImage(progressBarDrawable);
                imageView.setImageURI(imageUrl);
                descTextview.setText(eventText);

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh particle system is built on every click, with the clicked view as its
                // origin, so the timed call from onStart and a real tap give the same effect.
                new ParticleSystem(EventsActivity.this, 100, R.drawable.shining_stars, 3000)
                        .setAcceleration(0.00013f, 90)
                        .setScaleRange(0.25f, 0.25f)
                        .setSpeedByComponentsRange(0f, 0f, 0.05f, 0.1f)
                        .setFadeOut(200, new AccelerateInterpolator())
                        .emitWithGravity(v, Gravity.BOTTOM, 30);
            }
        });
        moreCardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoveToMoreActivity();
            }
        });
        backCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoveToBackActivity();
            }
        });
        bookCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoveToBookActivity();
            }
        });
        aboutusCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoveToAboutUsActivity();
            }
        });
        profileCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoveToProfileActivity();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new Handler is created on each start. Because onStart runs on the main thread, its
        // callbacks run there too, where callOnClick may touch views.
        handler = new Handler();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // callOnClick runs the button's listener directly without any touch, so the burst
                // appears 3000 ms after each start.
                button.callOnClick();
            }
        }, 3000);   //3 seconds

    }

    /** A stop within the 3 s cancels the burst; the next start posts it again. */
    @Override
    protected void onStop() {
        super.onStop();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This removes the same listener object that addValueEventListener returned in onCreate.
        // Without it, the database would keep calling onDataChange with views of a destroyed
        // activity.
        events_post_dr.removeEventListener(eventsListener);
    }
}
