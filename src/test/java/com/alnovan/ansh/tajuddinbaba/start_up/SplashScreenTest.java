/*
 * Tests where SplashScreen routes by account state. With nobody signed in it goes to
 * LoginTabActivity; a signed-in user without stored info goes to SetupAccountActivity. A user with
 * a Name under UsersInformation goes to WakiActivity, which then starts Main_Screen_Activity after
 * about 3 s. routeFromSplash supplies the started intent for each case.
 */
package com.alnovan.ansh.tajuddinbaba.start_up;

import android.content.Intent;
import android.os.Looper;

import com.alnovan.ansh.tajuddinbaba.TestServices;
import com.alnovan.ansh.tajuddinbaba.login.LoginTabActivity;
import com.alnovan.ansh.tajuddinbaba.login.SetupAccountActivity;
import com.alnovan.ansh.tajuddinbaba.main_activitys.Main_Screen_Activity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Before
    public void setUp() throws Exception {
        TestServices.reset();
    }

    /** Runs the splash until its sound ends; returns the screen it routes to. */
    private static Intent routeFromSplash() {
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        // Nothing may start right after creation; the route only appears once 1 s of virtual time
        // has passed on the main looper.
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return shadowOf(splash).getNextStartedActivity();
    }

    private static String signIn() {
        // Sign-up also signs the user in at once, so the uid is available straight away and can
        // key the UsersInformation entry.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("asha@example.com", "secret1");
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    @Test
    public void nobodySignedIn_goesToLoginTabsWhenTheSoundEnds() {
        assertEquals(LoginTabActivity.class.getName(), routeFromSplash().getComponent().getClassName());
    }

    @Test
    public void signedInWithoutUserInfo_goesToAccountSetup() {
        signIn();
        assertEquals(SetupAccountActivity.class.getName(), routeFromSplash().getComponent().getClassName());
    }

    @Test
    public void signedInWithUserInfo_goesThroughWakiToMainScreenAfter3s() {
        FirebaseDatabase.getInstance().getReference().child("UsersInformation").child(signIn())
                .child("Name").setValue("Asha");
        Intent waki = routeFromSplash();
        assertEquals(WakiActivity.class.getName(), waki.getComponent().getClassName());

        WakiActivity activity = Robolectric.buildActivity(WakiActivity.class, waki).setup().get();
        // 2900 ms gives nothing, and 200 ms more (3100 ms in all) gives the main screen, which
        // brackets a delay of about 3 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(Main_Screen_Activity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
