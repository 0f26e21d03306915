package com.alnovan.ansh.tajuddinbaba.model;

public class Aarti_model {

    private String title;

    /**
     * The raw resource id of the aarti's sound.
     */
    private int song;

    public Aarti_model(String title, int song) {
        this.title = title;
        this.song = song;
    }

    public String getTitle() {
        return title;
    }

    public int getSong() {
        return song;
    }
}
