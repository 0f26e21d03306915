/*
 * Shows the about-us screen and turns five card views into navigation buttons for the other main
 * screens. onCreate looks up each card by id and attaches a click listener that calls one of the
 * private Move methods. Each Move method starts its target activity with a fade transition and
 * then finishes this one, so the about-us screen is not kept beneath the new screen. The back key
 * instead returns to the main screen as the root of a fresh task.
 */
package com.alnovan.ansh.tajuddinbaba.main_activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;

import com.alnovan.ansh.tajuddinbaba.R;

public class AboutusActivity extends AppCompatActivity {

    private CardView eventsCardView;
    CardView moreCardView;
    CardView bookCardView;
    CardView backCardView;
    CardView profileCardView;

    /**
     * Called by the back card. Unlike onBackPressed it clears no task, so the main screen is
     * placed on top of whatever remains of the back stack once this activity finishes.
     */
    private void MoveToBackActivity() {
        Intent mainIntent = new Intent(this, Main_Screen_Activity.class);
        mainIntent.setFlags(0);
        startActivity(mainIntent);
        // The transition is set right after startActivity so it applies to this switch. The same
        // fade pair is used on every screen.
        overridePendingTransition(R.xml.fade_in, R.xml.fade_out);
        finish();
    }

    private void MoveToBookActivity() {
        Intent mainIntent = new Intent(this, BookActivity.class);
        mainIntent.setFlags(0);
        startActivity(mainIntent);
        overridePendingTransition(R.xml.fade_in, R.xml.fade_out);
        finish();
    }
    private void MoveToEventActivity() {
        Intent mainIntent = new Intent(this, EventsActivity.class);
        mainIntent.setFlags(0);
        startActivity(mainIntent);
        overridePendingTransition(R.xml.fade_in, R.xml.fade_out);
        finish();
    }
    private void MoveToMoreActivity() {
        Intent mainIntent = new Intent(this, MoreActivity.class);
        mainIntent.setFlags(0);
        startActivity(mainIntent);
        overridePendingTransition(R.xml.fade_in, R.xml.fade_out);
        finish();
    }
    private void MoveToProfileActivity() {
        Intent mainIntent = new Intent(this, ProfileActvity.class);
        mainIntent.setFlags(0);
        startActivity(mainIntent);
        overridePendingTransition(R.xml.fade_in, R.xml.fade_out);
        finish();
    }

    /**
     * super.onBackPressed already finishes this activity. Each setFlags call replaces the previous
     * flags, so the intent carries CLEAR_TASK plus the NEW_TASK added after it. Together these
     * start the main screen in a new task with the earlier screens removed.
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
        setContentView(R.layout.activity_aboutus);

         // Views can only be found after setContentView. An id absent from activity_aboutus would
         // give null, and the setOnClickListener call on that view below would throw.
         eventsCardView = findViewById(R.id.Aboutus_eventsCardView);
         moreCardView=findViewById(R.id.Aboutus_moreCardView);
         bookCardView=findViewById(R.id.Aboutus_bookCardView);
         backCardView=findViewById(R.id.Aboutus_backCardView);
         profileCardView=findViewById(R.id.Aboutus_profileCardView);

        eventsCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoveToEventActivity();
            }
        });
         moreCardView.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 MoveToMoreActivity();
             }
         });
         bookCardView.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 MoveToBookActivity();
             }
         });
         backCardView.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 MoveToBackActivity();
             }
         });
         profileCardView.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 MoveToProfileActivity();
             }
         });
    }
}
