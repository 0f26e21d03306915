/*
 * Shows a list of names in RecyclerView rows, each inflated from the aarti item layout with the
 * name set in its text view. The names list sets the row count, and row position indexes it
 * directly. The itemIds list is only stored.
 */
package com.alnovan.ansh.tajuddinbaba.main_activitys;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnovan.ansh.tajuddinbaba.R;

import java.util.ArrayList;
import java.util.List;

public class AartiRecyclerViewAdapter extends RecyclerView.Adapter<AartiRecyclerViewAdapter.ViewHolder>{
    private List<String> names = new ArrayList<>();
    private List<Integer> itemIds = new ArrayList<>();
    private Context context;

    /**
     * The given lists are kept by reference, replacing the empty defaults, so later changes to
     * them show up in the rows.
     */
    public AartiRecyclerViewAdapter(List<String> names,List<Integer> itemIds, Context context) {
        this.names = names;
        this.itemIds = itemIds;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
       View view = LayoutInflater.from(context).inflate(R.layout.aarti_item,viewGroup,false);
       return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {

       // The position must be below names.size(), which getItemCount guarantees for RecyclerView
       // calls.
       viewHolder.nameText.setText(names.get(position));

    }

    /**
     * Holds the looked-up text view so binding does not search the row's views again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        ViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.Aarti_itemTextview);

        }

    }

}
