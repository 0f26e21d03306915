/*
 * Completes a signed-in user's profile: the name, city and phone number entered here are merged
 * into that user's node under Common.user_info, and the main screen opens once the write succeeds.
 * onCreate finds the views and Firebase handles, and a click on the setup card runs
 * SavetoDatabase, which validates, writes and navigates.
 */
package com.alnovan.ansh.tajuddinbaba.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alimuzaffar.lib.widgets.AnimatedEditText;
import com.alnovan.ansh.tajuddinbaba.Common.Common;
import com.alnovan.ansh.tajuddinbaba.R;
import com.alnovan.ansh.tajuddinbaba.main_activitys.Main_Screen_Activity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;
import java.util.Map;

public class SetupAccountActivity extends AppCompatActivity {

    //--------------Firebase objects---------------------
    private FirebaseAuth mAuth;
    /**
     * Points at the user_info node; each save goes one level down, to the current uid.
     */
    private DatabaseReference databaseReference;
    //--------------End Firebase objects---------------------
    private AnimatedEditText nameEdittext,cityEditText,numberEditText;

    private CardView setupButton;

    /**
     * Reads the uid first, so it expects a user to be signed in when the card is clicked.
     */
    private void SavetoDatabase() {
        String uid = mAuth.getCurrentUser().getUid();
        String userName = nameEdittext.getText().toString();
        String userCity = cityEditText.getText().toString();
        String userNumber = numberEditText.getText().toString();

        // TextUtils.isEmpty does not trim, so a field holding only spaces passes; all three fields
        // must hold at least one character, or nothing is written and a toast explains why.
        if (!TextUtils.isEmpty(nameEdittext.getText().toString())&&
                !TextUtils.isEmpty(numberEditText.getText().toString())&&
                !TextUtils.isEmpty(cityEditText.getText().toString())){
            DatabaseReference reference = databaseReference.child(uid);
            // A raw map lets the Common key constants be used directly as child names.
            Map map = new HashMap();
            map.put(Common.user_name,userName);
            map.put(Common.user_number,userNumber);
            map.put(Common.user_city,userCity);

            // updateChildren writes only these three keys, so other children of this uid, such as
            // an email key written at registration, stay.
            reference.updateChildren(map)
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            // A failed write keeps the user here, with its message.
                            if (!task.isSuccessful()){
                                Toast.makeText(SetupAccountActivity.this,task.getException().getMessage(),Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Navigation happens only after a confirmed write; finishing this
                            // activity keeps Back from returning to setup.
                            Intent intent = new Intent(SetupAccountActivity.this, Main_Screen_Activity.class);
                            startActivity(intent);
                            overridePendingTransition(R.xml.fade_in,R.xml.fade_out);
                            finish();
                        }
                    });

        }
        else {
            Toast.makeText(this,"Your information fields are empty!!",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_account);
        mAuth = FirebaseAuth.getInstance();
        databaseReference = FirebaseDatabase.getInstance().getReference().child(Common.user_info);


        nameEdittext = findViewById(R.id.Setup_nameEdittext);
        cityEditText = findViewById(R.id.Setup_cityEdittext);
        numberEditText = findViewById(R.id.Setup_numberEdittext);

        // The card acts as the button; each click reads the fields again, so repeated clicks can
        // start several writes.
        setupButton = findViewById(R.id.Setup_processButton);
        setupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SavetoDatabase();
            }
        });


    }
}
