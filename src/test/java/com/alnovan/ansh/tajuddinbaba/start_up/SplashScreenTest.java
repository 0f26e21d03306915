package com.alnovan.ansh.tajuddinbaba.start_up;

import android.content.Intent;
import android.os.Looper;

import com.alnovan.ansh.tajuddinbaba.TestServices;
import com.alnovan.ansh.tajuddinbaba.login.LoginTabActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Before
    public void setUp() throws Exception {
        TestServices.reset();
    }

    @Test
    public void nobodySignedIn_goesToLoginTabsWhenTheSoundEnds() {
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        assertEquals(null, shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginTabActivity.class.getName(), next.getComponent().getClassName());
    }
}
