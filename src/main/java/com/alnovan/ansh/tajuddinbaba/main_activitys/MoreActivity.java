/*
 * Gives two cards, one leading to WallpapersActivity and one to Main_Screen_Activity. Both card
 * handlers and the back key follow the same steps: build an intent, start it, set the fade
 * transition, then finish.
 */
package com.alnovan.ansh.tajuddinbaba.main_activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;

import com.alnovan.ansh.tajuddinbaba.R;

/**
 * The "More" screen: the way to the wallpapers, and a card back to the main screen. Each move
 * finishes this activity, as on the About screen.
 */
public class MoreActivity extends AppCompatActivity {

    CardView wallpapersCardView;
    CardView backCardView;

    private void MoveToWallpapersActivity() {
        Intent mainIntent = new Intent(this, WallpapersActivity.class);
        // setFlags(0) clears every flag, so the target starts in the current task in the normal
        // way.
        mainIntent.setFlags(0);
        startActivity(mainIntent);
        overridePendingTransition(R.xml.fade_in, R.xml.fade_out);
        finish();
    }

    private void MoveToBackActivity() {
        Intent mainIntent = new Intent(this, Main_Screen_Activity.class);
        mainIntent.setFlags(0);
        startActivity(mainIntent);
        overridePendingTransition(R.xml.fade_in, R.xml.fade_out);
        finish();
    }

    /**
     * Back leads to Main_Screen_Activity as the root of a fresh task.
     */
    @Override
    public void onBackPressed() {
        // The default back handling runs before the new task is started.
        super.onBackPressed();
        Intent mainIntent = new Intent(this, Main_Screen_Activity.class);
        // CLEAR_TASK takes effect only together with NEW_TASK, added on the next line. Together
        // they clear the task before Main_Screen_Activity starts.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mainIntent);
        overridePendingTransition(R.xml.fade_in, R.xml.fade_out);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);

        wallpapersCardView = findViewById(R.id.More_wallpapersCardView);
        backCardView = findViewById(R.id.More_backCardView);

        wallpapersCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoveToWallpapersActivity();
            }
        });
        backCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoveToBackActivity();
            }
        });
    }
}
