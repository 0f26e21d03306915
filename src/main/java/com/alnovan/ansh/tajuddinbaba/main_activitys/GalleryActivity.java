/*
 * Shows the gallery as a three-column grid of images whose URLs are read once from the database
 * node Babataj_gallery_posts/Images_url. The read fills two parallel lists, imageUrls and
 * imageKeys, in snapshot order, so the same index names the same image in both. The adapter
 * displays imageUrls. Tapping a cell passes copies of both lists and the tapped position to
 * GalleryPagerActivity. Because the read is a single-value event, later database changes show only
 * when the screen is created again.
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
import com.alnovan.ansh.tajuddinbaba.gallery_sub_activitys.GalleryPagerActivity;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends AppCompatActivity{

    RecyclerView recyclerView;
    private DatabaseReference gallery_post_dr;
    GalleryImageAdapter adapter;
    /**
     * Key of the most recently handled child. After the loop it holds the final child's key.
     */
    String lastKey;
    /**
     * Handed to the adapter by reference, so URLs added here appear once notifyDataSetChanged
     * runs.
     */
    List<String> imageUrls = new ArrayList<>();
    List<String> imageKeys = new ArrayList<>();
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent mainIntent = new Intent(this, Main_Screen_Activity.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mainIntent);
        overridePendingTransition(R.xml.fade_in, R.xml.fade_out);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        recyclerView = findViewById(R.id.Community_recyclerView);


        gallery_post_dr = FirebaseDatabase.getInstance().getReference().child("Babataj_gallery_posts").child("Images_url");
        gallery_post_dr.keepSynced(true);

        // Three columns per row: position 4, for example, is the middle cell of the second row.
        final GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(),3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);

        gallery_post_dr.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Index i of imageUrls and of imageKeys both come from the i-th child. For
                // children k0 with u0 and k1 with u1, the lists become [u0, u1] and [k0, k1].
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                   String  image_url = child.getValue().toString();
                    imageUrls.add(image_url);
                    adapter = new GalleryImageAdapter(imageUrls,GalleryActivity.this);

                    recyclerView.setAdapter(adapter);
                    lastKey = child.getKey();
                    imageKeys.add(lastKey);
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this,recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
             // putStringArrayList needs an ArrayList while the fields are typed as List, hence the
             // copies.
             ArrayList<String> urls=new ArrayList<>();  //For send image urls to GalleryPagerActivity
                ArrayList<String> keys=new ArrayList<>();  //For send image keys to GalleryPagerActivity
                for(String name:imageUrls){
                    urls.add(name);
                }
                for(String key:imageKeys){
                    keys.add(key);
                }
                Intent intent = new Intent(GalleryActivity.this,GalleryPagerActivity.class);
                Bundle b = new Bundle();
                b.putStringArrayList("images",urls);
                b.putStringArrayList("keys",keys);
                // This is the adapter position of the tapped cell, which is also the index into
                // both lists; tapping the third cell sends 2.
                b.putInt("position",position);
                intent.putExtras(b);
                startActivity(intent);
                overridePendingTransition(R.xml.fade_in, R.xml.fade_out);


            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
    }
}
