/*
 * Shows wallpaper image URLs from the Firebase path Babataj_wallpaper_posts/Images_url in a
 * three-column grid, and opens a pager when one is tapped. A value listener attached in onCreate
 * refills two parallel lists, imageUrls and imageKeys, on each change. Both lists are appended in
 * the same loop step, so index i in each belongs to the same database child. A tap copies both
 * lists and the tapped position into the WallpaperPagerActivity intent. onDestroy detaches the
 * listener that onCreate stored, and Back restarts Main_Screen_Activity in a new task.
 */
package com.alnovan.ansh.tajuddinbaba.main_activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alnovan.ansh.tajuddinbaba.R;
import com.alnovan.ansh.tajuddinbaba.wallpaper_sub_activity.WallpaperPagerActivity;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WallpapersActivity extends AppCompatActivity {

    /**
     * The same list object is handed to each GalleryImageAdapter the listener builds. It is
     * cleared and refilled in place and never reassigned.
     */
    List<String> imageUrls = new ArrayList<>();
    GalleryImageAdapter galleryAdapter;
    private DatabaseReference wallpaper_post_dr;
    private RecyclerView wallpapersRecyclerView;
    /**
     * Database child keys, kept in step with imageUrls so the pager gets matching key and URL
     * pairs by index.
     */
    List<String> imageKeys =  new ArrayList<>();
    String currentKey ;
    /**
     * Kept so that onDestroy removes exactly the listener registered in onCreate.
     */
    private ValueEventListener wallpapersListener;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Each setFlags call replaces all earlier flags, so of the three only CLEAR_TASK remains.
        // addFlags then adds NEW_TASK, so Main_Screen_Activity opens in a new task and the old
        // task is cleared.
        Intent goback = new Intent(WallpapersActivity.this,Main_Screen_Activity.class);
        goback.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        goback.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        goback.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        goback.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(goback);overridePendingTransition(R.xml.fade_in,R.xml.fade_out);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpapers);

        wallpapersRecyclerView =findViewById(R.id.walllpapers_ActivityRecyclerView);

        wallpaper_post_dr = FirebaseDatabase.getInstance().getReference().child("Babataj_wallpaper_posts").child("Images_url");
        // keepSynced keeps this path synced into the local cache even when no listener is
        // attached.
        wallpaper_post_dr.keepSynced(true);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(),3);
        wallpapersRecyclerView.setLayoutManager(gridLayoutManager);
        wallpapersRecyclerView.setHasFixedSize(true);
        wallpapersRecyclerView.setLayoutManager(gridLayoutManager);

        wallpapersListener = wallpaper_post_dr.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Each change delivers the whole Images_url node, so both lists are emptied first.
                // Without this, every update would append duplicates.
                imageUrls.clear();
                imageKeys.clear();
                Iterator<DataSnapshot> iterator = dataSnapshot.getChildren().iterator();
                while (iterator.hasNext()){
                    DataSnapshot snapshot = iterator.next();
                    String image_url = snapshot.getValue().toString();
                    imageUrls.add(image_url);
                    // A new adapter is built and set for every child, so a load of N children
                    // builds N adapters and only the last stays attached. A load with zero
                    // children builds none here.
                    galleryAdapter = new GalleryImageAdapter(imageUrls,WallpapersActivity.this);
                    wallpapersRecyclerView.setAdapter(galleryAdapter);
                    currentKey = snapshot.getKey();
                    imageKeys.add(currentKey);

                }
                // The adapter is null only when no load has yet produced a child, for example when
                // the first snapshot is empty.
                if (galleryAdapter != null) {
                    galleryAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        wallpapersRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, wallpapersRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // putStringArrayList needs an ArrayList, while the fields are typed as List, so
                // both are copied. The copies also stay fixed if the listener refills the fields
                // after the tap.
                ArrayList<String> FullpostArray = new ArrayList<>();
                ArrayList<String> keyArray = new ArrayList<>();
                for (String img : imageUrls){
                    FullpostArray.add(img);
                }
                for (String key : imageKeys){
                    keyArray.add(key);
                }


                Intent intent = new Intent(WallpapersActivity.this, WallpaperPagerActivity.class);
                Bundle args = new Bundle();
                args.putStringArrayList("images",FullpostArray);
                args.putStringArrayList("keys",keyArray);
                // position indexes both lists. Tapping the third cell sends 2, which picks the
                // third URL and its key.
                args.putInt("position",position);
                intent.putExtras(args);
                startActivity(intent);
                overridePendingTransition(R.xml.fade_in,R.xml.fade_out);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));

    }

    @Override
    protected void onStart() {
        super.onStart();



    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the listener would keep firing and touching this activity's views after it
        // is destroyed.
        wallpaper_post_dr.removeEventListener(wallpapersListener);
    }
}
