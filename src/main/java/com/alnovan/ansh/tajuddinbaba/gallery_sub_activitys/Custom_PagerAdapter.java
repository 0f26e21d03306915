package com.alnovan.ansh.tajuddinbaba.gallery_sub_activitys;

import android.content.Context;

import com.alnovan.ansh.tajuddinbaba.main_activitys.TimelinePagerAdapter;

import java.util.List;

/**
 * Pages full-size images by URL: the timeline's image pager under the name the detail screens use.
 */
public class Custom_PagerAdapter extends TimelinePagerAdapter {

    public Custom_PagerAdapter(Context context, List<String> imageUrls) {
        super(context, imageUrls);
    }
}
