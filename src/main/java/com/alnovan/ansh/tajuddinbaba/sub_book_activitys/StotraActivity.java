/*
 * Presents the Stotra book as nine horizontally paged text pages and sends Back to BookActivity in
 * a new task. Pages come from string resources in order and are bound through
 * BookRecyclerviewAdapter. A custom snap helper turns each fling into a one-page move, clamped to
 * the first and last page. Back first lets the framework finish this activity, then starts
 * BookActivity and calls finish again.
 */
package com.alnovan.ansh.tajuddinbaba.sub_book_activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alnovan.ansh.tajuddinbaba.R;
import com.alnovan.ansh.tajuddinbaba.main_activitys.BookActivity;

import java.util.ArrayList;
import java.util.List;

import org.solovyev.android.views.llm.LinearLayoutManager;

public class StotraActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    List<String> pages = new ArrayList<>();

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes this activity, but the activity object is still
        // alive, so the start of BookActivity below still runs.
        super.onBackPressed();

        Intent go_back = new Intent(StotraActivity.this,BookActivity.class);
        // setFlags overwrites earlier flags, so of these three only CLEAR_TASK remains. addFlags
        // then adds NEW_TASK, so BookActivity starts in a new task and the old task is cleared.
        go_back.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        go_back.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        go_back.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        go_back.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(go_back);
        overridePendingTransition(R.xml.fade_in,R.xml.fade_out);
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, while window features can still be requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_stotra);
        recyclerView = findViewById(R.id.stotra_recyclerView);


        // Nine pages, index 0 to 8, shown in this order.
        pages.add(getResources().getString(R.string.page1));
        pages.add(getResources().getString(R.string.page2));
        pages.add(getResources().getString(R.string.page3));
        pages.add(getResources().getString(R.string.page4));
        pages.add(getResources().getString(R.string.page5));
        pages.add(getResources().getString(R.string.page6));
        pages.add(getResources().getString(R.string.page7));
        pages.add(getResources().getString(R.string.page8));
        pages.add(getResources().getString(R.string.page9));



        BookRecyclerviewAdapter bookRecyclerviewAdapter = new BookRecyclerviewAdapter(pages,StotraActivity.this);
        recyclerView.setAdapter(bookRecyclerviewAdapter);
        recyclerView.addItemDecoration(new LinePagerIndicatorDecoration());
        recyclerView.setNestedScrollingEnabled(true);


        // Each fling moves exactly one page, not as far as the velocity would carry it.
        SnapHelper snapHelper = new LinearSnapHelper() {
            @Override
            public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                View centerView = findSnapView(layoutManager);
                // With no snap view, such as before any item is laid out, no position is returned.
                if (centerView == null)
                    return RecyclerView.NO_POSITION;

                int position = layoutManager.getPosition(centerView);
                int targetPosition = -1;
                if (layoutManager.canScrollHorizontally()) {
                    // The sign of the velocity decides the direction. At index 4, velocityX -300
                    // gives 3, and zero or a positive value gives 5.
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
                // Clamps the target to 0 to 8. A backward fling on page 0 gives -1, clamped to 0,
                // and a forward fling on page 8 gives 9, clamped to 8.
                targetPosition = Math.min(lastItem, Math.max(targetPosition, firstItem));
                return targetPosition;
            }
        };
        snapHelper.attachToRecyclerView(recyclerView);

        // Horizontal and not reversed, so page 0 is on the left and forward flings have positive
        // velocityX.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);


    }
}
