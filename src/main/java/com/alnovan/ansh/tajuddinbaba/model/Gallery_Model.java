/*
 * Holds a single image URL as a bean with an empty constructor and a getter and setter for
 * Firebase-style mapping.
 */
package com.alnovan.ansh.tajuddinbaba.model;

public class Gallery_Model {

    private  String Images_url;

    public Gallery_Model(){

    }


    public Gallery_Model(String images_url) {
        this.Images_url = images_url;
    }

    public String getImages_url() {
        return Images_url;
    }

    public void setImages_url(String images_url) {
        this.Images_url = images_url;
    }
}
