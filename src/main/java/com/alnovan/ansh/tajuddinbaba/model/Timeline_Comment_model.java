/*
 * Holds a timeline comment's text and commenter name as a bean, with an empty constructor and
 * setters for Firebase-style mapping.
 */
package com.alnovan.ansh.tajuddinbaba.model;

public class Timeline_Comment_model {

    private String Comment,name;

    public Timeline_Comment_model() {
    }


    public Timeline_Comment_model(String comment, String name) {
        Comment = comment;
        this.name = name;
    }

    public String getComment() {
        return Comment;
    }

    public String getName() {
        return name;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    public void setName(String name) {
        this.name = name;
    }
}
