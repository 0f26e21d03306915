/*
 * Holds the single TextView of a book_layout_item row, so BookRecyclerviewAdapter can set page
 * text without looking the view up on each bind.
 */
package com.alnovan.ansh.tajuddinbaba.sub_book_activitys;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alnovan.ansh.tajuddinbaba.R;

class BookHolder extends RecyclerView.ViewHolder {
    public TextView textView;

    BookHolder(@NonNull View itemView) {
        super(itemView);
        textView =itemView.findViewById(R.id.booklayoutitem_textview);

    }


}
