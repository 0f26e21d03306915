/*
 * Drives the book screens end to end under Robolectric. A card click on BookActivity starts
 * Books_beforeActivity, whose delayed hand-off starts the chosen book's activity, and that
 * activity's RecyclerView of pages is then laid out and probed. openBook chains the three
 * activities and checks that the hand-off fires between 2.9 s and 3.1 s of main-looper time.
 * highlightedLine reads the drawn indicator pixel by pixel, and fling turns pages and checks that
 * one page settles in view. The native graphics mode lets pages.draw fill a real bitmap for
 * highlightedLine.
 */
package com.alnovan.ansh.tajuddinbaba.main_activitys;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alnovan.ansh.tajuddinbaba.R;
import com.alnovan.ansh.tajuddinbaba.TestServices;
import com.alnovan.ansh.tajuddinbaba.sub_book_activitys.Books_beforeActivity;
import com.alnovan.ansh.tajuddinbaba.sub_book_activitys.JivanCharitraActivity;
import com.alnovan.ansh.tajuddinbaba.sub_book_activitys.StotraActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookActivityTest {

    @Before
    public void setUp() throws Exception {
        TestServices.reset();
    }

    /** Clicks the book's card, waits out Books_beforeActivity's 3 s, and returns the book's pages. */
    private static RecyclerView openBook(int cardId, Class<? extends Activity> bookClass, int listId) {
        // setup() runs the activity through create, start, resume and visible, so its card views
        // exist and take clicks.
        BookActivity books = Robolectric.buildActivity(BookActivity.class).setup().get();
        books.findViewById(cardId).performClick();
        // The shadow only records the started intent and launches nothing, so the next screen is
        // built by hand from that intent on the following lines.
        Intent before = shadowOf(books).getNextStartedActivity();
        assertEquals(Books_beforeActivity.class.getName(), before.getComponent().getClassName());
        Books_beforeActivity intro = Robolectric.buildActivity(Books_beforeActivity.class, before).setup().get();
        // 2900 ms of looper time must not start the book and 3100 ms in total must, so the
        // hand-off delay lies between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(intro).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent book = shadowOf(intro).getNextStartedActivity();
        assertEquals(bookClass.getName(), book.getComponent().getClassName());
        RecyclerView pages = Robolectric.buildActivity(bookClass, book).setup().get().findViewById(listId);
        // Without a fixed size the list has zero width and height, and neither pages nor indicator
        // would be drawn.
        GalleryActivityTest.layOut(pages);
        return pages;
    }

    /** Which indicator line (16 dp long, 4 dp apart, centred 8 dp above the bottom) is highlighted. */
    private static int highlightedLine(RecyclerView pages) {
        // The bitmap matches the list's size, so list coordinates can be used as pixel
        // coordinates.
        Bitmap bitmap = Bitmap.createBitmap(pages.getWidth(), pages.getHeight(), Bitmap.Config.ARGB_8888);
        pages.draw(new Canvas(bitmap));
        float dp = Resources.getSystem().getDisplayMetrics().density;
        int count = pages.getAdapter().getItemCount(), line = 0;
        // The indicator is count lines of 16 dp with count − 1 gaps of 4 dp, which is 20·count − 4
        // dp wide, centred. For 7 pages at density 1 that is 136 px, so left = (1080 − 136) / 2 =
        // 472.
        float left = (pages.getWidth() - dp * (20 * count - 4)) / 2f;
        while (bitmap.getPixel((int) (left + dp * (20 * line + 8)), (int) (pages.getHeight() - dp * 8)) != 0xFF6A1B9A) {
            line++;
        }
        return line;
    }

    /** Flings the pages and lets the snap settle: the one page then on show. */
    private static int fling(RecyclerView pages, int velocityX) {
        pages.fling(velocityX, 0);
        // Two seconds of looper time let both the fling and the snap animation finish before
        // positions are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        LinearLayoutManager layout = (LinearLayoutManager) pages.getLayoutManager();
        // The first and last completely visible positions are equal only when a single page fills
        // the list, so a half-turned page fails here.
        assertEquals(layout.findFirstCompletelyVisibleItemPosition(), layout.findLastCompletelyVisibleItemPosition());
        return layout.findFirstCompletelyVisibleItemPosition();
    }

    @Test
    public void bookCardsOpenTheirPages_turnedOneAtATimeUnderALineIndicator() {
        // Flings of 8000 and −8000 px/s move the Jivan pages 0 → 1 → 2 → 1, which shows that one
        // fling turns one page whatever its speed.
        RecyclerView jivan = openBook(R.id.Book_jivancharitracardview, JivanCharitraActivity.class,
                R.id.jivancharitra_recyclerView);
        assertEquals(7, jivan.getAdapter().getItemCount());
        assertEquals(0, highlightedLine(jivan));
        assertEquals(1, fling(jivan, 8000));
        assertEquals(1, highlightedLine(jivan));
        assertEquals(2, fling(jivan, 8000));
        assertEquals(1, fling(jivan, -8000));

        RecyclerView stotra = openBook(R.id.Book_stotracardview, StotraActivity.class, R.id.stotra_recyclerView);
        assertEquals(9, stotra.getAdapter().getItemCount());
        assertEquals(1, fling(stotra, 8000));
        // The list's context is the activity that inflated it, so the book activity is reached
        // without keeping its controller.
        StotraActivity stotraActivity = (StotraActivity) stotra.getContext();
        // Back from a book explicitly starts BookActivity, rather than only finishing the book.
        stotraActivity.onBackPressed();
        assertEquals(BookActivity.class.getName(),
                shadowOf(stotraActivity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void introLeftBeforeItsThreeSeconds_opensNoBook() {
        BookActivity books = Robolectric.buildActivity(BookActivity.class).setup().get();
        books.findViewById(R.id.Book_stotracardview).performClick();
        ActivityController<Books_beforeActivity> intro =
                Robolectric.buildActivity(Books_beforeActivity.class, shadowOf(books).getNextStartedActivity()).setup();
        // Back is followed by a full teardown, and then 4 s, past the 3-s hand-off, must start
        // nothing. Leaving the intro early therefore cancels or suppresses the pending start.
        intro.get().onBackPressed();
        intro.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(intro.get()).getNextStartedActivity());
    }
}
