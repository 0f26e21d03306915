/*
 * Lists and posts comments for one post, picked by the "post_key" extra. Comments are read from
 * Post_Comments/<post_key> through a FirebaseRecyclerAdapter, and new ones are pushed to that same
 * node. Each new comment carries the user name that a value listener on UsersInformation/<uid>
 * keeps in user_name. onCreate wires the views, attaches the name listener, sets the send handler
 * and only then calls LoadPosts; onDestroy detaches the name listener. The incoming position is
 * kept in a static field and handed back to TimelineActivity on back.
 */
package com.alnovan.ansh.tajuddinbaba.sub_timeline_activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alnovan.ansh.tajuddinbaba.R;
import com.alnovan.ansh.tajuddinbaba.helper.TimelineCommentViewHolder;
import com.alnovan.ansh.tajuddinbaba.main_activitys.AartiActivity;
import com.alnovan.ansh.tajuddinbaba.main_activitys.TimelineActivity;
import com.alnovan.ansh.tajuddinbaba.model.Timeline_Comment_model;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;
import java.util.Map;

public class Timeline_comment_Activity extends AppCompatActivity {

    private ImageView sendButton;
    private EditText commentEdittext;
    private String post_key,user_name;
    private FirebaseAuth mAuth;
    private FirebaseRecyclerAdapter<Timeline_Comment_model,TimelineCommentViewHolder> firebaseRecyclerAdapter;
    private DatabaseReference comment_databaseRef,allComments_databaseRef;
    private DatabaseReference nameDb;
    private ValueEventListener nameListener;
    private RecyclerView comment_RecyclerView;
    /**
     * Static and shared by all instances; getScrollPosition and onBackPressed both return whatever
     * the most recent onCreate stored.
     */
    private static int position;

    /**
     * Lists comments under this post, ordered by "recent_sort". Because the lifecycle owner is
     * set, the adapter listens only while the activity is started. This runs once, from onCreate.
     */
    private void LoadPosts() {
        Query query = comment_databaseRef
                .orderByChild("recent_sort");
        FirebaseRecyclerOptions options = new FirebaseRecyclerOptions.Builder<Timeline_Comment_model>()
                .setQuery(query,Timeline_Comment_model.class)
                .setLifecycleOwner(this)
                .build();

        firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<Timeline_Comment_model, TimelineCommentViewHolder>(options) {
            @Override
            protected void onBindViewHolder(@NonNull TimelineCommentViewHolder holder, int position, @NonNull Timeline_Comment_model comment_model) {

                holder.comment.setText(comment_model.getComment());
                holder.name.setText(comment_model.getName());
            }

            @NonNull
            @Override
            public TimelineCommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_item_layout,parent,false);
                return new TimelineCommentViewHolder(itemView);
            }
        };
        // The scroll runs 400 ms later and reads the item count at that moment, so it lands on
        // whatever item is last by then; with no items yet the index passed is -1.
        comment_RecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                comment_RecyclerView.scrollToPosition(firebaseRecyclerAdapter.getItemCount()-1);
            }
        },400);
        comment_RecyclerView.setAdapter(firebaseRecyclerAdapter);
        firebaseRecyclerAdapter.notifyDataSetChanged();
    }

    public static int getScrollPosition(){
        return position;
    }

    @Override
    public void onBackPressed() {
        // A fresh TimelineActivity is started with type "timelineComment" and the stored position,
        // so the timeline can restore its scroll, and this activity then finishes.
        super.onBackPressed();
        Intent myIntent = new Intent(this, TimelineActivity.class);
        myIntent.putExtra("type","timelineComment");
        myIntent.putExtra("position",position);
        startActivity(myIntent);
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
        finish();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timeline_comment_);

        // post_key names the comment node, and comment_databaseRef below is built from it.
        post_key = getIntent().getStringExtra("post_key");
        position = getIntent().getIntExtra("position",0);
        mAuth = FirebaseAuth.getInstance();

        comment_databaseRef = FirebaseDatabase.getInstance().getReference().child("Post_Comments").child(post_key);

        allComments_databaseRef = FirebaseDatabase.getInstance().getReference().child("Post_Comments");
        nameDb = FirebaseDatabase.getInstance().getReference().child("UsersInformation");

        commentEdittext = findViewById(R.id.timeline_comment_edittext);
        sendButton = findViewById(R.id.timeline_comment_send_Button);
        comment_RecyclerView = findViewById(R.id.timeline_comment_recyclerView);

        comment_RecyclerView.setHasFixedSize(true);
        comment_RecyclerView.setLayoutManager(new LinearLayoutManager(Timeline_comment_Activity.this,LinearLayoutManager.VERTICAL,false));
        // This listener stays attached until onDestroy, so user_name follows later changes to the
        // "Name" field. Sending is enabled only once the first callback has set user_name.
        sendButton.setEnabled(false);
        // getCurrentUser() is dereferenced directly, and FirebaseAuth returns null when no one is
        // signed in, so a signed-in user is a precondition for opening this screen.
        nameListener = nameDb.child(mAuth.getCurrentUser().getUid()).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                Object name = dataSnapshot.child("Name").getValue();
                // A missing "Name" child leaves user_name null rather than the text "null"; a
                // comment sent then carries a null name.
                user_name = name == null ? null : name.toString();
                // Enabled on the first callback whatever the name turned out to be, including when
                // it was missing.
                sendButton.setEnabled(true);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String comment = commentEdittext.getText().toString();
                // Only the empty string is rejected with a toast; text made only of spaces is not
                // empty and is sent.
                if(!(comment.isEmpty())) {
                    Animation animation = AnimationUtils.loadAnimation(Timeline_comment_Activity.this, R.anim.flower_bounce);
                    double amplitude = 0.1;
                    double frequency = 10;
                    AartiActivity.MyBounceInterpolator interpolator = new AartiActivity.MyBounceInterpolator(amplitude, frequency);
                    animation.setInterpolator(interpolator);
                    sendButton.startAnimation(animation);

                    // Each comment gets a new push() key under this post and holds just "Comment"
                    // and "name"; nothing here writes the "recent_sort" child that the list query
                    // orders on.
                    Map value = new HashMap();
                    value.put("Comment", comment);
                    value.put("name",user_name);
                    comment_databaseRef.push().setValue(value);

                    // The box is cleared as soon as setValue is called, without waiting for the
                    // write to finish.
                    commentEdittext.setText("");
                }else {
                    Toast.makeText(Timeline_comment_Activity.this,"No comment!",Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Must stay after the assignments above, since LoadPosts uses both comment_databaseRef and
        // comment_RecyclerView.
        LoadPosts();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the same listener from the same uid path it was added to. This dereferences
        // getCurrentUser() again, so the user must still be signed in when the activity is
        // destroyed.
        nameDb.child(mAuth.getCurrentUser().getUid()).removeEventListener(nameListener);
    }
}
