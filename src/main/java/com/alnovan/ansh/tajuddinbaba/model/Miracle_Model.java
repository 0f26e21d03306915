/*
 * Holds a miracle entry's title and description as a bean, so a mapper can build it through the
 * empty constructor and setters.
 */
package com.alnovan.ansh.tajuddinbaba.model;

public class Miracle_Model {

    private String Description,Title;

    public Miracle_Model() {
    }

    /**
     * The description comes first and the title second.
     */
    public Miracle_Model(String description, String title) {
        Description = description;
        Title = title;
    }

    public String getDescription() {
        return Description;
    }

    public String getTitle() {
        return Title;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
