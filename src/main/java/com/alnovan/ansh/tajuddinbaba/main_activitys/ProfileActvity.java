/*
 * Shows the signed-in user's name from their record under Common.user_info, keyed by their uid,
 * and turns six card views into navigation. Five cards each start another screen with a fade and
 * finish this one; the logout card signs out first and then opens the login screen. The name
 * listener added in onCreate is kept in nameListener together with nameRef, so onDestroy can
 * remove it from the same reference. onDestroy therefore relies on onCreate having reached that
 * point. Back goes to the main screen as the root of a cleared task.
 */
package com.alnovan.ansh.tajuddinbaba.main_activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import com.alnovan.ansh.tajuddinbaba.Common.Common;
import com.alnovan.ansh.tajuddinbaba.R;
import com.alnovan.ansh.tajuddinbaba.login.LoginTabActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class ProfileActvity extends AppCompatActivity {

    /**
     * Used both for the current user's uid in onCreate and for signing out in Logout.
     */
    private FirebaseAuth mAuth;
    private CardView eventsCardview;
    CardView moreCardView,bookCardView,aboutusCardView,backCardView,logoutCardView;
    /**
     * ref is the whole Common.user_info node. nameRef is the current user's child of it, kept so
     * the listener is removed from the reference it was added to.
     */
    private DatabaseReference ref, nameRef;
    private ValueEventListener nameListener;
    TextView nameTextView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_actvity);

        eventsCardview=findViewById(R.id.Profile_eventsCardView);
        moreCardView=findViewById(R.id.Profile_moreCardView);
        bookCardView=findViewById(R.id.Profile_bookCardView);
        aboutusCardView=findViewById(R.id.Profile_aboutusCardView);
        backCardView=findViewById(R.id.Profile_backCardView);
        nameTextView=findViewById(R.id.Profile_nameTextview);
        logoutCardView=findViewById(R.id.Profile_logoutcardview);
        mAuth=FirebaseAuth.getInstance();

        // Both the node and the child are read only after mAuth is set, because the child key
        // comes from the current user's uid.
        ref= FirebaseDatabase.getInstance().getReference().child(Common.user_info);
        eventsCardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MoveToEventActivity();
            }
        });


        // Needs a signed-in user, because getCurrentUser() returns null when nobody is signed in.
        // The listener stays attached until onDestroy, so the name updates whenever the record
        // changes.
        nameRef = ref.child(mAuth.getCurrentUser().getUid());
        // addValueEventListener returns the listener it was given, so nameListener is the exact
        // handle that onDestroy passes to removeEventListener.
        nameListener = nameRef
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                        // A record without a "Name" child, or none at all, shows no name.
                        Object name=dataSnapshot.child("Name").getValue();
                        nameTextView.setText(name==null ? null : name.toString());



                    }

                    // A cancelled read leaves whatever name was last shown.
                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });



        moreCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MoveToMoreActivity();
            }
        });

        bookCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MoveToBookActivity();
            }
        });

        aboutusCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MoveToAboutusActivity();
            }
        });

        backCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MoveToBackActivity();
            }
        });

        logoutCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 Logout();
            }
        });

    }

    /**
     * Signing out before starting the login screen means that screen finds no current user.
     * finish() takes this screen off the stack, so back from login cannot return to a screen whose
     * onCreate needs a signed-in user.
     */
    private void Logout()
    {
        mAuth.signOut();
        Intent loginIntent=new Intent(ProfileActvity.this, LoginTabActivity.class);
        // With flags 0 this is a standard launch: the login screen goes on top of the current
        // task.
        loginIntent.setFlags(0);
        startActivity(loginIntent);
        // Called right after startActivity, so the fade pair replaces the default animation for
        // this one transition.
        overridePendingTransition(R.xml.fade_in, R.xml.fade_out);
        finish();
    }

    /**
     * Each MoveTo method follows the same three steps: start the target, apply the fade, finish
     * this screen. Finishing keeps this profile screen out of the back stack.
     */
    private void MoveToEventActivity()
    {
        Intent intent=new Intent(ProfileActvity.this,EventsActivity.class);
        intent.setFlags(0);
        startActivity(intent);
        overridePendingTransition(R.xml.fade_in, R.xml.fade_out);
        finish();
    }
    private void MoveToMoreActivity()
    {
        Intent intent=new Intent(ProfileActvity.this,MoreActivity.class);
        intent.setFlags(0);
        startActivity(intent);
        overridePendingTransition(R.xml.fade_in, R.xml.fade_out);
        finish();

    }
    private void MoveToBookActivity()
    {
        Intent intent=new Intent(ProfileActvity.this,BookActivity.class);
        intent.setFlags(0);
        startActivity(intent);
        overridePendingTransition(R.xml.fade_in, R.xml.fade_out);
        finish();
    }
    private void MoveToAboutusActivity()
    {
        Intent intent=new Intent(ProfileActvity.this,AboutusActivity.class);
        intent.setFlags(0);
        startActivity(intent);
        overridePendingTransition(R.xml.fade_in, R.xml.fade_out);
        finish();
    }
    /**
     * Reaches the same main screen as the back button, but with a standard launch into the current
     * task rather than a cleared one.
     */
    private void MoveToBackActivity()
    {
        Intent intent=new Intent(ProfileActvity.this,Main_Screen_Activity.class);
        intent.setFlags(0);
        startActivity(intent);
        overridePendingTransition(R.xml.fade_in, R.xml.fade_out);
        finish();

    }

    /**
     * Removing the listener stops database updates from reaching a text view whose activity has
     * been destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        nameRef.removeEventListener(nameListener);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes this activity; the main screen is started
        // afterwards.
        super.onBackPressed();

        Intent mainIntent = new Intent(ProfileActvity.this, Main_Screen_Activity.class);
        // setFlags replaces the whole flag set each time. The flags in effect are therefore
        // CLEAR_TASK from the last setFlags plus NEW_TASK added after it, so the task is cleared
        // and the main screen becomes its only screen.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mainIntent);

        overridePendingTransition(R.xml.fade_in, R.xml.fade_out);
        finish();

    }
}
