/*
 * Tests two image grids fed from the database: GalleryActivity's grid, and the wallpaper grid
 * reached from MoreActivity. A tap on either opens a ViewPager activity at the tapped position.
 * ShadowWallpapers stands in for WallpaperManager.setBitmap and keeps the bitmap, so the test can
 * read back what was set. layOut is shared with the book and miracle tests, and tap sends a real
 * touch pair so the grid's own click handling starts the next screen. Fresco and Picasso decode
 * off the main thread, so the tests poll with short sleeps and looper idles.
 */
package com.alnovan.ansh.tajuddinbaba.main_activitys;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.alnovan.ansh.tajuddinbaba.R;
import com.alnovan.ansh.tajuddinbaba.TestServices;
import com.alnovan.ansh.tajuddinbaba.gallery_sub_activitys.GalleryPagerActivity;
import com.alnovan.ansh.tajuddinbaba.wallpaper_sub_activity.WallpaperPagerActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Gallery, and More → Wallpapers: the two image grids and their pagers. Native graphics: under the
 * legacy mode the window stays GONE, so Fresco never starts a fetch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = GalleryActivityTest.ShadowWallpapers.class)
public class GalleryActivityTest {

    /** Robolectric 4.18.1's WallpaperManager shadow needs a class SDK 35 lacks: this one keeps the bitmap. */
    @Implements(WallpaperManager.class)
    public static class ShadowWallpapers {
        /**
         * Static, so the shadow and the test share one slot. setUp clears it before each test.
         */
        static Bitmap wallpaper;

        @Implementation
        protected int setBitmap(Bitmap fullImage, Rect visibleCropHint, boolean allowBackup, int which) {
            // Keeps the full image as passed and ignores the crop hint, backup flag and target.
            // The test later checks its width.
            wallpaper = fullImage;
            return 1;
        }
    }

    @Before
    public void setUp() throws Exception {
        TestServices.reset();
        // Cleared so that the poll in the wallpaper test waits for this test's bitmap, not one
        // left from an earlier test.
        ShadowWallpapers.wallpaper = null;
    }

    /** Lays the list out on a phone-sized screen, as the window would. */
    static void layOut(RecyclerView list) {
        // Idling first delivers the database callbacks, so the adapter holds its items before the
        // measure pass.
        shadowOf(Looper.getMainLooper()).idle();
        // Exact 1080×1920 specs make the layout independent of the default display size.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /** A finger down and up on the cell at that position; returns the screen it starts. */
    private static Intent tap(RecyclerView list, int position) {
        View cell = list.getLayoutManager().findViewByPosition(position);
        // The list is laid out at (0, 0), so the cell's centre in list coordinates is also where
        // the touch lands.
        float x = cell.getLeft() + cell.getWidth() / 2f, y = cell.getTop() + cell.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // An UP at the same point 50 ms after the DOWN reads as a tap, not a drag or a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        return shadowOf((Activity) list.getContext()).getNextStartedActivity();
    }

    @Test
    public void galleryGridOfThree_tapOpensPagerAtThatImage() throws Exception {
        DatabaseReference urls = FirebaseDatabase.getInstance().getReference()
                .child("Babataj_gallery_posts").child("Images_url");
        // The first entry is a resource URI for a bundled drawable, so Fresco can decode it
        // without network. This is the image the poll below waits for.
        urls.push().setValue("android.resource://com.alnovan.ansh.tajuddinbaba/" + R.drawable.lotusflower);
        for (int i = 1; i < 5; i++) {
            urls.push().setValue("https://example.com/gallery" + i + ".jpg");
        }
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        RecyclerView grid = gallery.findViewById(R.id.Community_recyclerView);
        layOut(grid);
        assertEquals(5, grid.getChildCount());
        View fifth = grid.getLayoutManager().findViewByPosition(4);
        // The cell at position 4 shares its left edge with position 1, since 4 mod 3 = 1. That
        // shows three columns: rows 0–2 and 3–4.
        assertEquals(grid.getChildAt(1).getLeft(), fifth.getLeft());
        assertTrue(String.valueOf(((SimpleDraweeView) fifth.findViewById(R.id.gallery_item_ImageView))
                .getController()).contains("uri=https://example.com/gallery4.jpg"));
        // The first cell's image is decoded and shown in place of the progress bar.
        SimpleDraweeView first = grid.getChildAt(0).findViewById(R.id.gallery_item_ImageView);
        // Polls up to 50 rounds of a 20-ms real sleep plus 100 ms of looper time, so decoding and
        // delivery can both finish.
        for (int i = 0; i < 50 && !first.getHierarchy().hasImage(); i++) {
            Thread.sleep(20); // Fresco decodes on its own threads
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(first.getHierarchy().hasImage());

        Intent next = tap(grid, 4);
        assertEquals(GalleryPagerActivity.class.getName(), next.getComponent().getClassName());
        ViewPager pager = Robolectric.buildActivity(GalleryPagerActivity.class, next).setup().get()
                .findViewById(R.id.GalleryPager_viewPager);
        // The pager gets all five URLs and opens on position 4, so the tapped position travels in
        // the intent.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(4, pager.getCurrentItem());
    }

    @Test
    public void moreOpensLiveWallpaperGrid_tapOpensPager_buttonSetsShownImageAsWallpaper() throws Exception {
        // Registers Picasso's content provider so that Picasso can obtain a Context in the test.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // A real 8×6 PNG gives Picasso a file it can decode without network. The width 8 is
        // checked once the wallpaper is set.
        File png = File.createTempFile("wallpaper", ".png");
        png.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        DatabaseReference urls = FirebaseDatabase.getInstance().getReference()
                .child("Babataj_wallpaper_posts").child("Images_url");
        urls.push().setValue("https://example.com/first.jpg");
        // The file URI is pushed second, so it sits at position 1, the cell the test taps.
        urls.push().setValue(png.toURI().toString());

        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.findViewById(R.id.More_wallpapersCardView).performClick();
        Intent toWallpapers = shadowOf(more).getNextStartedActivity();
        WallpapersActivity wallpapers = Robolectric.buildActivity(WallpapersActivity.class, toWallpapers).setup().get();
        RecyclerView grid = wallpapers.findViewById(R.id.walllpapers_ActivityRecyclerView);
        layOut(grid);
        assertEquals(2, grid.getChildCount());
        // A wallpaper added while the screen is open joins the grid; the others stay once.
        urls.push().setValue("https://example.com/third.jpg");
        layOut(grid);
        assertEquals(3, grid.getChildCount());

        Intent next = tap(grid, 1);
        assertEquals(WallpaperPagerActivity.class.getName(), next.getComponent().getClassName());
        WallpaperPagerActivity pager = Robolectric.buildActivity(WallpaperPagerActivity.class, next).setup().get();
        assertEquals(1, ((ViewPager) pager.findViewById(R.id.WallpaperPager_viewPager)).getCurrentItem());
        // The button loads the image shown at the pager's current item and passes it to
        // WallpaperManager.setBitmap.
        pager.findViewById(R.id.WallpaperPager_setButton).performClick();
        for (int i = 0; i < 50 && ShadowWallpapers.wallpaper == null; i++) {
            Thread.sleep(20); // Picasso decodes on its own threads and delivers after a delay
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertNotNull(ShadowWallpapers.wallpaper);
        // Width 8 ties the wallpaper to the tapped PNG rather than to another entry.
        assertEquals(8, ShadowWallpapers.wallpaper.getWidth());
        assertEquals("Wallpaper set.", ShadowToast.getTextOfLatestToast());
    }
}
