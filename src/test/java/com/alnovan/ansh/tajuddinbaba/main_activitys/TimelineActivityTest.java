/*
 * Tests the timeline feed: rows sorted from the highest recent_sort down, a tap opening
 * PostSecondaryActivity, and the feed scroll coming back after Back. It also checks like and
 * comment counts, with singular wording below two, and that the like button adds and removes the
 * signed-in user's like entry. The public static helpers post, start, fromTimelineCard, rows and
 * read are also used by Timeline_comment_ActivityTest, so changing their signatures or idling
 * affects both files.
 */
package com.alnovan.ansh.tajuddinbaba.main_activitys;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alnovan.ansh.tajuddinbaba.R;
import com.alnovan.ansh.tajuddinbaba.TestServices;
import com.alnovan.ansh.tajuddinbaba.helper.TimelineViewHolder;
import com.alnovan.ansh.tajuddinbaba.sub_timeline_activitys.PostSecondaryActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimelineActivityTest {

    private DatabaseReference db;

    @Before
    public void setUp() throws Exception {
        TestServices.reset();
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("devotee@example.com", "secret1");
        db = FirebaseDatabase.getInstance().getReference();
    }

    /**
     * Writes one post under a new push key of Babataj_timeline_posts and returns that key, so
     * callers can attach likes or comments to it. The varargs become the Images list: two URLs
     * give a pager with 2 pages.
     */
    public static String post(DatabaseReference db, String description, long recentSort, String... images) {
        Map<String, Object> post = new HashMap<>();
        post.put("Description", description);
        post.put("recent_sort", recentSort);
        post.put("Images", Arrays.asList(images));
        DatabaseReference ref = db.child("Babataj_timeline_posts").push();
        ref.setValue(post);
        return ref.getKey();
    }

    /** Starts the timeline as the main screen's Timeline card does (or from a child screen's intent). */
    public static TimelineActivity start(Intent intent) {
        TimelineActivity activity = Robolectric.buildActivity(TimelineActivity.class, intent).setup().get();
        // Advances the main looper by 500 ms of virtual time, so work the activity posts,
        // including delayed posts within that span, has run before the caller reads rows or scroll
        // position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return activity;
    }

    public static Intent fromTimelineCard() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimelineActivity.class);
        // A plain intent with no extras and no flags; Back from child screens yields their own
        // intents, which callers pass to start() instead.
        intent.setFlags(0);
        return intent;
    }

    /** The rows top to bottom (the activity has been laid out while idling). */
    public static List<TimelineViewHolder> rows(TimelineActivity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.Timeline_recyclerView);
        List<TimelineViewHolder> rows = new ArrayList<>();
        // Only rows whose views are attached are children, and child order need not match screen
        // order, hence the sort by top below.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add((TimelineViewHolder) list.getChildViewHolder(list.getChildAt(i)));
        }
        rows.sort((a, b) -> Integer.compare(a.mView.getTop(), b.mView.getTop()));
        return rows;
    }

    @Test
    public void listsPostsHighestRecentSortFirst_tapOpensPostDetail_backRestoresScroll() {
        // Written out of order, so the expected order Newest (30), Middle (20), Oldest (10) can
        // only come from recent_sort.
        post(db, "Middle", 20, "http://img/m1");
        post(db, "Newest", 30, "http://img/n1", "http://img/n2");
        post(db, "Oldest", 10, "http://img/o1");

        TimelineActivity timeline = start(fromTimelineCard());
        List<TimelineViewHolder> rows = rows(timeline);
        assertEquals(3, rows.size());
        String[] expected = {"Newest", "Middle", "Oldest"};
        for (int i = 0; i < 3; i++) {
            assertEquals(expected[i], rows.get(i).descTextview.getText().toString());
        }
        assertEquals(2, ((ViewPager) rows.get(0).mView.findViewById(R.id.timeline_item_viewPager)).getAdapter().getCount());

        ((NestedScrollView) timeline.findViewById(R.id.timline_scrollView)).scrollTo(0, 120);
        rows.get(0).mView.performClick();

        Intent detail = shadowOf(timeline).getNextStartedActivity();
        assertEquals(PostSecondaryActivity.class.getName(), detail.getComponent().getClassName());
        PostSecondaryActivity secondary = Robolectric.buildActivity(PostSecondaryActivity.class, detail).setup().get();
        assertEquals("Newest", ((TextView) secondary.findViewById(R.id.post_secondary_descTextView)).getText().toString());
        assertEquals(2, ((ViewPager) secondary.findViewById(R.id.post_secondary_viewPager)).getAdapter().getCount());

        secondary.onBackPressed();
        // Back from the detail starts a fresh TimelineActivity from the intent
        // PostSecondaryActivity issued; it must open scrolled to 120 again.
        TimelineActivity back = start(shadowOf(secondary).getNextStartedActivity());
        assertEquals(120, ((NestedScrollView) back.findViewById(R.id.timline_scrollView)).getScrollY());
    }

    @Test
    public void likeAndCommentCounts_singularBelowTwo_andLikeTogglesTheUsersEntry() throws Exception {
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        String none = post(db, "None", 30, "http://img/a");
        String one = post(db, "One", 20, "http://img/b");
        String many = post(db, "Many", 10, "http://img/c");
        // Seeds three cases: None has no likes or comments, One has the signed-in user's like and
        // one comment, and Many has likes from u1 and u2 only, plus three comments.
        db.child("Babataj_timeline_posts_likes").child(one).child(uid).setValue("Random");
        db.child("Post_Comments").child(one).push().setValue("c");
        for (String liker : new String[]{"u1", "u2"}) {
            db.child("Babataj_timeline_posts_likes").child(many).child(liker).setValue("Random");
        }
        for (int i = 0; i < 3; i++) {
            db.child("Post_Comments").child(many).push().setValue("c" + i);
        }

        List<TimelineViewHolder> rows = rows(start(fromTimelineCard()));
        // Wording turns plural only from two: 0 and 1 give Like and Comment, while 2 and 3 give
        // Likes and Comments. Only One shows as liked, because only there the signed-in uid has an
        // entry.
        String[][] expected = {{"0 Like", "0 Comment"}, {"1 Like", "1 Comment"}, {"2 Likes", "3 Comments"}};
        boolean[] liked = {false, true, false};
        for (int i = 0; i < 3; i++) {
            assertEquals(expected[i][0], rows.get(i).countTextview.getText().toString());
            assertEquals(expected[i][1], rows.get(i).commentCountTextview.getText().toString());
            assertEquals(liked[i], rows.get(i).likeButton.isLiked());
        }

        TimelineViewHolder row = rows.get(0);
        DatabaseReference myLike = db.child("Babataj_timeline_posts_likes").child(none).child(uid);
        // The first click on None writes Random under the user's uid and the count goes to 1 Like.
        // The second click removes the node, so the read gives null and the count returns to 0
        // Like.
        row.likeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Random", read(myLike).getValue());
        assertEquals("1 Like", row.countTextview.getText().toString());
        assertTrue(row.likeButton.isLiked());

        row.likeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(read(myLike).getValue());
        assertEquals("0 Like", row.countTextview.getText().toString());
        assertFalse(row.likeButton.isLiked());

        // A new post rebinds every row: each row keeps one count listener of each kind.
        int listening = TestServices.listeners();
        post(db, "Fourth", 5, "http://img/d");
        shadowOf(Looper.getMainLooper()).idle();
        // The new Fourth row adds its own like-count and comment-count listeners, so the total
        // rises by exactly 2.
        assertEquals(listening + 2, TestServices.listeners());
    }

    /** The node's current value, read through the database stand-in. */
    public static DataSnapshot read(DatabaseReference ref) {
        // A one-element array lets the anonymous listener hand the snapshot back; result[0] stays
        // null if no callback runs during the idle below.
        final DataSnapshot[] result = new DataSnapshot[1];
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                result[0] = dataSnapshot;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return result[0];
    }
}
