/*
 * Shows the image paths passed in the intent in a ViewPager through Custom_PagerAdapter, starting
 * at the given page. The button loads the current page's image with Picasso into a Target. The
 * Target's callbacks apply the bitmap as the wallpaper through WallpaperManager and report the
 * outcome in a toast.
 */
package com.alnovan.ansh.tajuddinbaba.wallpaper_sub_activity;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.alnovan.ansh.tajuddinbaba.R;
import com.alnovan.ansh.tajuddinbaba.gallery_sub_activitys.Custom_PagerAdapter;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.IOException;
import java.util.List;

/**
 * Pages through the wallpapers passed in "images", opening at "position". The button sets the
 * image on show as the device wallpaper.
 */
public class WallpaperPagerActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private Button setWallpaperButton;
    /**
     * Read from the "images" extra; the same list backs both the adapter and the index used in
     * SetWallpaper.
     */
    private List<String> images;
    /**
     * Picasso holds targets weakly, so the one loading is kept here.
     */
    private Target wallpaperTarget;

    /**
     * Reads the pager's current item when the button is clicked, so the page chosen is the one
     * shown at the click.
     */
    private void SetWallpaper() {
        wallpaperTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                try {
                    // setBitmap may throw IOException; the user then gets a failure toast instead
                    // of a crash.
                    WallpaperManager.getInstance(WallpaperPagerActivity.this).setBitmap(bitmap);
                    Toast.makeText(WallpaperPagerActivity.this, "Wallpaper set.", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    Toast.makeText(WallpaperPagerActivity.this, "Could not set the wallpaper.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                Toast.makeText(WallpaperPagerActivity.this, "Could not load the image.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        // getCurrentItem indexes the list directly, because the adapter was built from this same
        // list.
        Picasso.get().load(images.get(viewPager.getCurrentItem())).into(wallpaperTarget);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_pager);

        viewPager = findViewById(R.id.WallpaperPager_viewPager);
        setWallpaperButton = findViewById(R.id.WallpaperPager_setButton);

        images = getIntent().getStringArrayListExtra("images");
        viewPager.setAdapter(new Custom_PagerAdapter(this, images));
        // Opens at page 0 when the intent carries no "position".
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));

        setWallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetWallpaper();
            }
        });
    }
}
