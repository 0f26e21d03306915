/*
 * Binds a list of page strings to rows, one page per item, and lets each page's text scroll inside
 * a scrolling parent.
 */
package com.alnovan.ansh.tajuddinbaba.sub_book_activitys;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alnovan.ansh.tajuddinbaba.R;

import java.util.ArrayList;
import java.util.List;

class BookRecyclerviewAdapter extends RecyclerView.Adapter<BookHolder> {

    /**
     * The constructor replaces this empty list with the caller's list, used as the same object.
     * Later edits by the caller show up after a notify call.
     */
    List<String> items = new ArrayList<>();
    Context context;
    public BookRecyclerviewAdapter(List<String> items,Context context) {
        this.items = items;
        this.context = context;

    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull BookHolder holder, int position) {

        holder.textView.setText(items.get(position));
        // On each touch the text view asks its parent not to intercept the gesture, so drags
        // scroll the text instead of being taken by the parent. Returning false leaves the event
        // to the TextView's own handling.
        holder.textView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        holder.textView.setMovementMethod(new ScrollingMovementMethod()); //to enable inner scrolling

    }

    @NonNull
    @Override
    public BookHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.book_layout_item,parent,false);
        return new BookHolder(itemView);

    }
}
