/*
 * Shows a list of image URL strings as RecyclerView rows, each a Fresco SimpleDraweeView that
 * loads its image behind a themed progress bar. The list and Context come in through the
 * constructor. onCreateViewHolder inflates a row and caches its image view, and onBindViewHolder
 * parses the URL at the row's position and hands it to that view.
 */
package com.alnovan.ansh.tajuddinbaba.main_activitys;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnovan.ansh.tajuddinbaba.R;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

class MainScreenAdapter extends RecyclerView.Adapter<MainScreenAdapter.ViewHolder> {

    /**
     * Kept by reference as passed in; its size sets the row count, and each position indexes it
     * directly, so rows follow list order.
     */
    List<String> imageUrls;
    Context context;

    public MainScreenAdapter(List<String> imageUrls, Context context){
        this.imageUrls = imageUrls;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return imageUrls.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A new ProgressBarDrawable is built on every bind, coloured and rounded from resources,
        // and set as the progress image before the URI so it shows while the load runs.
        ProgressBarDrawable pbd  = new  ProgressBarDrawable();
        pbd.setColor(context.getResources().getColor(R.color.colorPrimaryLightPix));
        pbd.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
        pbd.setRadius(context.getResources().getDimensionPixelSize(R.dimen.drawee_hierarchy_progress_radius2));
        holder.imageView.getHierarchy().setProgressBarImage(pbd);
        Uri uri = Uri.parse(imageUrls.get(position));
        holder.imageView.setImageURI(uri);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.main_screenitem_layout,viewGroup,false);
        return new ViewHolder(v);
    }


    public class ViewHolder extends RecyclerView.ViewHolder{
        SimpleDraweeView imageView;
        public ViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, so binds reuse the view instead of searching the row
            // again.
            imageView = itemView.findViewById(R.id.main_screen_item_imageview);
        }
    }
}
