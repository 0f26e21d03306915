package com.alnovan.ansh.tajuddinbaba.main_activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnovan.ansh.tajuddinbaba.R;
import com.alnovan.ansh.tajuddinbaba.TestServices;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric tests of the Aarti screen. Every MediaPlayer created is recorded, and playing
 * reports the source of those in the STARTED state. TestServices gives each sound 500 ms, and the
 * idle steps are sized around that length. Drawing is captured through a Canvas subclass to locate
 * particles and falling flowers. The tests cover the sound buttons with their lotus overlays, the
 * chain of aartis, the plate spin, pause and back, and the touch-driven particles.
 */
@RunWith(RobolectricTestRunner.class)
public class AartiActivityTest {

    /**
     * Filled in creation order by the create listener; this test's players only, since the list is
     * an instance field.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private ActivityController<AartiActivity> controller;
    private AartiActivity activity;
    private ListView list;
    private ViewGroup content;
    private ViewGroup container;
    private View plate;

    @Before
    public void setUp() throws Exception {
        TestServices.reset();
        // Frames wait for the clock instead of pushing it on, so each sound keeps its 500 ms.
        ShadowChoreographer.setPaused(true);
        // Registered before the activity is built, so players created during setup are counted
        // too.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Built as the main screen's Aarti card builds it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AartiActivity.class);
        intent.setFlags(0);
        controller = Robolectric.buildActivity(AartiActivity.class, intent).setup();
        activity = controller.get();
        // Lets anything posted during setup run before the views are looked up.
        idle(100);
        list = activity.findViewById(R.id.Aarti_song_list);
        content = activity.findViewById(android.R.id.content);
        container = activity.findViewById(R.id.aarti_container);
        plate = activity.findViewById(R.id.fruits_plate);
    }

    @Test
    public void aartiJob_fromItsCard() {
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("॥ सद्गुरु दयाल स्वामी ॥", title(list.getChildAt(0)));
        // Row 5 is built through the adapter, because getChildAt reaches only rows that have been
        // laid out.
        assertEquals("॥ करुनाष्टक ॥", title(list.getAdapter().getView(5, null, list)));

        // Each button plays its sound with a lotus burst and stays disabled until the sound ends.
        int[] buttons = {R.id.aarti_flower1, R.id.aarti_flower2, R.id.aarti_shankh,
                R.id.aarti_bell1, R.id.aarti_bell2, R.id.aarti_smallbell};
        for (int id : buttons) {
            activity.findViewById(id).performClick();
            assertFalse(activity.findViewById(id).isEnabled());
        }
        assertEquals(Arrays.asList(R.raw.flower_sound, R.raw.flower_sound, R.raw.shankh_sound,
                R.raw.bell, R.raw.bell, R.raw.small_bell), playing());
        // The content view holds the activity layout plus one particle overlay for each button
        // pressed.
        assertEquals(1 + buttons.length, content.getChildCount());
        ImageView bellFrames = activity.findViewById(R.id.aarti_smallbell_animation);
        assertEquals(View.VISIBLE, bellFrames.getVisibility());
        assertTrue(((AnimationDrawable) bellFrames.getDrawable()).isRunning());
        // 550 ms is past the 500 ms sounds, so each button re-enables and its player leaves
        // STARTED.
        idle(550);
        for (int id : buttons) {
            assertTrue(activity.findViewById(id).isEnabled());
        }
        assertEquals(View.INVISIBLE, bellFrames.getVisibility());
        assertEquals(Collections.emptyList(), playing());
        // Once the particles have died, each overlay removes itself, leaving only the layout.
        idle(600);
        assertEquals(1, content.getChildCount());

        // A tap on a title plays it, spins the plate for as long as aartis play, lets flowers fall,
        // and the next aarti follows when it ends.
        int flowerViews = container.getChildCount();
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        assertEquals(Collections.singletonList(R.raw.aarti_1), playing());
        assertTrue(plate.getAnimation() instanceof CircularRotateAnimation);
        assertEquals(Animation.INFINITE, plate.getAnimation().getRepeatCount());
        // Each tap on a title adds one view of falling flowers to the container.
        assertEquals(flowerViews + 1, container.getChildCount());
        // 520 ms ends the first aarti, so the next one should already be playing.
        idle(520);
        assertEquals(Collections.singletonList(R.raw.aarti_2), playing());
        assertFalse(plate.getAnimation().hasEnded());
    }

    @Test
    public void afterTheSixthAartiPlaybackAndSpinStop_andPauseAndBackStopPlayback() {
        // Row 4 is the fifth aarti, so after one more the chain ends.
        tapRow(4);
        assertEquals(Collections.singletonList(R.raw.aarti_5), playing());
        idle(520);
        assertEquals(Collections.singletonList(R.raw.aarti_6), playing());
        assertFalse(plate.getAnimation().hasEnded());
        idle(520);
        assertEquals(Collections.emptyList(), playing());
        // One player for each aarti played; nothing else created a player in this test.
        assertEquals(2, players.size());
        // Either outcome counts as the spin having stopped.
        assertTrue(plate.getAnimation() == null || plate.getAnimation().hasEnded());
        assertTrue(plate.isClickable());

        tapRow(4);
        // Pausing must stop playback; resuming then lets the test tap again before pressing back.
        controller.pause();
        assertEquals(Collections.emptyList(), playing());
        controller.resume();
        tapRow(2);
        activity.onBackPressed();
        assertEquals(Collections.emptyList(), playing());
        assertEquals(Main_Screen_Activity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lotusParticlesFollowTheFingerAndGo_flowersFallAndGo() {
        // The overlay at content index 1 should draw every piece near the touch point (20, 440).
        touch(MotionEvent.ACTION_DOWN, 20, 440);
        idle(300);
        assertEquals(2, content.getChildCount());
        List<float[]> near = drawn(content.getChildAt(1));
        assertFalse(near.isEmpty());
        for (float[] p : near) {
            assertTrue(p[0] < 60 && Math.abs(p[1] - 440) < 40);
        }
        touch(MotionEvent.ACTION_MOVE, 200, 440);
        idle(300);
        boolean followed = false;
        for (float[] p : drawn(content.getChildAt(1))) {
            // Older pieces may still sit near x 20, so it is enough that any one has passed 150.
            followed |= p[0] > 150;
        }
        assertTrue(followed);
        touch(MotionEvent.ACTION_UP, 200, 440);
        // 900 ms after the finger lifts, the last particles have died and the overlay has removed
        // itself.
        idle(900);
        assertEquals(1, content.getChildCount());

        int views = container.getChildCount();
        activity.findViewById(R.id.aarti_flower2).performClick();
        // The new flower view is appended, so its index is the old child count.
        View flowers = container.getChildAt(views);
        idle(200);
        // Pieces that start near the right edge may already have left.
        List<float[]> first = drawn(flowers);
        // At most 20 pieces, of which more than 10 should still be in view.
        assertTrue(first.size() > 10 && first.size() <= 20);
        idle(1000);
        List<float[]> later = drawn(flowers);
        assertFalse(later.isEmpty());
        // The pieces fall: their mean Y grows by more than 40 px over one second.
        assertTrue(meanY(later) > meanY(first) + 40);
        idle(15000);
        // After fifteen seconds the flower view has removed itself from the container.
        assertEquals(views, container.getChildCount());
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private List<Integer> playing() {
        List<Integer> sounds = new ArrayList<>();
        for (MediaPlayer player : players) {
            if (shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED) {
                sounds.add(shadowOf(player).getSourceResId());
            }
        }
        return sounds;
    }

    private void tapRow(int position) {
        list.setSelection(position);
        idle(20);
        // setSelection and a short idle bring the row into view; its child index is its position
        // minus the first visible position.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                list.getItemIdAtPosition(position));
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.Aarti_itemTextview)).getText().toString();
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same; the coordinates are in the window's space, as
        // dispatchTouchEvent receives them.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    // Where the view draws its pieces: particles draw through a matrix, flowers translate first.
    private static List<float[]> drawn(View view) {
        final List<float[]> points = new ArrayList<>();
        view.draw(new Canvas() {
            @Override
            public void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) {
                // Mapping the bitmap's centre through the draw matrix gives where its centre lands
                // on screen.
                float[] centre = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
                matrix.mapPoints(centre);
                points.add(centre);
            }

            @Override
            public void translate(float dx, float dy) {
                // Each translate offset is recorded as one piece's position.
                points.add(new float[]{dx, dy});
            }
        });
        return points;
    }

    private static float meanY(List<float[]> points) {
        float sum = 0;
        for (float[] p : points) {
            sum += p[1];
        }
        // An empty list gives 0 / 0, which is NaN, so callers check for pieces first.
        return sum / points.size();
    }
}
