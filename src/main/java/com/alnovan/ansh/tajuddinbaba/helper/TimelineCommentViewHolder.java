/*
 * Holds the name and comment text views of one comment row, found once at creation so that each
 * bind only sets their text.
 */
package com.alnovan.ansh.tajuddinbaba.helper;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alnovan.ansh.tajuddinbaba.R;

/**
 * One comment row: the writer's name and the comment.
 */
public class TimelineCommentViewHolder extends RecyclerView.ViewHolder {

    public TextView name, comment;

    public TimelineCommentViewHolder(View itemView) {
        super(itemView);
        name = itemView.findViewById(R.id.comment_item_nameTextview);
        comment = itemView.findViewById(R.id.comment_item_commentTextview);
    }
}
