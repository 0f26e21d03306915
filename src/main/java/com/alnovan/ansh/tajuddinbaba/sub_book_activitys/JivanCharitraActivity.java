/*
 * Presents the Jivan Charitra book as seven horizontally paged text pages. The pages come from
 * string resources and are shown through BookRecyclerviewAdapter. A custom snap helper turns every
 * fling into a move of exactly one page, clamped to the first and last page.
 */
package com.alnovan.ansh.tajuddinbaba.sub_book_activitys;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alnovan.ansh.tajuddinbaba.R;

import java.util.ArrayList;
import java.util.List;

import org.solovyev.android.views.llm.LinearLayoutManager;

public class JivanCharitraActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    List<String> pages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_jivan_charitra);

        recyclerView = findViewById(R.id.jivancharitra_recyclerView);

        // Pages appear in the reader in the order of these adds, index 0 to 6.
        pages.add(getResources().getString(R.string.page2_1));
        pages.add(getResources().getString(R.string.page2_2));
        pages.add(getResources().getString(R.string.page2_3));
        pages.add(getResources().getString(R.string.page2_4));
        pages.add(getResources().getString(R.string.page2_5));
        pages.add(getResources().getString(R.string.page2_6));
        pages.add(getResources().getString(R.string.page2_7));



        BookRecyclerviewAdapter bookRecyclerviewAdapter = new BookRecyclerviewAdapter(pages,JivanCharitraActivity.this);
        recyclerView.setAdapter(bookRecyclerviewAdapter);
        recyclerView.addItemDecoration(new LinePagerIndicatorDecoration());
        recyclerView.setNestedScrollingEnabled(true);


        // Replaces LinearSnapHelper's velocity-based target with a one-page step, so a hard fling
        // cannot skip pages.
        SnapHelper snapHelper = new LinearSnapHelper() {
            @Override
            public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                View centerView = findSnapView(layoutManager);
                // With no view to snap to, for example when no items are laid out, there is no
                // snap.
                if (centerView == null)
                    return RecyclerView.NO_POSITION;

                int position = layoutManager.getPosition(centerView);
                // Stays -1 if the layout manager scrolls neither way, and the clamp below then
                // turns it into 0.
                int targetPosition = -1;
                if (layoutManager.canScrollHorizontally()) {
                    // A negative velocity is a fling toward earlier pages. From index 3, velocityX
                    // -800 gives 2, while any velocity of zero or more gives 4.
                    if (velocityX < 0) {
                        targetPosition = position - 1;
                    } else {
                        targetPosition = position + 1;
                    }
                }

                if (layoutManager.canScrollVertically()) {
                    if (velocityY < 0) {
                        targetPosition = position - 1;
                    } else {
                        targetPosition = position + 1;
                    }
                }

                final int firstItem = 0;
                final int lastItem = layoutManager.getItemCount() - 1;
                // Keeps the target within 0 to itemCount-1. A forward fling on the last of seven
                // pages gives 7, which is clamped back to 6.
                targetPosition = Math.min(lastItem, Math.max(targetPosition, firstItem));
                return targetPosition;
            }
        };
        snapHelper.attachToRecyclerView(recyclerView);

        // Horizontal and not reversed, so page 0 is leftmost and forward flings have positive
        // velocityX.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);


    }
}
