/*
 * Holds the two text views of a miracle list row, found once when the row is made so that each
 * bind only sets their text.
 */
package com.alnovan.ansh.tajuddinbaba.helper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alnovan.ansh.tajuddinbaba.R;

/**
 * One miracle row: its title and its story.
 */
public class MiracleViewHolder extends RecyclerView.ViewHolder {

    public TextView titleTextview, storyTextview;
    /**
     * The constructor does not set this, so it is null until assigned.
     */
    public Context context;

    public MiracleViewHolder(View itemView) {
        super(itemView);
        titleTextview = itemView.findViewById(R.id.miracle_item_titleTextview);
        storyTextview = itemView.findViewById(R.id.miracle_item_storyTextview);
    }
}
