/*
 * Shows a full-screen, title-less pager of images whose URL list, starting position and
 * description arrive as intent extras. On back it returns to TimelineActivity, which gets the same
 * stored position that getScrollPosition reports.
 */
package com.alnovan.ansh.tajuddinbaba.sub_timeline_activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alnovan.ansh.tajuddinbaba.R;
import com.alnovan.ansh.tajuddinbaba.gallery_sub_activitys.Custom_PagerAdapter;
import com.alnovan.ansh.tajuddinbaba.main_activitys.TimelineActivity;

import java.util.ArrayList;
import java.util.List;

public class PostSecondaryActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private Custom_PagerAdapter customPagerAdapter;
    private List<String> allimages_url=new ArrayList<>();
    /**
     * Static, so every instance shares this one value and it outlives the activity; each onCreate
     * overwrites it with the incoming extra.
     */
    private static int scrollPosition;
    private TextView descTextview;
    private String desc;

    public static int getScrollPosition(){
        return scrollPosition;
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // A new TimelineActivity is started with type "post_secondary" and the stored position,
        // then this one finishes; the fade pair is applied after finish so it covers that switch.
        Intent i = new Intent(PostSecondaryActivity.this,TimelineActivity.class);
        i.putExtra("type","post_secondary");
        i.putExtra("position",scrollPosition);
        startActivity(i);
        finish();
        overridePendingTransition(R.xml.fade_in,R.xml.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before setContentView, because window features cannot be requested once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_post_secondary);

        viewPager = findViewById(R.id.post_secondary_viewPager);
        descTextview = findViewById(R.id.post_secondary_descTextView);

        // Replaces the empty list from the field initializer; getStringArrayListExtra yields null
        // when the caller sent no "images" extra.
        allimages_url = getIntent().getStringArrayListExtra("images");
        // Falls back to 0 when no "position" extra was passed.
        scrollPosition = getIntent().getIntExtra("position",0);
        desc = getIntent().getStringExtra("desc");
        customPagerAdapter = new Custom_PagerAdapter(PostSecondaryActivity.this,allimages_url);
        viewPager.setAdapter(customPagerAdapter);
        descTextview.setText(desc);
    }
}
