/*
 * Shows a full-screen pager of the image URLs passed in the launching intent, opening at the
 * chosen page, with the pages built by Custom_PagerAdapter.
 */
package com.alnovan.ansh.tajuddinbaba.gallery_sub_activitys;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.alnovan.ansh.tajuddinbaba.R;

import java.util.List;

/**
 * Pages through the gallery images passed in "images", opening at "position".
 */
public class GalleryPagerActivity extends AppCompatActivity {

    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_pager);

        viewPager = findViewById(R.id.GalleryPager_viewPager);
        List<String> images = getIntent().getStringArrayListExtra("images");
        viewPager.setAdapter(new Custom_PagerAdapter(this, images));
        // Set after the adapter so the index refers to its pages. It falls back to the first image
        // when no position is passed.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}
