/*
 * Data holder for a timeline post: a description and a list of image strings, with an empty
 * constructor and a getter and setter for each field.
 */
package com.alnovan.ansh.tajuddinbaba.model;

import java.util.List;

public class TimelinePost_Model {

    private String Description;

    /**
     * Stored by reference; the getter returns the same list.
     */
    private List<String> Images;

    /**
     * Leaves both fields null until the setters are called.
     */
    public TimelinePost_Model() {
    }

    public String getDescription() {
        return Description;
    }

    public List<String> getImages() {
        return Images;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setImages(List<String> images) {
        Images = images;
    }
}
