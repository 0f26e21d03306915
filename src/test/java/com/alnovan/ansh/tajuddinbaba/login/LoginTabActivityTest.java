/*
 * Robolectric tests of the login tabs, registration, account setup and profile screens, run
 * against Firebase objects that TestServices.reset renews before each test. Each test seeds the
 * database or auth state, builds the activity, and types into fields with fillAndClick. It then
 * advances the main looper with idle so the Firebase callbacks run. The checks cover the next
 * started activity, toast texts, dialogs, and the user record read back through userInfo. setUp
 * leaves a single existing account and no signed-in user.
 */
package com.alnovan.ansh.tajuddinbaba.login;

import android.app.Activity;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnovan.ansh.tajuddinbaba.R;
import com.alnovan.ansh.tajuddinbaba.TestServices;
import com.alnovan.ansh.tajuddinbaba.main_activitys.Main_Screen_Activity;
import com.alnovan.ansh.tajuddinbaba.main_activitys.ProfileActvity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;
import dmax.dialog.SpotsDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login tabs, sign in, register, set up account, profile. */
@RunWith(RobolectricTestRunner.class)
public class LoginTabActivityTest {

    /**
     * The class name that next returns when a screen forwards to the main screen.
     */
    private static final String MAIN = Main_Screen_Activity.class.getName();
    private LoginTabActivity activity;

    @Before
    public void setUp() throws Exception {
        // Resets first, so the account below is created in the fresh auth instance.
        TestServices.reset();
        // Creates the account whose email the register test expects to be reported as taken, then
        // signs out so each test starts anonymous.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("taken@example.com", "secret1");
        FirebaseAuth.getInstance().signOut();
    }

    /** The admin's banner images in LoginTab/Images_url, then the login tabs. */
    private void startLoginTabs() {
        // Registers Picasso's provider so that Picasso.get can find a context for the banner
        // images.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Two pushed children, which is why the banner adapter is expected to hold two pages.
        DatabaseReference urls = FirebaseDatabase.getInstance().getReference().child("LoginTab/Images_url");
        // android.resource URIs point to bundled drawables, so the images load without a network.
        urls.push().setValue("android.resource://com.alnovan.ansh.tajuddinbaba/" + R.drawable.lotusflower);
        urls.push().setValue("android.resource://com.alnovan.ansh.tajuddinbaba/" + R.drawable.shining_stars);
        activity = Robolectric.buildActivity(LoginTabActivity.class).setup().get();
        // Lets the database listeners deliver the URLs before the test looks at the banner.
        idle(100);
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms and runs every task that falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String next(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each started activity can be
        // checked only once.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /** Types the texts into the views of ids, clicks the last id; returns the latest dialog. */
    private static SpotsDialog fillAndClick(Activity in, int[] ids, String... texts) {
        // Only the first texts.length fields are filled, then the last id is clicked. Example:
        // LOGIN with two texts fills email and password, then clicks the login button.
        for (int i = 0; i < texts.length; i++) {
            ((TextView) in.findViewById(ids[i])).setText(texts[i]);
        }
        in.findViewById(ids[ids.length - 1]).performClick();
        return (SpotsDialog) ShadowDialog.getLatestDialog();
    }

    private static Object userInfo() {
        // A one-element array lets the anonymous listener hand back its value. It stays null if
        // the record is missing or the callback has not run within the 10 ms idle.
        final Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference().child("UsersInformation")
                .child(FirebaseAuth.getInstance().getCurrentUser().getUid())
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        value[0] = dataSnapshot.getValue();
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
        idle(10);
        return value[0];
    }

    private static Map<String, Object> map(String... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        // Keys and values alternate. Example: map("email", x) gives {email=x}; an odd number of
        // arguments throws.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static void assertToldInToastAndAlert(String message) {
        // The message must appear both as the latest toast and in a showing alert dialog.
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        SweetAlertDialog alert = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        // Dismissing the alert keeps it from being mistaken for the next case's alert.
        alert.dismiss();
    }

    @Test
    public void loginTabs_showBannerAndTabs_statusBarFollowsTheTab() throws Exception {
        startLoginTabs();
        // Relies on the slider holding its ViewPager as its first child.
        ViewPager slides = (ViewPager) ((ViewGroup) activity.findViewById(R.id.imageSlider)).getChildAt(0);
        assertEquals(2, slides.getAdapter().getCount());
        ImageView first = (ImageView) slides.getChildAt(0);
        // Picasso decodes on a background thread, so the loop sleeps in real time as well as
        // idling, for up to 100 × 20 ms.
        for (int i = 0; i < 100 && first.getDrawable() == null; i++) {
            Thread.sleep(20);
            idle(20);
        }
        assertNotNull(first.getDrawable());

        TabLayout tabs = activity.findViewById(R.id.tablayout);
        assertEquals("Login", tabs.getTabAt(0).getText());
        assertEquals("Registration", tabs.getTabAt(1).getText());
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Tabs 0, 1, then 0 again, each with the status bar colour expected after selecting it.
        int[] colors = {R.color.loginpage1, R.color.loginpage2, R.color.loginpage1};
        for (int i = 0; i < colors.length; i++) {
            if (i > 0) {
                // The pager's smooth scroll advances on drawn frames, which Robolectric does not draw.
                tabs.getTabAt(i % 2).select();
                // Idling a second lets the selection's posted work run before the scroll is
                // finished by hand.
                idle(1000);
                pager.computeScroll();
            }
            assertEquals(i % 2, pager.getCurrentItem());
            assertEquals(activity.getResources().getColor(colors[i]), activity.getWindow().getStatusBarColor());
        }
    }

    @Test
    public void loginTabs_openWithNoBannerImages() {
        // No banner URLs are seeded, so this checks that the tabs still come up with an empty
        // database.
        activity = Robolectric.buildActivity(LoginTabActivity.class).setup().get();
        idle(100);
        assertEquals(2, ((TabLayout) activity.findViewById(R.id.tablayout)).getTabCount());
    }

    @Test
    public void loginTabs_forwardASignedInUserToMainScreen() {
        // Signed in before the screen is built, so it should forward straight away.
        FirebaseAuth.getInstance().signInWithEmailAndPassword("taken@example.com", "secret1");
        startLoginTabs();
        assertEquals(MAIN, next(activity));
    }

    private static final int[] LOGIN = {R.id.Login_emailEdittext, R.id.Login_passwordEdittext, R.id.Login_loginButton};

    @Test
    public void signIn_opensMainScreen() {
        startLoginTabs();
        fillAndClick(activity, LOGIN, "taken@example.com", "secret1");
        idle(100);
        assertEquals(MAIN, next(activity));
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void signIn_emptyFieldsAndFailuresAreTold() {
        startLoginTabs();
        // The empty password is reported at once, since no idle precedes the toast check.
        fillAndClick(activity, LOGIN, "taken@example.com", "");
        assertEquals("Please fill the information.", ShadowToast.getTextOfLatestToast());
        fillAndClick(activity, LOGIN, "taken@example.com", "wrong12");
        idle(100);
        assertToldInToastAndAlert("Wrong email or password.");
        // A failed sign-in leaves no user signed in and keeps the screen open.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertFalse(activity.isFinishing());
    }

    private static final int[] REGISTER = {R.id.emailSignin_emailEdittext, R.id.emailSignin_passwordEdittext,
            R.id.emailSignin_nameEdittext, R.id.emailSignin_numberEdittext, R.id.emailSignin_cityEdittext,
            R.id.emailsignin_doneBUtton};

    @Test
    public void register_writesUserInfoAndOpensMainScreen() {
        startLoginTabs();
        SpotsDialog progress = fillAndClick(activity, REGISTER, "asha@example.com", "secret1", "Asha", "98765", "Nagpur");
        // The progress dialog shows on the click and is hidden once idling lets the account
        // creation finish.
        assertTrue(progress.isShowing());
        idle(100);
        assertFalse(progress.isShowing());
        assertEquals(MAIN, next(activity));
        // The stored record holds email, Name, Number and City; the password is not written to it.
        assertEquals(map("email", "asha@example.com", "Name", "Asha", "Number", "98765", "City", "Nagpur"), userInfo());
    }

    @Test
    public void register_weakPasswordBadEmailTakenEmailAndEmptyFieldGetTheirMessage() {
        startLoginTabs();
        // Each case holds an email, a password and the expected message. Every case runs on the
        // same screen, and the first case's password has five characters.
        String[][] cases = {{"asha@example.com", "12345", "Your password should be above 6 characters."},
                {"asha-at-example", "secret1", "Please recheck your email.this is not the right format."},
                {"taken@example.com", "secret1", "Sorry,This email already exist"}};
        for (String[] c : cases) {
            fillAndClick(activity, REGISTER, c[0], c[1], "Asha", "98765", "Nagpur");
            idle(100);
            assertToldInToastAndAlert(c[2]);
        }
        // An empty name is rejected before any progress dialog shows.
        assertFalse(fillAndClick(activity, REGISTER, "asha@example.com", "secret1", "", "98765", "Nagpur").isShowing());
        assertEquals("Please fill the information.", ShadowToast.getTextOfLatestToast());
        // None of the failing cases left a user signed in.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void setupAccount_savesNameCityNumberAndOpensMainScreen_emptyFieldsAreTold() {
        FirebaseAuth.getInstance().signInWithEmailAndPassword("taken@example.com", "secret1");
        // Seeds the record with only the email, so the first check can show that nothing else was
        // written.
        FirebaseDatabase.getInstance().getReference().child("UsersInformation")
                .child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("email").setValue("taken@example.com");
        SetupAccountActivity setup = Robolectric.buildActivity(SetupAccountActivity.class).setup().get();
        int[] ids = {R.id.Setup_nameEdittext, R.id.Setup_cityEdittext, R.id.Setup_numberEdittext,
                R.id.Setup_processButton};
        // Three fields and the button; the number is left empty.
        fillAndClick(setup, ids, "Asha", "Nagpur", "");
        idle(100);
        assertEquals("Your information fields are empty!!", ShadowToast.getTextOfLatestToast());
        // The rejected attempt left the record as it was.
        assertEquals(map("email", "taken@example.com"), userInfo());

        fillAndClick(setup, ids, "Asha", "Nagpur", "98765");
        idle(100);
        assertEquals(MAIN, next(setup));
        // The saved fields sit alongside the email already in the record.
        assertEquals(map("email", "taken@example.com", "Name", "Asha", "City", "Nagpur", "Number", "98765"), userInfo());
    }

    @Test
    public void profile_showsTheNameLive_logoutOpensLoginTabs() {
        FirebaseAuth.getInstance().signInWithEmailAndPassword("taken@example.com", "secret1");
        DatabaseReference name = FirebaseDatabase.getInstance().getReference().child("UsersInformation")
                .child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("Name");
        // Written before the profile is built, so its first read shows it.
        name.setValue("Asha");
        ActivityController<ProfileActvity> controller = Robolectric.buildActivity(ProfileActvity.class).setup();
        ProfileActvity profile = controller.get();
        idle(10);
        TextView nameView = profile.findViewById(R.id.Profile_nameTextview);
        assertEquals("Asha", nameView.getText().toString());
        name.setValue("Asha Devi");
        idle(10);
        assertEquals("Asha Devi", nameView.getText().toString());
        name.removeValue();
        idle(10);
        // Removing the value blanks the name view instead of leaving the old text.
        assertEquals("", nameView.getText().toString());

        profile.findViewById(R.id.Profile_logoutcardview).performClick();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(LoginTabActivity.class.getName(), next(profile));
        assertTrue(profile.isFinishing());
        // Once closed, the screen no longer follows the record.
        controller.pause().stop().destroy();
        // A write after destroy must not reach the view, which keeps the empty text.
        name.setValue("Asha");
        idle(10);
        assertEquals("", nameView.getText().toString());
    }
}
