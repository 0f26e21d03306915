/*
 * Checks EventsActivity against the database node BabaTajEvents_Post. The event's text and image
 * must follow the node live, and a star-burst view must be added over the content about three
 * seconds after start. imageShown turns the drawee's controller into a string, so the tests can
 * search it for the loaded image URI.
 */
package com.alnovan.ansh.tajuddinbaba.main_activitys;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnovan.ansh.tajuddinbaba.R;
import com.alnovan.ansh.tajuddinbaba.TestServices;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EventsActivityTest {

    @Before
    public void setUp() throws Exception {
        TestServices.reset();
    }

    private static String imageShown(EventsActivity events) {
        // String.valueOf yields "null" rather than throwing when no controller is set, so a
        // missing image fails the contains check instead of crashing.
        return String.valueOf(((SimpleDraweeView) events.findViewById(R.id.Events_item_ImageView)).getController());
    }

    @Test
    public void showsTheEventPostLive_andBurstsStarsAfterThreeSeconds() {
        // Both values are written before the activity is built, so its first read already finds
        // them.
        DatabaseReference post = FirebaseDatabase.getInstance().getReference().child("BabaTajEvents_Post");
        post.child("Image_url").setValue("https://example.com/utsav.jpg");
        post.child("Event_text").setValue("Urs on Friday");

        EventsActivity events = Robolectric.buildActivity(EventsActivity.class).setup().get();
        // Idling delivers the queued database callbacks that fill the text and image views.
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = events.findViewById(R.id.Event_Item_Descriptiontextview);
        assertEquals("Urs on Friday", text.getText().toString());
        assertTrue(imageShown(events).contains("uri=https://example.com/utsav.jpg"));

        // The node is changed after start, so passing here needs a listener that keeps receiving
        // updates, not a single read.
        post.child("Event_text").setValue("Urs moved to Saturday");
        post.child("Image_url").setValue("https://example.com/urs.jpg");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Urs moved to Saturday", text.getText().toString());
        assertTrue(imageShown(events).contains("uri=https://example.com/urs.jpg"));

        // The stars are drawn in a view laid over the content, from the button's bottom edge.
        ViewGroup content = events.findViewById(android.R.id.content);
        // At 2900 ms the content holds only the layout. At 3200 ms a second child, the burst view,
        // has been added, so the burst starts between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(1, content.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(2, content.getChildCount());
    }
}
