/*
 * Tests MiracleActivity's list of stories from the Miracles node. Rows must be ordered by
 * recent_sort, highest first, and must follow edits and additions live. Back must send a reuse
 * intent for the main screen. miracle builds each child map with the fields Title, Description and
 * recent_sort. rows lays the list out and reads each row's title and story in on-screen order.
 */
package com.alnovan.ansh.tajuddinbaba.main_activitys;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alnovan.ansh.tajuddinbaba.R;
import com.alnovan.ansh.tajuddinbaba.TestServices;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MiracleActivityTest {

    @Before
    public void setUp() throws Exception {
        TestServices.reset();
    }

    private static Map<String, Object> miracle(String title, String story, long recentSort) {
        Map<String, Object> m = new HashMap<>();
        m.put("Title", title);
        m.put("Description", story);
        // recent_sort is a number, and the test expects rows in descending order of it.
        m.put("recent_sort", recentSort);
        return m;
    }

    /** Title and story of each row, from the top of the screen down. */
    private static String rows(RecyclerView list) {
        GalleryActivityTest.layOut(list);
        // Keyed by each row's top edge, the TreeMap yields rows top to bottom, whatever order the
        // children have in the RecyclerView.
        TreeMap<Integer, String> rows = new TreeMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.put(row.getTop(), ((TextView) row.findViewById(R.id.miracle_item_titleTextview)).getText() + ": "
                    + ((TextView) row.findViewById(R.id.miracle_item_storyTextview)).getText());
        }
        // Produces, for example, "New: latest story, Middle: second story, Old: first story".
        return String.join(", ", rows.values());
    }

    @Test
    public void listsMiraclesHighestRecentSortFirst_andFollowsChanges() {
        DatabaseReference miracles = FirebaseDatabase.getInstance().getReference().child("Miracles");
        miracles.push().setValue(miracle("Old", "first story", 1));
        // The pushed reference is kept so that this same child can be edited in place later.
        DatabaseReference newest = miracles.push();
        newest.setValue(miracle("New", "latest story", 3));
        miracles.push().setValue(miracle("Middle", "second story", 2));

        MiracleActivity activity = Robolectric.buildActivity(MiracleActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.miracle_Recyclerview);
        assertEquals("New: latest story, Middle: second story, Old: first story", rows(list));

        // Editing keeps "New" at recent_sort 3, so it stays second, and the added entry with 4
        // goes to the top.
        newest.setValue(miracle("New", "story edited", 3));
        miracles.push().setValue(miracle("Newest", "just added", 4));
        assertEquals("Newest: just added, New: story edited, Middle: second story, Old: first story", rows(list));

        // Back returns to the main screen below, which Miracles' card left open, instead of stacking another.
        activity.onBackPressed();
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(Main_Screen_Activity.class.getName(), main.getComponent().getClassName());
        // assertEquals on the whole flag set means exactly CLEAR_TOP and SINGLE_TOP, with no other
        // flag.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, main.getFlags());
    }
}
