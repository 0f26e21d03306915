/*
 * Binds a list of image URLs to grid cells, each holding a SimpleDraweeView inflated from
 * gallery_item. The list is held by reference, so the item count and contents follow the caller's
 * list once the caller notifies the adapter.
 */
package com.alnovan.ansh.tajuddinbaba.main_activitys;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnovan.ansh.tajuddinbaba.R;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

class GalleryImageAdapter extends RecyclerView.Adapter<GalleryImageAdapter.ViewHolder> {
    /**
     * The only constructor always replaces this empty list with its argument.
     */
    private List<String> imagePath = new ArrayList<>();

    private Context context;

    public GalleryImageAdapter(List<String> imagePath, Context context) {
        this.imagePath = imagePath;
        this.context = context;
    }

    @Override
    public int getItemCount() { return imagePath.size(); }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // A new progress drawable is built on each bind. The recycled cell gets a new image, and
        // its hierarchy shows this bar while that image loads.
        ProgressBarDrawable progressBarDrawable= new ProgressBarDrawable();
        progressBarDrawable.setColor(context.getResources().getColor(R.color.purpleColor));
        progressBarDrawable.setBackgroundColor(context.getResources().getColor(R.color.colorPrimaryDark));
        progressBarDrawable.setRadius(context.getResources().getDimensionPixelSize(R.dimen.drawee_hierarchy_progress_radius2));

        holder.imageView.getHierarchy().setProgressBarImage(progressBarDrawable);
        holder.imageView.setImageURI(imagePath.get(position));
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself. The parent is
        // still passed so the layout params from gallery_item apply.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gallery_item, parent, false);
        return new ViewHolder(v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.gallery_item_ImageView);
        }
    }
}
