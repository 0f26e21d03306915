/*
 * Shows the posts in "Babataj_timeline_posts", ordered by "recent_sort", in a RecyclerView placed
 * inside a NestedScrollView. Each row reads its comment and like counts live from "Post_Comments"
 * and "Babataj_timeline_posts_likes", both keyed by the post's key. The scroll view's vertical
 * offset is tracked in scrollPosition and sent as "position" to the comment and post-detail
 * screens. When an intent carrying a "type" extra starts this screen, onStart scrolls back to that
 * offset after a delay. The like button writes or removes the current user's uid under the post's
 * key in the likes node.
 */
package com.alnovan.ansh.tajuddinbaba.main_activitys;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.alnovan.ansh.tajuddinbaba.R;
import com.alnovan.ansh.tajuddinbaba.helper.TimelineViewHolder;
import com.alnovan.ansh.tajuddinbaba.model.TimelinePost_Model;
import com.alnovan.ansh.tajuddinbaba.sub_timeline_activitys.PostSecondaryActivity;
import com.alnovan.ansh.tajuddinbaba.sub_timeline_activitys.Timeline_comment_Activity;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.like.LikeButton;
import com.like.OnLikeListener;

import java.util.ArrayList;
import java.util.List;

import org.solovyev.android.views.llm.LinearLayoutManager;

public class TimelineActivity extends AppCompatActivity {

    /**
     * mDatabaseRef is the posts node. mDatabaselikeRef is the likes node, shaped as post key, then
     * user uid.
     */
    private DatabaseReference mDatabaseRef,mDatabaselikeRef;
    private FirebaseRecyclerAdapter<TimelinePost_Model, TimelineViewHolder> firebaseRecyclerAdapter;
    private RecyclerView timelineRecyclerView;
    private TimelinePagerAdapter timelinePagerAdapter;
    private FirebaseAuth mAuth;
    private NestedScrollView scrollView;
    private RelativeLayout relativeLayout;

    /**
     * Overwritten on every row bind, so it holds only the images of the row bound last; each row's
     * pager gets the adapter built during its own bind.
     */
    private List<String> all_images_url = new ArrayList<>();
    private String desc;
    /**
     * scrollPosition is the live offset sent to child screens. savedScrollPosition is the offset
     * received back for restoring.
     */
    private int scrollPosition = 0;
    private int savedScrollPosition = 0;
    /**
     * Value of the incoming "type" extra, naming which screen sent the user back here.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timeline);
        mAuth = FirebaseAuth.getInstance();
        timelineRecyclerView = findViewById(R.id.Timeline_recyclerView);
        relativeLayout=findViewById(R.id.timline_relativeLayout);
        scrollView=findViewById(R.id.timline_scrollView);

        mDatabaseRef = FirebaseDatabase.getInstance().getReference().child("Babataj_timeline_posts");
        mDatabaselikeRef = FirebaseDatabase.getInstance().getReference().child("Babataj_timeline_posts_likes");

        // keepSynced(true) keeps the local copy of both nodes up to date even when no listener is
        // attached, so counts are available as soon as rows bind.
        mDatabaselikeRef.keepSynced(true);
        mDatabaseRef.keepSynced(true);

        // View.setOnScrollChangeListener exists only from API 23 (M); older devices use the view
        // tree observer and read the offset from the scroll view directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    scrollPosition = scrollY;

                }
            });
        }else {

            scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    relativeLayout.getScrollX();
                    scrollPosition = scrollView.getScrollY();
                    Log.e("scrollPosition", String.valueOf(scrollPosition));
                }
            });
        }
        // The adapter is built once; its lifecycle owner starts and stops it with this screen.
        LoadPosts();
    }

    @Override
    public void onPause() {
        super.onPause();
        firebaseRecyclerAdapter.startListening();
    }

    @Override
    public void onResume() {
        super.onResume();
        firebaseRecyclerAdapter.startListening();
        Log.e("ONresule","Called");

    }

    @Override
    public void onStart() {
        super.onStart();
        // The adapter was built in onCreate, so onResume and onPause find it too.
        firebaseRecyclerAdapter.startListening();
        // An intent without "type", such as a launch from the main screen, does no scroll
        // restoring.
        if(getIntent().hasExtra("type")){
            type = getIntent().getStringExtra("type");

            if(type.equals("timelineComment")){
                // The static getScrollPosition value is only the fallback for an intent that lacks
                // "position". For example, type "timelineComment" with position 1200 scrolls to y
                // = 1200.
                savedScrollPosition = getIntent().getIntExtra("position", Timeline_comment_Activity.getScrollPosition());
            Log.e("timelineComment",String.valueOf(savedScrollPosition));

            // scrollTo is clamped to the scroll view's current content height, so the 400 ms delay
            // lets rows bind first. If they have not bound by then, the offset is cut short.
            scrollView.postDelayed(new Runnable() {

                @Override
                public void run() {

                    scrollView.scrollTo(0, savedScrollPosition);

                }
            }, 400);
            }else if(type.equals("post_secondary")){
                savedScrollPosition = getIntent().getIntExtra("position", PostSecondaryActivity.getScrollPosition());
                Log.e("post_secondary",String.valueOf(savedScrollPosition));

                scrollView.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        scrollView.scrollTo(0, savedScrollPosition);

                    }
                }, 400);
            }

        }

    }

    @Override
    public void onStop() {
        super.onStop();
        firebaseRecyclerAdapter.stopListening();
    }

    private void LoadPosts() {
        // Disabling nested scrolling leaves all scrolling to the outer NestedScrollView, which is
        // the view whose offset is tracked and restored.
        timelineRecyclerView.setNestedScrollingEnabled(false);

        // The third argument turns on reverse layout: the last item of the ascending "recent_sort"
        // query is drawn at the top.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true);
        timelineRecyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        timelineRecyclerView.addItemDecoration(itemDecoration);
        final Query query = mDatabaseRef.orderByChild("recent_sort");
        FirebaseRecyclerOptions<TimelinePost_Model> options = new FirebaseRecyclerOptions.Builder<TimelinePost_Model>()
                .setQuery(query, TimelinePost_Model.class)
                .setLifecycleOwner(this)
                .build();
        firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<TimelinePost_Model, TimelineViewHolder>(options) {
            View itemView;
            private DatabaseReference commentDatabase;

            @Override
            protected void onBindViewHolder(@NonNull final TimelineViewHolder holder, final int position, @NonNull final TimelinePost_Model timelinePost_model) {

                // The post's database key. The count listeners, the like handler and the comment
                // intent below all use it to reach this post's children.
                final String key = getRef(position).getKey();
                holder.descTextview.setText(timelinePost_model.getDescription());
                holder.activity = TimelineActivity.this;
                commentDatabase = FirebaseDatabase.getInstance().getReference().child("Post_Comments");
                // Listens to the whole Post_Comments node but counts only this post's children. A
                // rebound row first drops the listeners of the post it showed before.
                if (holder.commentListener != null) {
                    commentDatabase.removeEventListener(holder.commentListener);
                    // Both listeners are always assigned together below, so one null check covers
                    // removing both.
                    mDatabaselikeRef.removeEventListener(holder.likeListener);
                }
                holder.commentListener = commentDatabase.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // Counts only this post's comments, e.g. 0 shows "0 Comment", 1 shows "1
                        // Comment", 3 shows "3 Comments".
                        long count = dataSnapshot.child(key).getChildrenCount();
                        if (count < 2) {
                            holder.commentCountTextview.setText(String.valueOf(count) + " Comment");
                        } else {
                            holder.commentCountTextview.setText(String.valueOf(count) + " Comments");
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });
                holder.likeListener = mDatabaselikeRef.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                        long count = dataSnapshot.child(key).getChildrenCount();
                        if (count < 2) {
                            holder.countTextview.setText(String.valueOf(count) + " Like");
                        } else {
                            holder.countTextview.setText(String.valueOf(count) + " Likes");
                        }
                        // The button's state mirrors whether the current user's uid is a child of
                        // this post's likes; this needs a signed-in user.
                        if (dataSnapshot.child(key).hasChild(mAuth.getCurrentUser().getUid())) {
                            holder.likeButton.setLiked(true);
                        } else {
                            holder.likeButton.setLiked(false);
                        }

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });

                all_images_url = timelinePost_model.getImages();
                holder.setDesc(timelinePost_model.getDescription());
                // A copy is needed because putStringArrayList takes an ArrayList, while the
                // model's images come back as a List.
                final ArrayList<String> list = new ArrayList<>();
                for (String all_url : all_images_url) {
                    list.add(all_url);
                }
                timelinePagerAdapter = new TimelinePagerAdapter(TimelineActivity.this, all_images_url);
                holder.setAdapter(timelinePagerAdapter);

                holder.likeButton.setOnLikeListener(new OnLikeListener() {
                    @Override
                    public void liked(LikeButton likeButton) {
                        // Only whether the uid child exists is counted and checked, so the stored
                        // string itself is never read. The write also fires likeListener, which
                        // refreshes the count.
                        mDatabaselikeRef.child(key).child(mAuth.getCurrentUser().getUid()).setValue("Random");
                    }

                    @Override
                    public void unLiked(LikeButton likeButton) {
                        mDatabaselikeRef.child(key).child(mAuth.getCurrentUser().getUid()).removeValue();

                    }
                });


                holder.timeineCommentButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Animation myAnim = AnimationUtils.loadAnimation(TimelineActivity.this, R.anim.flower_bounce);
                        AartiActivity.MyBounceInterpolator interpolator = new AartiActivity.MyBounceInterpolator(0.2, 2.0);
                        myAnim.setInterpolator(interpolator);

                        holder.timeineCommentButton.startAnimation(myAnim);
                        Intent intent = new Intent(TimelineActivity.this, Timeline_comment_Activity.class);
                        intent.putExtra("post_key", key);
                        // Sent so the offset can come back in the "position" extra that onStart
                        // reads.
                        intent.putExtra("position",scrollPosition);
                        startActivity(intent);
                        // Finishing here means the return trip is a fresh launch through onCreate
                        // and onStart, which is where the scroll is restored.
                        finish();
                        overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
                    }
                });


                holder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        Intent intent = new Intent(TimelineActivity.this, PostSecondaryActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("images", list);
                        bundle.putString("desc", timelinePost_model.getDescription());
                        intent.putExtra("position", scrollPosition);
                        // putExtras merges the bundle's images and desc into the same extras as
                        // "position".
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.xml.fade_in, R.xml.fade_out);
                    }
                });
            }

            @NonNull
            @Override
            public TimelineViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.timeline_item, parent, false);
                return new TimelineViewHolder(itemView);

            }


        };
        timelineRecyclerView.setAdapter(firebaseRecyclerAdapter);
        firebaseRecyclerAdapter.notifyDataSetChanged();
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed has already finished this screen; the main screen is then started
        // with default flags.
        Intent back = new Intent(TimelineActivity.this, Main_Screen_Activity.class);
        startActivity(back);
        overridePendingTransition(R.xml.fade_in, R.xml.fade_out);
        finish();
    }
}
