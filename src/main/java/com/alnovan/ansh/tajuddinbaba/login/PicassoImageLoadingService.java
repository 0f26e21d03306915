/*
 * Adapts Picasso to the banner slider's image-loading interface: each overload loads a resource id
 * or URL through the shared Picasso instance and scales it with fit to the target ImageView's
 * size.
 */
package com.alnovan.ansh.tajuddinbaba.login;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import ss.com.bannerslider.ImageLoadingService;

public class PicassoImageLoadingService implements ImageLoadingService {

    public Context context;

    public PicassoImageLoadingService(Context context){
        this.context = context;
    }

    @Override
    public void loadImage(int resource, ImageView imageView) {

        Picasso.get().load(resource).fit().into(imageView);
    }

    @Override
    public void loadImage(String url, int placeHolder, int errorDrawable, ImageView imageView) {

        // The placeholder is shown until the URL has loaded.
        Picasso.get().load(url).placeholder(placeHolder).fit().into(imageView);
    }

    @Override
    public void loadImage(String url, ImageView imageView) {
        Picasso.get().load(url).fit().into(imageView);
    }
}
