/*
 * Shows the book menu, where two cards open the book sub-screen for a chosen book and five cards
 * move to the other main screens. The navigation methods start their target with a fade and finish
 * this activity. The two book methods leave the menu running, so the back key returns here.
 * Books_beforeActivity learns which book to show from the string extra named "key". Pressing back
 * starts the main screen as the root of a fresh task.
 */
package com.alnovan.ansh.tajuddinbaba.main_activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;

import com.alnovan.ansh.tajuddinbaba.R;
import com.alnovan.ansh.tajuddinbaba.sub_book_activitys.Books_beforeActivity;

public class BookActivity extends AppCompatActivity {

    CardView jivanCharitraCardView;
    CardView stotraCardView;
    CardView moreCardView;
    CardView backCardView;
    CardView aboutusCardView;
    CardView profileCardView;
    private CardView eventCardView;

    /**
     * Each Move method starts its screen with all flags cleared and a fade, then finishes this
     * activity so the book menu is not kept behind it.
     */
    private void MoveToAboutUsActivity() {
        Intent mainIntent = new Intent(this, AboutusActivity.class);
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
     * There is no finish here, unlike the Move methods, so the menu stays on the back stack
     * beneath the book screen. Both putExtra calls use the same name and the later one overwrites
     * the earlier, so the extra received is "JivanCharitra".
     */
    private void MovetoJivanCharitraActivity() {
        Intent mainIntent = new Intent(this, Books_beforeActivity.class);
        mainIntent.setFlags(0);
        mainIntent.putExtra("key","Stotra");
        mainIntent.putExtra("key","JivanCharitra");
        startActivity(mainIntent);
        overridePendingTransition(R.xml.fade_in, R.xml.fade_out);
    }
    private void MovetoStotraActivity() {
        Intent mainIntent = new Intent(this, Books_beforeActivity.class);
        mainIntent.setFlags(0);
        // Books_beforeActivity reads this value to choose the book. The other book card sends
        // "JivanCharitra" under the same name.
        mainIntent.putExtra("key","Stotra");
        startActivity(mainIntent);
        overridePendingTransition(R.xml.fade_in, R.xml.fade_out);
    }

    /**
     * setFlags replaces rather than adds, so only CLEAR_TASK survives the three calls, and
     * NEW_TASK is then added. The main screen becomes the root of a new task, while super has
     * already finished this one.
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
        setContentView(R.layout.activity_book);
        // Every card is looked up before any listener is set. A layout without one of these ids
        // would make that card's setOnClickListener call throw.
        jivanCharitraCardView = findViewById(R.id.Book_jivancharitracardview);
        stotraCardView = findViewById(R.id.Book_stotracardview);
        moreCardView=findViewById(R.id.Book_moreCardView);
        backCardView=findViewById(R.id.Book_backCardView);
        aboutusCardView=findViewById(R.id.Book_aboutusCardView);
        profileCardView=findViewById(R.id.Book_profileCardView);
        eventCardView=findViewById(R.id.Book_eventCardView);

        eventCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoveToEventActivity();
            }
        });

        jivanCharitraCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MovetoJivanCharitraActivity();
            }
        });
        moreCardView.setOnClickListener(new View.OnClickListener() {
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
         stotraCardView.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 MovetoStotraActivity();
             }
         });
    }
}
