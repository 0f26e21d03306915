/*
 * Plays a splash video with a start-up sound, then routes the user by sign-in state and account
 * record. Both players start together once the video is prepared. The end of the sound, not of the
 * video, releases the sound and calls CheckandMove. A signed-out user goes to LoginTabActivity.
 * For a signed-in user, a single read of the Common.user_info node checks for a child named by the
 * user's uid, which picks SetupAccountActivity or WakiActivity. Each path finishes this activity
 * after starting the next one.
 */
package com.alnovan.ansh.tajuddinbaba.start_up;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.alnovan.ansh.tajuddinbaba.Common.Common;
import com.alnovan.ansh.tajuddinbaba.R;
import com.alnovan.ansh.tajuddinbaba.login.LoginTabActivity;
import com.alnovan.ansh.tajuddinbaba.login.SetupAccountActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.yqritc.scalablevideoview.ScalableType;
import com.yqritc.scalablevideoview.ScalableVideoView;

import java.io.IOException;

public class SplashScreen extends AppCompatActivity {
    ScalableVideoView splashVideo;
    MediaPlayer startupSound;
    FirebaseAuth auth;
    DatabaseReference userInfoRef;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds content, which is why these
        // calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_screen);

        auth = FirebaseAuth.getInstance();

        userInfoRef = FirebaseDatabase.getInstance().getReference().child(Common.user_info);
        // Keeps the user info node cached locally, so the single read in Checkourusers can be
        // answered from local data.
        userInfoRef.keepSynced(true);

        splashVideo = findViewById(R.id.Splash_screen_videoview);
        startupSound = MediaPlayer.create(getApplicationContext(), R.raw.app_start_up_sound);
        try {
            splashVideo.setRawData(R.raw.babataj_splashscreen);
            splashVideo.setScalableType(ScalableType.CENTER_TOP_CROP);

            // Starting the sound inside the video's prepared callback lines the two up. The end of
            // the sound is what later moves the user on.
            splashVideo.prepare(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    splashVideo.start();
                    startupSound.start();
                }
            });

        }
        catch (IOException ioe){
            ioe.printStackTrace();
        }

        startupSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The player is released before routing. Only onDestroy's release may touch
                // startupSound after this.
                startupSound.release();
                CheckandMove();

            }

        });

        splashVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The video frees its player only when it ends, and moving on does not wait for
                // it.
                splashVideo.release();
            }
        });


    }

    /**
     * A null current user means no signed-in session, so the user goes straight to login.
     */
    private void CheckandMove() {
        if (auth.getCurrentUser() != null){
            Checkourusers();

        }else {
            startActivity(new Intent(SplashScreen.this, LoginTabActivity.class));
            overridePendingTransition(R.xml.fade_in,R.xml.fade_out);
            finish();

        }
    }

    private void Checkourusers() {
        // getCurrentUser is non-null here because CheckandMove, the only caller, checked it first.
        final String uid = auth.getCurrentUser().getUid();
        Log.e("CheckUserTag","Used");
        userInfoRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Intent i;
                // An account counts as set up when user_info has a child keyed by the uid. The
                // child's contents are not inspected.
                if (!dataSnapshot.hasChild(uid)) {
                i = new Intent(SplashScreen.this,SetupAccountActivity.class);
                }
                else {
                    i = new Intent(SplashScreen.this,WakiActivity.class);
                }

                startActivity(i);overridePendingTransition(R.xml.fade_in,R.xml.fade_out);
                finish();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On a failed read the user stays on the splash screen with only this message.
                // Nothing retries or navigates.
                Toast.makeText(SplashScreen.this,"Could not read your account. Please try again.",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** The sound's completion routes the user, so leaving before it ends releases it too. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        startupSound.release();
    }


}
