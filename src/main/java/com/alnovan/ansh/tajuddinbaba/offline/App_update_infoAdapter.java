/*
 * Recycler adapter that lists update notes as text rows. onCreateViewHolder inflates
 * app_update_info_item, and the inner ViewHolder finds its text view once, so onBindViewHolder
 * only sets the string at the position.
 */
package com.alnovan.ansh.tajuddinbaba.offline;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnovan.ansh.tajuddinbaba.R;

import java.util.List;

/**
 * One text row per line of the update notes. The list is kept by reference.
 */
public class App_update_infoAdapter extends RecyclerView.Adapter<App_update_infoAdapter.ViewHolder> {

    private List<String> updateInfo;

    public App_update_infoAdapter(List<String> updateInfo) {
        this.updateInfo = updateInfo;
    }

    @Override
    public int getItemCount() {
        // The count reads the shared list, but rows change on screen only after the adapter is
        // notified.
        return updateInfo.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.infoText.setText(updateInfo.get(position));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, because RecyclerView
        // adds the row itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.app_update_info_item, parent, false);
        return new ViewHolder(v);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView infoText;

        ViewHolder(View itemView) {
            super(itemView);
            infoText = itemView.findViewById(R.id.app_update_info_itemTextview);
        }
    }
}
