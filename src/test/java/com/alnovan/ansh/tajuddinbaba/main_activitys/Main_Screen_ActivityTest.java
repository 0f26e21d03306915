/*
 * Tests Main_Screen_Activity against a fake database that setUp seeds with banner URLs, update
 * lines and an event post; each test sets the Version node itself. start() builds the activity
 * through resume and idles the looper, so database callbacks and the dialogs they open have run.
 * shownDialog finds a showing dialog by a view id in its layout. The tests cover the nine section
 * cards, the banner, the event dialog, falling flowers and star bursts. They also cover the update
 * dialog, shown only when Version exceeds versionCode and once per process via
 * offline_mode.updateChecked, and the absence of dialogs once a card has finished the screen.
 */
package com.alnovan.ansh.tajuddinbaba.main_activitys;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnovan.ansh.tajuddinbaba.R;
import com.alnovan.ansh.tajuddinbaba.TestServices;
import com.alnovan.ansh.tajuddinbaba.offline.offline_mode;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Main_Screen_ActivityTest {

    /**
     * The database root that setUp seeds and each test extends.
     */
    private DatabaseReference root;

    @Before
    public void setUp() throws Exception {
        TestServices.reset();
        // The Picasso provider is registered before any activity is built, so Picasso can obtain a
        // Context.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The nodes the main screen reads, as the admin keeps them.
        root = FirebaseDatabase.getInstance().getReference();
        // Two banner URLs, so the slider is expected to hold two slides.
        root.child("LoginTab").child("Images_url").push().setValue("https://example.com/banner1.jpg");
        root.child("LoginTab").child("Images_url").push().setValue("https://example.com/banner2.jpg");
        root.child("App_utils").child("Udpate_info").push().setValue("Faster gallery");
        root.child("App_utils").child("Udpate_info").push().setValue("New aarti");
        root.child("BabaTajEvents_Post").child("Image_url").setValue("https://example.com/event.jpg");
        root.child("BabaTajEvents_Post").child("Event_text").setValue("Urs on Friday");
    }

    private Main_Screen_Activity start() {
        Main_Screen_Activity main = Robolectric.setupActivity(Main_Screen_Activity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * getShownDialogs includes dialogs already dismissed, hence the isShowing check. The method
     * returns the first showing match, or null.
     */
    private static Dialog shownDialog(int viewId) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void mainScreen_cardsBannerFlowersStarsAndEventDialog() {
        // A Version equal to the manifest's versionCode keeps the update dialog out of this test.
        root.child("App_utils").child("Version").setValue(1);
        // cards and screens are parallel arrays: card i must open screens[i], so both must keep
        // the same length and order.
        int[] cards = {R.id.Main_miracleCardView, R.id.Main_CommunityCardView, R.id.Main_AartiCardView,
                R.id.Main_TimelineCardView, R.id.Main_moreCardView, R.id.Main_eventsCardView,
                R.id.Main_bookCardView, R.id.Main_aboutusCardView, R.id.Main_profileCardView};
        Class<?>[] screens = {MiracleActivity.class, GalleryActivity.class, AartiActivity.class,
                TimelineActivity.class, MoreActivity.class, EventsActivity.class, BookActivity.class,
                AboutusActivity.class, ProfileActvity.class};
        for (int i = 0; i < cards.length; i++) {
            // Each card gets a fresh activity, since a card click can finish the screen.
            Main_Screen_Activity main = start();
            main.findViewById(cards[i]).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }

        Main_Screen_Activity main = start();
        // Banner: one slide per LoginTab/Images_url entry.
        ViewGroup slider = main.findViewById(R.id.main_screenimageSlider);
        // The slider's first child is the ViewPager that holds one slide per banner URL.
        assertEquals(2, ((ViewPager) slider.getChildAt(0)).getAdapter().getCount());

        // Event dialog: image and text of BabaTajEvents_Post; a tap on it dismisses it.
        Dialog event = shownDialog(R.id.event_custom_dialog_Layout);
        assertEquals("Urs on Friday",
                ((TextView) event.findViewById(R.id.event_custom_dialog_Descriptiontextview)).getText().toString());
        SimpleDraweeView image = event.findViewById(R.id.event_custom_dialog_ImageView);
        assertTrue(image.getController().toString().contains("https://example.com/event.jpg"));
        event.findViewById(R.id.event_custom_dialog_Layout).performClick();
        assertFalse(event.isShowing());

        // Flowers: a view over main_container after 500 ms, gone when all have fallen out.
        ViewGroup container = main.findViewById(R.id.main_container);
        // After 600 ms, past the 500-ms delay, the flowers view sits beside the layout and the
        // container is disabled while it runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(2, container.getChildCount());
        assertFalse(container.isEnabled());
        // After 20 s all flowers have fallen out and their view has been removed, leaving only the
        // layout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(1, container.getChildCount());

        // Each star button: a particle burst over the content for 5 s.
        ViewGroup content = main.findViewById(android.R.id.content);
        // Each button in turn: at 100 ms its burst view is present, and after 6 s, past the 5-s
        // burst, it is gone. The second button therefore starts from a bare content view.
        for (int id : new int[]{R.id.shining_stars1, R.id.shining_stars2}) {
            main.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals(2, content.getChildCount());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            assertEquals(1, content.getChildCount());
        }
    }

    @Test
    public void updateDialog_onlyWhenVersionAboveVersionCode_oncePerProcess() {
        // Equal to the manifest's versionCode: no update dialog.
        root.child("App_utils").child("Version").setValue(1);
        start();
        assertNull(shownDialog(R.id.custom_dialog_update_button));

        // Above it (in a new process): the dialog lists each Udpate_info line.
        ((offline_mode) RuntimeEnvironment.getApplication()).updateChecked = false;
        root.child("App_utils").child("Version").setValue(2);
        Main_Screen_Activity main = start();
        Dialog update = shownDialog(R.id.custom_dialog_update_button);
        RecyclerView lines = update.findViewById(R.id.custom_dialog_update_info_recyclerView);
        // One row per Udpate_info entry, in push order.
        assertEquals(2, lines.getChildCount());
        assertEquals("Faster gallery", ((TextView) lines.getChildAt(0)).getText().toString());
        assertEquals("New aarti", ((TextView) lines.getChildAt(1)).getText().toString());
        // Wide enough for the 18sp heading, each line and the button to read whole.
        float density = main.getResources().getDisplayMetrics().density;
        // The list is wider than 250 dp, and the button matches the list's width.
        assertTrue(lines.getWidth() > 250 * density);
        assertEquals(lines.getWidth(), update.findViewById(R.id.custom_dialog_update_button).getWidth());
        // A line added while the dialog is open: one row per line.
        root.child("App_utils").child("Udpate_info").push().setValue("Wallpapers");
        // Idling delivers the new child, and a row is appended for it while the dialog stays open.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, lines.getChildCount());
        assertEquals("Wallpapers", ((TextView) lines.getChildAt(2)).getText().toString());

        // Update sends the market intent; close dismisses.
        update.findViewById(R.id.custom_dialog_update_button).performClick();
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market", market.getData().getScheme());
        update.findViewById(R.id.custom_dialog_closeButton).performClick();
        assertFalse(update.isShowing());

        // The check and the event dialog run once per process.
        int shown = ShadowDialog.getShownDialogs().size();
        start();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void dialogs_notShownOnceASectionCardHasClosedTheScreen() {
        root.child("App_utils").child("Version").setValue(2);
        // The card is tapped after onStart has asked for both nodes, before their data comes.
        Main_Screen_Activity main = Robolectric.buildActivity(Main_Screen_Activity.class).create().start().get();
        main.findViewById(R.id.Main_CommunityCardView).performClick();
        assertTrue(main.isFinishing());
        // Idling now delivers the data to a finishing activity, and neither dialog may appear.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shownDialog(R.id.event_custom_dialog_Layout));
        assertNull(shownDialog(R.id.custom_dialog_update_button));
    }
}
