/*
 * Checks the app's card navigation: the main screen's card for each section must open that
 * section's screen, and each of that screen's cards, plus the Back key, must start the expected
 * next screen. setUp first writes the database values the screens read, then signs up a user whose
 * Name is stored, so screens that look up the user find data. checkScreen does the driving. Each
 * test only supplies the main card, the screen class and two parallel arrays, with cards[i]
 * leading to targets[i].
 */
package com.alnovan.ansh.tajuddinbaba.main_activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alnovan.ansh.tajuddinbaba.R;
import com.alnovan.ansh.tajuddinbaba.TestServices;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    @Before
    public void setUp() throws Exception {
        TestServices.reset();
        // Picasso.get() takes its context from PicassoProvider, so the provider is created here
        // before any screen loads an image.
        Robolectric.setupContentProvider(PicassoProvider.class);
        DatabaseReference root = FirebaseDatabase.getInstance().getReference();
        root.child("App_utils").child("Version").setValue(1);
        root.child("LoginTab").child("Images_url").push().setValue("https://example.com/banner.jpg");
        root.child("BabaTajEvents_Post").child("Image_url").setValue("https://example.com/event.jpg");
        root.child("BabaTajEvents_Post").child("Event_text").setValue("Urs on Friday");
        // This FirebaseAuth signs the new user in before returning, so getCurrentUser() on the
        // next statement is not null.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("devotee@example.com", "secret1");
        root.child("UsersInformation").child(FirebaseAuth.getInstance().getCurrentUser().getUid())
                .child("Name").setValue("Devotee");
    }

    // Opens the screen from its main-screen card; each card, then Back, on a fresh start of it.
    private void checkScreen(int mainCard, Class<? extends Activity> screen, int[] cards, Class<?>[] targets) {
        Main_Screen_Activity main = Robolectric.setupActivity(Main_Screen_Activity.class);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(mainCard).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Runs cards.length + 1 times: one pass per card, then a last pass that presses Back. For
        // more(), with two cards, i = 0 clicks wallpapers, i = 1 clicks the back card and i = 2
        // presses Back, expecting WallpapersActivity, then Main_Screen_Activity twice.
        for (int i = 0; i <= cards.length; i++) {
            // Each pass builds a new instance from the intent the main card produced, since the
            // previous pass's click has already started another screen.
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // Default target for the Back pass; card passes overwrite it from targets[i].
            Class<?> target = Main_Screen_Activity.class;
            if (i < cards.length) {
                activity.findViewById(cards[i]).performClick();
                target = targets[i];
            } else {
                activity.onBackPressed();
            }
            assertEquals(target.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aboutUs() {
        // Each screen's last card is its own back card, expected to lead to Main_Screen_Activity,
        // the same screen the final Back pass expects.
        checkScreen(R.id.Main_aboutusCardView, AboutusActivity.class,
                new int[]{R.id.Aboutus_eventsCardView, R.id.Aboutus_moreCardView, R.id.Aboutus_bookCardView,
                        R.id.Aboutus_profileCardView, R.id.Aboutus_backCardView},
                new Class<?>[]{EventsActivity.class, MoreActivity.class, BookActivity.class,
                        ProfileActvity.class, Main_Screen_Activity.class});
    }

    @Test
    public void books() {
        checkScreen(R.id.Main_bookCardView, BookActivity.class,
                new int[]{R.id.Book_eventCardView, R.id.Book_moreCardView, R.id.Book_aboutusCardView,
                        R.id.Book_profileCardView, R.id.Book_backCardView},
                new Class<?>[]{EventsActivity.class, MoreActivity.class, AboutusActivity.class,
                        ProfileActvity.class, Main_Screen_Activity.class});
    }

    @Test
    public void events() {
        checkScreen(R.id.Main_eventsCardView, EventsActivity.class,
                new int[]{R.id.Event_moreCardView, R.id.Event_bookCardView, R.id.Event_aboutusCardView,
                        R.id.Event_profileCardView, R.id.Event_backCardView},
                new Class<?>[]{MoreActivity.class, BookActivity.class, AboutusActivity.class,
                        ProfileActvity.class, Main_Screen_Activity.class});
    }

    @Test
    public void profile() {
        checkScreen(R.id.Main_profileCardView, ProfileActvity.class,
                new int[]{R.id.Profile_eventsCardView, R.id.Profile_moreCardView, R.id.Profile_bookCardView,
                        R.id.Profile_aboutusCardView, R.id.Profile_backCardView},
                new Class<?>[]{EventsActivity.class, MoreActivity.class, BookActivity.class,
                        AboutusActivity.class, Main_Screen_Activity.class});
    }

    @Test
    public void more() {
        checkScreen(R.id.Main_moreCardView, MoreActivity.class,
                new int[]{R.id.More_wallpapersCardView, R.id.More_backCardView},
                new Class<?>[]{WallpapersActivity.class, Main_Screen_Activity.class});
    }
}
