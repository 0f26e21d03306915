/*
 * Pages through one post's image URLs. Each page is an inflated layout whose image view loads its
 * URL with Fresco, showing a progress bar in the app's colors while it loads. The page count is
 * the list's size. instantiateItem adds each page to the container and returns the page view
 * itself as its key; isViewFromObject compares that key by identity, and destroyItem removes it.
 */
package com.alnovan.ansh.tajuddinbaba.main_activitys;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alnovan.ansh.tajuddinbaba.R;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class TimelinePagerAdapter extends PagerAdapter {
    Context context;
    /**
     * The constructor replaces this list with the one passed in, keeping the same reference, so
     * later changes to that list change the pages.
     */
    List<String> imageUrls = new ArrayList<>();
    LayoutInflater inflater;
    public SimpleDraweeView timeline_post_imageview;

    public TimelinePagerAdapter(Context context, List<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The cast requires the root of timeline_pager_layout_item to be a RelativeLayout, since
        // instantiateItem returns that root as the key.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View socialItemView = inflater.inflate(R.layout.timeline_pager_layout_item, container, false);

        // The public field is reassigned for every page, so it refers only to the page
        // instantiated most recently.
        timeline_post_imageview=socialItemView.findViewById(R.id.timeline_pager_item_imageview);

        ProgressBarDrawable pbDrawable = new ProgressBarDrawable();
        pbDrawable.setColor(context.getResources().getColor(R.color.colorPrimary));
        pbDrawable.setBackgroundColor(context.getResources().getColor(R.color.purpleColor));
        pbDrawable.setRadius(context.getResources().getDimensionPixelSize(R.dimen.drawee_hierarchy_progress_radius2));
        timeline_post_imageview.getHierarchy().setProgressBarImage(pbDrawable);
        // position runs from 0 to getCount() - 1, so the lookup stays within the list.
        timeline_post_imageview.setImageURI(imageUrls.get(position));

        container.addView(socialItemView);

        return socialItemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }
}
