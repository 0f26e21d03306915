/*
 * Tests the comment screen reached from the first timeline row's comment button. It lists the
 * post's stored comments, and Send writes a Comment and the user's name under Post_Comments, then
 * clears the field. Back returns to the timeline at the same scroll, destroy removes the screen's
 * last listener, and an empty Send must only show a toast. The timeline helpers come from
 * TimelineActivityTest, and openComments performs the whole route before each check.
 */
package com.alnovan.ansh.tajuddinbaba.sub_timeline_activitys;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alnovan.ansh.tajuddinbaba.R;
import com.alnovan.ansh.tajuddinbaba.TestServices;
import com.alnovan.ansh.tajuddinbaba.helper.TimelineCommentViewHolder;
import com.alnovan.ansh.tajuddinbaba.main_activitys.TimelineActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import static com.alnovan.ansh.tajuddinbaba.main_activitys.TimelineActivityTest.fromTimelineCard;
import static com.alnovan.ansh.tajuddinbaba.main_activitys.TimelineActivityTest.post;
import static com.alnovan.ansh.tajuddinbaba.main_activitys.TimelineActivityTest.read;
import static com.alnovan.ansh.tajuddinbaba.main_activitys.TimelineActivityTest.rows;
import static com.alnovan.ansh.tajuddinbaba.main_activitys.TimelineActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Timeline_comment_ActivityTest {

    private DatabaseReference comments;
    private String postKey;

    @Before
    public void setUp() throws Exception {
        TestServices.reset();
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("devotee@example.com", "secret1");
        DatabaseReference db = FirebaseDatabase.getInstance().getReference();
        db.child("UsersInformation").child(FirebaseAuth.getInstance().getCurrentUser().getUid())
                .child("Name").setValue("Ravi");
        // Darshan has recent_sort 10 against 5 for Other, so it is the top row and openComments
        // opens comments for postKey.
        postKey = post(db, "Darshan", 10, "http://img/1");
        post(db, "Other", 5, "http://img/2");
        comments = db.child("Post_Comments").child(postKey);
    }

    /** From the Timeline card, the first post's comment button, with the feed scrolled to scrollY. */
    private ActivityController<Timeline_comment_Activity> openComments(int scrollY) {
        TimelineActivity timeline = start(fromTimelineCard());
        ((NestedScrollView) timeline.findViewById(R.id.timline_scrollView)).scrollTo(0, scrollY);
        rows(timeline).get(0).timeineCommentButton.performClick();
        Intent intent = shadowOf(timeline).getNextStartedActivity();
        assertEquals(Timeline_comment_Activity.class.getName(), intent.getComponent().getClassName());
        ActivityController<Timeline_comment_Activity> activity =
                Robolectric.buildActivity(Timeline_comment_Activity.class, intent).setup();
        // Idles after setup so the comment list is filled before rows are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static TimelineCommentViewHolder row(Timeline_comment_Activity activity, int index) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.timeline_comment_recyclerView);
        // Gives null for a position whose row is not laid out, so a wrong index fails with a
        // NullPointerException rather than an assertion.
        return (TimelineCommentViewHolder) list.findViewHolderForAdapterPosition(index);
    }

    @Test
    public void listsThePostsComments_sendWritesCommentAndName_backRestoresTimelineScroll() throws Exception {
        Map<String, Object> earlier = new HashMap<>();
        earlier.put("Comment", "Jai Baba");
        earlier.put("name", "Asha");
        // An earlier comment by someone else, using the same Comment and name keys the screen
        // writes.
        comments.push().setValue(earlier);

        ActivityController<Timeline_comment_Activity> controller = openComments(150);
        Timeline_comment_Activity activity = controller.get();
        assertEquals("Asha", row(activity, 0).name.getText().toString());
        assertEquals("Jai Baba", row(activity, 0).comment.getText().toString());

        EditText field = (EditText) activity.findViewById(R.id.timeline_comment_edittext);
        field.setText("Om Sai");
        activity.findViewById(R.id.timeline_comment_send_Button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("", field.getText().toString());
        // The sent comment is expected second, after the earlier one. Its name is Ravi, taken from
        // UsersInformation in setUp, not typed on the screen.
        Iterator<DataSnapshot> stored = read(comments).getChildren().iterator();
        stored.next();
        DataSnapshot sent = stored.next();
        assertEquals("Om Sai", sent.child("Comment").getValue());
        assertEquals("Ravi", sent.child("name").getValue());
        assertEquals("Ravi", row(activity, 1).name.getText().toString());
        assertEquals("Om Sai", row(activity, 1).comment.getText().toString());

        activity.onBackPressed();
        TimelineActivity back = start(shadowOf(activity).getNextStartedActivity());
        assertEquals(150, ((NestedScrollView) back.findViewById(R.id.timline_scrollView)).getScrollY());
        // Closed, the comment screen leaves no listener behind: its name listener goes at destroy.
        controller.pause().stop();
        int listening = TestServices.listeners();
        controller.destroy();
        assertEquals(listening - 1, TestServices.listeners());
    }

    @Test
    public void emptyComment_toastsAndWritesNothing() {
        // Opens with no scroll and the field left empty, then presses Send.
        Timeline_comment_Activity activity = openComments(0).get();
        activity.findViewById(R.id.timeline_comment_send_Button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("No comment!", ShadowToast.getTextOfLatestToast());
        // Null because setUp stored no comments for postKey and the empty send must add none.
        assertNull(read(comments).getValue());
    }
}
