/*
 * Feeds a banner slider from a list of image URLs, one slide per entry in list order, with each
 * URL handed to the slider's view holder.
 */
package com.alnovan.ansh.tajuddinbaba.login;

import java.util.List;

import ss.com.bannerslider.adapters.SliderAdapter;
import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

/**
 * One slide per image URL. The list is kept by reference.
 */
public class CustomSliderAdapter extends SliderAdapter {

    private List<String> imageUrls;

    public CustomSliderAdapter(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    @Override
    public int getItemCount() {
        // Reads the shared list on each call, so its current size decides the slide count.
        return imageUrls.size();
    }

    @Override
    public void onBindImageSlide(int position, ImageSlideViewHolder viewHolder) {
        viewHolder.bindImageSlide(imageUrls.get(position));
    }
}
