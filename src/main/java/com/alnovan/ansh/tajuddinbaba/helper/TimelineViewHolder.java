package com.alnovan.ansh.tajuddinbaba.helper;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alnovan.ansh.tajuddinbaba.R;
import com.google.firebase.database.ValueEventListener;
import com.like.LikeButton;

/**
 * One timeline post: description, image pager, like button and count, comment button and count.
 * mView is the whole item.
 */
public class TimelineViewHolder extends RecyclerView.ViewHolder {

    public View mView;
    public TextView descTextview, countTextview, commentCountTextview;
    public LikeButton likeButton;
    public Button timeineCommentButton;
    public Activity activity;
    /** The count listeners of the post this row shows, dropped when the row is bound again. */
    public ValueEventListener commentListener, likeListener;
    private ViewPager viewPager;

    public TimelineViewHolder(View itemView) {
        super(itemView);
        mView = itemView;
        descTextview = itemView.findViewById(R.id.timeline_item_descTextview);
        countTextview = itemView.findViewById(R.id.timeline_item_likeCountTextview);
        commentCountTextview = itemView.findViewById(R.id.timeline_item_commentCountTextview);
        likeButton = itemView.findViewById(R.id.timeline_item_likeButton);
        timeineCommentButton = itemView.findViewById(R.id.timeline_item_commentButton);
        viewPager = itemView.findViewById(R.id.timeline_item_viewPager);
    }

    public void setDesc(String desc) {
        descTextview.setText(desc);
    }

    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
    }
}
