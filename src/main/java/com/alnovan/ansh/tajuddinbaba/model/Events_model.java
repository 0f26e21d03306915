/*
 * Holds an event's text and image URL, with the no-argument constructor and getter and setter
 * pairs that bean-style mappers such as Firebase's DataSnapshot.getValue(Class) need.
 */
package com.alnovan.ansh.tajuddinbaba.model;

public class Events_model {

    private String Event_text;

    private String Image_url;

    public Events_model() {
    }

    /**
     * The image URL comes first and the text second, the reverse of the field order.
     */
    public Events_model(String image_url,String Event_text) {
        this.Image_url = image_url;
        this.Event_text = Event_text;
    }

    public String getEvent_text() {
        return Event_text;
    }

    public String getImage_url() {
        return Image_url;
    }

    public void setEvent_text(String event_text) {
        Event_text = event_text;
    }

    public void setImage_url(String image_url) {
        Image_url = image_url;
    }
}
